package com.sellanex.ooacademy.video_helper;

/**
 * One class as a card shows it: its chat room (class id), YouTube video id, title, duration and
 * price. An empty price marks a class the user may watch; any other price is the fee to pay.
 */
public class YoutubeVideoModel {

    private String classID;
    private String videoId;
    private String title;
    private String duration;
    private String videoPrice;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }
}
