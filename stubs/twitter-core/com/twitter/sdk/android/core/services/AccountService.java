// Stand-in for Twitter Kit's AccountService. Without a Twitter service or a session, verifying
// the credentials fails.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Call<>();
    }

    /** A request that is answered when enqueued; here always with a failure. */
    public static class Call<T> {

        public void enqueue(Callback<T> callback) {
            callback.failure(new TwitterException("Twitter is not available: no session"));
        }
    }
}
