// Stand-in for Twitter Kit's User model: the fields the app reads from a verified account.
package com.twitter.sdk.android.core.models;

public class User {

    public long id;
    public String name;
    public String email;
    public String profileImageUrl;
}
