// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the live tree whose
// value listeners are fed by polling the backend stand-in (see NodePoller).
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        String trimmed = path == null ? "" : path.trim();
        while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed;
    }

    public DatabaseReference child(String pathString) {
        String child = normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.poller(path).add(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.poller(path).remove(listener);
    }

    @Override
    public String toString() {
        return path;
    }
}
