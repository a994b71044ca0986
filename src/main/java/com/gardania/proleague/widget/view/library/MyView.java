/*
 * A FrameLayout that inflates a match card showing team names, a score or "VS", and either the
 * scheduled time or a live-minute label. setMatchData(DiceModel) fills the card and keeps the
 * model, and the touch listener set up in initView reads that model's ids. A second touch-down
 * within two seconds of the previous one opens the match details.
 */
package com.gardania.proleague.widget.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardania.proleague.R;
import com.gardania.proleague.utils.PLUtils;

/**
 * Custom view for the dice.
 */
public class MyView extends FrameLayout {

    TextView homeTeamName;
    TextView awayTeamName;
    TextView time;
    TextView score;
    TextView tvLiveTime;
    FrameLayout flLiveTime;

    public MyView(Context context) {
        super(context);
        initView();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starts at -1 so the first touch fails the lastTap > 0 check and cannot open details.
     */
    Long lastTap = -1L;
    /**
     * Read by the touch listener, so it must be bound through setMatchData before the view
     * receives a second quick touch.
     */
    private DiceModel model;

    /**
     * Runs from every constructor, so the child fields are filled before any setMatchData call
     * uses them.
     */
    private void initView() {
        inflate(getContext(), R.layout.diceview, this);
        homeTeamName = (TextView)findViewById(R.id.tv_home_name);
        score = (TextView)findViewById(R.id.score);
        awayTeamName = (TextView)findViewById(R.id.tv_away_name);
        time = findViewById(R.id.time);
        flLiveTime=findViewById(R.id.flLiveTime);
        tvLiveTime=findViewById(R.id.tvLiveTime);

        new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });

        // A second touch within two seconds of the previous one opens the match details.
        this.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Long tapTimeStamp = System.currentTimeMillis();
                // Example: previous touch at 10000 ms and this one at 11500 ms gives diff 1500,
                // which opens details; a touch at 12500 ms gives 2500, which does not.
                long diff = tapTimeStamp - lastTap;
                if (lastTap > 0 && diff < 2000L) {
                    PLUtils.INSTANCE.showMatchDetails(getContext(), model.matchId, "model", model.compettionId,true);
                    Log.d("opened match", model.matchId);
                }

               // Updated on every touch-down, so a third touch within two seconds of the second
               // opens details again.
               lastTap = tapTimeStamp;
            }

            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        });
    }

    public void setMatchData() {

    }

    public void setMatchData(DiceModel model) {
        this.model = model;
        homeTeamName.setText(model.homeTeamName);
        awayTeamName.setText(model.awayTeamName);
        if (model.isLive){
            // A live match with goal counts 2 and 1 shows "2:1".
            score.setText(model.homeTeamGoalCount + ":" + model.awayTeamGoalCount);
        } else {
            score.setText("VS");
        }
        time.setText(model.matchDateTime);
        if (model.isLive) {
            // Built from the Live string resource, a space, model.time and an apostrophe.
            tvLiveTime.setText(getContext().getString(R.string.Live).concat(" ").concat(model.time).concat("'"));
        }
        // Non-live matches keep any earlier live text, but its container is hidden here.
        if(model.isLive){
            time.setVisibility(GONE);
            flLiveTime.setVisibility(VISIBLE);
        }else{
            time.setVisibility(VISIBLE);
            flLiveTime.setVisibility(GONE);
        }
    }
}
