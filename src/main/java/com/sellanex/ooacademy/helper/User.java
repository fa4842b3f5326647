/*
 * Keeps the student's id, name, email and token as strings under fixed keys in one private
 * preferences file, opened through the application context. Each setter writes its single key with
 * apply, which updates the in-memory values at once and saves to disk later, so the next getter
 * already sees the new value. removeUser clears every key, after which each getter returns ""
 * again.
 */
package com.sellanex.ooacademy.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in student, kept in SharedPreferences. A value that was never stored reads as "",
 * which callers compare with equals.
 */
public class User {
    private static final String PREFS = "User";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "sname";
    private static final String KEY_EMAIL = "semail";
    private static final String KEY_TOKEN = "token_id";

    private final SharedPreferences prefs;

    public User(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getID() {
        // ProfileActivity reads an empty id as logged out.
        return prefs.getString(KEY_ID, "");
    }

    public void setID(String id) {
        prefs.edit().putString(KEY_ID, id).apply();
    }

    public String getSname() {
        return prefs.getString(KEY_NAME, "");
    }

    public void setSname(String sname) {
        prefs.edit().putString(KEY_NAME, sname).apply();
    }

    public String getSemail() {
        return prefs.getString(KEY_EMAIL, "");
    }

    public void setSemail(String semail) {
        prefs.edit().putString(KEY_EMAIL, semail).apply();
    }

    public String getToken_id() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken_id(String token_id) {
        prefs.edit().putString(KEY_TOKEN, token_id).apply();
    }

    public void removeUser() {
        prefs.edit().clear().apply();
    }
}
