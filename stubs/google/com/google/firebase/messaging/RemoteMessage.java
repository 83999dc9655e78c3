/*
 * Stand-in for Firebase Cloud Messaging's message, written for this project: it holds the
 * received extras.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    public final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }
}
