/*
 * Stand-in for Firebase Cloud Messaging's message, written for this project: the app reads
 * nothing of it.
 */
package com.google.firebase.messaging;

public final class RemoteMessage {
}
