/*
 * Stand-in for Firebase Analytics, written for this project: Google's library needs Play services
 * and Google's servers, which can't be had here. It only hands out the app's one instance.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
