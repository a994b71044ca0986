// Stand-in for Firebase Realtime Database's FirebaseDatabase: the entry point that hands out
// references. There is no Firebase service here; the live nodes are read from the backend
// stand-in on this machine, whose address comes from the app's api_base_url string resource.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Server root, e.g. "http://127.0.0.1:8090/"; nodes are read from <root>live/<path>.json. */
    private final String serverRoot;
    private final Map<String, NodePoller> pollers = new HashMap<>();

    private FirebaseDatabase(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
            if (id == 0) {
                throw new IllegalStateException("string resource api_base_url is missing");
            }
            try {
                instance = new FirebaseDatabase(new URL(new URL(context.getString(id)), "/").toString());
            } catch (MalformedURLException e) {
                throw new IllegalStateException("api_base_url is not a URL", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    /** One poller per node path, shared by every reference to that path. */
    synchronized NodePoller poller(String path) {
        NodePoller poller = pollers.get(path);
        if (poller == null) {
            poller = new NodePoller(serverRoot + "live/" + path + ".json");
            pollers.put(path, poller);
        }
        return poller;
    }
}
