// Replacement for the Firebase app (not served here): holds the realtime database's address, read
// from the app's string resource firebase_database_url.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp padrao;
    private final String databaseUrl;

    private FirebaseApp(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public static FirebaseApp initializeApp(Context context) {
        int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
        padrao = new FirebaseApp(context.getString(id));
        return padrao;
    }

    public static FirebaseApp getInstance() {
        if (padrao == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return padrao;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
