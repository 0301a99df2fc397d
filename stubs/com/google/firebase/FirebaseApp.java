/* Stand-in for the Firebase app: there is nothing to set up, as the database stand-in reads a local file. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /**
     * Ignores the context and makes a new object on every call, whereas Firebase reads its
     * settings from the app's resources.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
