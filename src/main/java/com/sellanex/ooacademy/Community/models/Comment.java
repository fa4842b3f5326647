/*
 * Firestore model of one comment, filled by field name from the stored map.
 */
package com.sellanex.ooacademy.Community.models;

/**
 * One comment, stored inside its post's commentBy array. created_at is epoch milliseconds.
 */
public class Comment {
    public String content;
    public String postId;
    /**
     * The field names, comment_by and created_at, are the keys Firestore writes and reads.
     */
    public Users comment_by;
    public Long created_at;

    /**
     * Firestore needs this empty constructor to rebuild a stored comment.
     */
    public Comment() {
    }

    public Comment(String content, String postId, Users commentBy, Long createdAt) {
        this.content = content;
        this.postId = postId;
        this.comment_by = commentBy;
        this.created_at = createdAt;
    }

    public String getContent() {
        return content;
    }

    public Users getComment_by() {
        return comment_by;
    }

    public Long getCreated_at() {
        return created_at;
    }
}
