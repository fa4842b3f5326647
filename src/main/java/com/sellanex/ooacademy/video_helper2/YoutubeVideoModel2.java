package com.sellanex.ooacademy.video_helper2;

import com.sellanex.ooacademy.video_helper.YoutubeVideoModel;

/**
 * A lecture video: a class's ids and title, its category (shown as its time) and the file name of
 * a hosted copy. The file name is the text "null" until set, which YoutubeVideoAdapter2 reads as
 * "play through YouTube".
 */
public class YoutubeVideoModel2 extends YoutubeVideoModel {

    private String category;
    private String fileName = "null";

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
