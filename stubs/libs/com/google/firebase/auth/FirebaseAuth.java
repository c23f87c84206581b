// Stand-in for Firebase Auth: one anonymous user whose stable uid is kept in the app's preferences;
// creating that user needs a network connection, as with the real service.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private final SharedPreferences preferences;
    private final Context context;

    private FirebaseAuth(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            // Needs FirebaseApp.initializeApp first, or this throws NullPointerException, where
            // Firebase throws IllegalStateException.
            instance = new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = preferences.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                // Fails with a plain Exception here, where Firebase Auth gives a
                // FirebaseNetworkException.
                return new Task<>(null, new Exception("A network error has occurred."));
            }
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
            preferences.edit().putString("uid", user.getUid()).commit();
        }
        return new Task<>(new AuthResult(user));
    }

    public void signOut() {
        preferences.edit().remove("uid").commit();
    }
}
