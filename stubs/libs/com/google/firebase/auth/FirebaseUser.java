// Stand-in for Firebase Auth's FirebaseUser; its ID token is "token-" + uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Not a signed JWT as Firebase issues, and forceRefresh is ignored.
        return new Task<>(new GetTokenResult("token-" + uid));
    }
}
