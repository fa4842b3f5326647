// Stand-in for Firebase Auth (com.google.firebase.auth): what signing in is given.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
