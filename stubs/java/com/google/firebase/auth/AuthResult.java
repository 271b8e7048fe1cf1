package com.google.firebase.auth;

/**
 * Stand-in for the result of a Firebase Auth sign-in (the sign-in service is not served here).
 * The app reads nothing of it: the signed-in user comes from FirebaseAuth.getCurrentUser().
 */
public interface AuthResult {
}
