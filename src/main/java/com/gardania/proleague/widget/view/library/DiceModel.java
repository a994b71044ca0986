package com.gardania.proleague.widget.view.library;

/**
 * One match as the floating live widget shows it on a face of the dice (see MyView).
 */
public class DiceModel {
    public boolean isLive;
    public Integer homeTeamGoalCount;
    public Integer awayTeamGoalCount;
    public String homeTeamName;
    public String awayTeamName;
    public String matchDateTime;
    public String time;
    public String compettionId;
    public String otpaId;
    public String matchId;
}
