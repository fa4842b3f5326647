/*
 * Holds one course listed under a category: its id, title, icon string and a Context, all set
 * through the constructor and exposed through getters and setters.
 */
package com.sellanex.ooacademy.RecordedCourse;

import android.content.Context;

public class RCourse_ChildItem {
    private String course_title;
    private String course_id;
    private String course_icon;
    private Context context;

    /**
     * Argument order is id before title, which is the order buildSubItemList uses when it creates
     * each child.
     */
    public RCourse_ChildItem(Context context, String course_id, String course_title, String course_icon) {
        this.context = context;
        this.course_title = course_title;
        this.course_id = course_id;
        this.course_icon = course_icon;
    }

    // Get and Set ActivityContext
    public Context getActivityContext() {
        return context;
    }
    public void setActivityContext(Context context) {
        this.context = context;
    }

    // Get and Set Course title
    public String getCourse_title() {
        return course_title;
    }
    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    // Get and Set CourseId
    public String getCourse_id() {
        return course_id;
    }
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    // Get and Set Course icon
    public String getCourse_icon() {
        return course_icon;
    }
    public void setCourse_icon(String course_icon) {
        this.course_icon = course_icon;
    }
}
