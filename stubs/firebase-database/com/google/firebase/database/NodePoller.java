// Part of the Firebase Realtime Database stand-in: reads one node as JSON from the backend
// stand-in every few seconds on a background thread, and calls the node's value listeners on
// the main thread with the first value and whenever the JSON changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class NodePoller {

    private static final long POLL_SECONDS = 3;
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "live-database-poller");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final String key;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private ScheduledFuture<?> task;
    /** The last JSON read; null until the first successful read. */
    private String lastJson;

    NodePoller(String url) {
        this.url = url;
        String path = url.substring(0, url.length() - ".json".length());
        this.key = path.substring(path.lastIndexOf('/') + 1);
    }

    synchronized void add(ValueEventListener listener) {
        listeners.add(listener);
        if (lastJson != null) {
            deliver(listener, lastJson);
        }
        if (task == null) {
            task = EXECUTOR.scheduleWithFixedDelay(this::poll, 0, POLL_SECONDS, TimeUnit.SECONDS);
        }
    }

    synchronized void remove(ValueEventListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && task != null) {
            task.cancel(false);
            task = null;
            lastJson = null;
        }
    }

    private void poll() {
        String json;
        try {
            json = read();
        } catch (IOException e) {
            // No answer this time: the listeners keep the last value, as with a lost connection.
            return;
        }
        synchronized (this) {
            if (json.equals(lastJson)) return;
            lastJson = json;
            for (ValueEventListener listener : listeners) {
                deliver(listener, json);
            }
        }
    }

    private void deliver(ValueEventListener listener, String json) {
        mainHandler.post(() -> {
            synchronized (this) {
                if (!listeners.contains(listener)) return;
            }
            listener.onDataChange(new DataSnapshot(key, json));
        });
    }

    /** The node's JSON; "null" when the node does not exist. */
    private String read() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) return "null";
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                String body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                return body.isEmpty() ? "null" : body;
            }
        } finally {
            connection.disconnect();
        }
    }
}
