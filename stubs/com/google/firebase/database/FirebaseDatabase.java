/*
 * Stand-in for the Firebase Realtime Database client, whose server can't be had here: the database
 * is the JSON tree in the file that the system property "firebase.database" names, read anew by each
 * getInstance. Without the property the database is empty.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    /**
     * Builds a new instance on every call, whereas Firebase hands back the same instance for the
     * default app.
     */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database");
        try {
            return new FirebaseDatabase(file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database " + file, e);
        }
    }

    /** The node at the slash-separated path; a path that leads nowhere gives a node with no children. */
    public DatabaseReference getReference(String path) {
        JSONObject node = root;
        for (String key : path.split("/")) {
            node = node == null ? null : node.optJSONObject(key);
        }
        return new DatabaseReference(node);
    }
}
