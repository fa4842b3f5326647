// Stand-in for Firebase Auth (com.google.firebase.auth): the Google sign-in credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
