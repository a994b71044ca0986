// Stand-in for Twitter Kit's SessionManager: no sign-in can happen here, so there is never an
// active session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    public T getActiveSession() {
        return null;
    }
}
