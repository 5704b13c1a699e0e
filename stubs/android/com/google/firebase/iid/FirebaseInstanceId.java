// Stand-in for Firebase's instance ID (com.google.firebase.iid), whose tokens come from Google's
// servers: a random token made on first use and kept for the life of the process.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Drops the token; the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
