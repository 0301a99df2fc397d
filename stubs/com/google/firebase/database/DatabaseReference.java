/* Stand-in for a Firebase database location: one node of the local JSON tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.Iterator;

public class DatabaseReference {
    private final JSONObject node;
    private final Handler main = new Handler(Looper.getMainLooper());

    DatabaseReference(JSONObject node) {
        this.node = node;
    }

    /** Like the real client, delivers onChildAdded for each child later on the main thread. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        if (node == null) {
            return listener;
        }
        String previous = null;
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            String key = keys.next();
            DataSnapshot child = new DataSnapshot(node.opt(key));
            String previousChildName = previous;
            // Each child is sent once, from the file read at getInstance; the real client keeps
            // sending later changes, which never happen here.
            main.postAtTime(() -> listener.onChildAdded(child, previousChildName), listener, SystemClock.uptimeMillis());
            previous = key;
        }
        return listener;
    }

    /** The listener hears nothing more, not even children not yet delivered to it. */
    public void removeEventListener(ChildEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
