package com.google.firebase.auth;

/**
 * Stand-in for the ID token result of Firebase Auth (the sign-in service is not served here).
 */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
