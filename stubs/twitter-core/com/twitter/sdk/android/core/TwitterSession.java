// Stand-in for Twitter Kit's TwitterSession (a signed-in user's session). None is ever made here.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private TwitterSession() {
    }
}
