package com.sellanex.ooacademy.Community.models;

/**
 * A community member as Firestore stores it (in USERS, and inside posts and comments). Firestore
 * maps the public fields by name and needs the empty constructor.
 */
public class Users {
    public String uid;
    public String displayName;
    public String imageUrl;

    public Users() {
    }

    public Users(String uid, String displayName, String imageUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
