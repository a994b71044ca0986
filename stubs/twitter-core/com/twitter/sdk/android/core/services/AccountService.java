// Stand-in for Twitter Kit's AccountService: verifying the credentials answers the account of the
// active session (the stand-in's invented account once signed in), and fails without one.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Call<>(TwitterCore.getInstance().getSessionManager().getActiveSession(), includeEmail);
    }

    /** A request that is answered when enqueued. */
    public static class Call<T> {

        private final TwitterSession session;
        private final Boolean includeEmail;

        Call(TwitterSession session, Boolean includeEmail) {
            this.session = session;
            this.includeEmail = includeEmail;
        }

        @SuppressWarnings("unchecked")
        public void enqueue(Callback<T> callback) {
            if (session == null) {
                callback.failure(new TwitterException("Twitter is not available: no session"));
                return;
            }
            User user = new User();
            user.id = session.getUserId();
            user.name = session.getUserName();
            user.email = Boolean.TRUE.equals(includeEmail) ? session.getEmail() : null;
            callback.success(new Result<>((T) user));
        }
    }
}
