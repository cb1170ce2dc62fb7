/*
 * Stand-in for Firebase In-App Messaging (not served here): no campaigns are fetched or shown;
 * it keeps only whether messages are suppressed, which the app sets at start.
 */
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private volatile boolean messagesSuppressed;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = suppressed;
    }

    public boolean areMessagesSuppressed() {
        return messagesSuppressed;
    }
}
