// Stand-in for Firebase Realtime Database's DatabaseError. The stand-in has no access rules, so
// no read is ever cancelled and onCancelled is never called.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }
}
