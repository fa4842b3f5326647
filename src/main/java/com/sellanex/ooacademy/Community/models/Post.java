package com.sellanex.ooacademy.Community.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the POSTS collection. imageLink is the gs:// location of its image, or null when it
 * has none; likedBy holds the uids of the users who like it; created_at is epoch milliseconds.
 */
public class Post {
    public String title;
    public String description;
    public String imageLink;
    public Long created_at;
    public Users createdBy;
    public ArrayList<Comment> commentBy = new ArrayList<>();
    public List<String> likedBy = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Users getCreatedBy() {
        return createdBy;
    }

    public ArrayList<Comment> getCommentBy() {
        return commentBy;
    }

    public List<String> getLikedBy() {
        return likedBy;
    }
}
