/*
 * Plain stand-in of Firebase Messaging's FirebaseMessaging (the push service is not available
 * here): keeps this device's registration token (a new random one after deleteToken) and its topic
 * subscriptions in memory; every task is complete when returned.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<>();
    private String token;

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
        return Task.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Task.forResult(null);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Task.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Task.forResult(null);
    }
}
