/*
 * Stand-in for Firebase Realtime Database's DatabaseError. The in-memory tree never fails, so
 * none is made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
