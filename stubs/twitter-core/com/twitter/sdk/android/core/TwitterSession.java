// Stand-in for Twitter Kit's TwitterSession (a signed-in user's session). There is no Twitter
// sign-in service here: the only session is that of one invented account, which the stand-in
// auth client signs in as.
package com.twitter.sdk.android.core;

public class TwitterSession {

    /** The invented account that every sign-in here gives. */
    static final TwitterSession STAND_IN = new TwitterSession(7300001L, "Tamsin Birdwell", "tamsin.birdwell@example.com");

    final long userId;
    final String userName;
    final String email;

    private TwitterSession(long userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    /** Signs in as the invented account: the session manager then holds it. */
    public static TwitterSession signIn() {
        TwitterCore.getInstance().getSessionManager().setActiveSession(STAND_IN);
        return STAND_IN;
    }

    public String getEmail() {
        return email;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
