/*
 * Holds one course entry for the nested course list: its id, title, icon file name and a Context,
 * with a getter and setter for each.
 */
package com.sellanex.ooacademy.NewCourse;

import android.content.Context;

public class Course_ChildItem {

    private String course_title;
    private String course_id;
    private Context context;
    private String course_icon;

    /**
     * Takes the id before the title; buildSubItemList passes course_id, course_name and
     * course_icon in that order.
     */
    public Course_ChildItem(Context context, String course_id, String course_title, String course_icon) {
        this.context = context;
        this.course_title = course_title;
        this.course_id = course_id;
        this.course_icon = course_icon;
    }


    public Context getActivityContext() {
        return context;
    }

    public void setActivityContext(Context context) {
        this.context = context;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_icon() {
        return course_icon;
    }

    public void setCourse_icon(String course_icon) {
        this.course_icon = course_icon;
    }


}
