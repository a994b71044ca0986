// Stand-in for Twitter Kit's TwitterAuthClient. There is no Twitter sign-in service here, so
// authorizing signs in at once as the stand-in's one invented account (TwitterSession), and the
// e-mail request answers that session's address.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.success(new Result<>(TwitterSession.signIn()));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session == null) callback.failure(new TwitterException("No Twitter session"));
        else callback.success(new Result<>(session.getEmail()));
    }

    /** No sign-in screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
