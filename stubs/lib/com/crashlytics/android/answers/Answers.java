// Stand-in for Crashlytics Answers: analytics calls are accepted and dropped; nothing is sent.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }
}
