package com.sellanex.ooacademy.helper;

/**
 * One bought course: its id, name, validity (e.g. "3 month"), purchase date
 * (yyyy-MM-dd HH:mm:ss) and status, "active" or "deactive" once the validity has run out.
 */
public class RecyclerModel {

    private String courseId, courseName, validity, date, status;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
