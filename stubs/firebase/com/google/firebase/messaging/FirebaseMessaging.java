// Stand-in for Firebase Cloud Messaging's topic subscription: push messaging is an outside service,
// so subscribing reaches nothing here.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
