// Stand-in for the Firebase Realtime Database: serves the JSON tree of the file named by the
// system property firebase.database.file.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Accepts any path, where Firebase rejects paths containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(path);
    }
}
