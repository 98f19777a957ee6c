// Stand-in for Crashlytics Answers' LoginEvent: holds the login method locally.
package com.crashlytics.android.answers;

public class LoginEvent {
    private String method;

    public LoginEvent() {
    }

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "LoginEvent{method=" + method + "}";
    }
}
