/*
 * Holds the server root and the course endpoint folder that request paths are appended to.
 */
package com.sellanex.ooacademy.courses;

public class CourseURL {
    public static final String BASE_URL = "https://course-host.example/android_ooacademy/";
    public static final String COURSE_URL = BASE_URL + "Course/";
}
