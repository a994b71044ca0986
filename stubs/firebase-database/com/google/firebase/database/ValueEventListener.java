// Stand-in for Firebase Realtime Database's ValueEventListener: told of a node's value on the
// main thread, first when attached and then on every change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
