/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served
 * here), with only the members the app calls. Its push token is the one a run or test hands it
 * (setToken), or else one it makes up once, as FCM gives each installation a token.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    /**
     * Needs no FirebaseApp here; the library throws when none is initialized.
     */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    /** Hands the stand-in the token FCM would have issued. */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
