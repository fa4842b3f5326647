/*
 * Gives SectionsPagerAdapter the seven course fragments, one new instance of each per adapter,
 * with the tab count taken from the caller.
 */
package com.sellanex.ooacademy.ui.main;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.sellanex.ooacademy.MockTest.SectionsPagerAdapter;
import com.sellanex.ooacademy.courses.FragmentCourseAssg;
import com.sellanex.ooacademy.courses.FragmentCourseMock;
import com.sellanex.ooacademy.courses.FragmentCoursePerformance;
import com.sellanex.ooacademy.courses.FragmentCourseUpdate;
import com.sellanex.ooacademy.courses.FragmentCourseVideo;
import com.sellanex.ooacademy.courses.FragmentCourseVideo2;
import com.sellanex.ooacademy.courses.FragmentLiveCourseClass;

/**
 * PurchasedCourse's seven tabs, in the order of its tab icons: live classes, assignments, videos,
 * hosted videos, mock tests, performance, updates.
 */
public class CoursePageAdapter extends SectionsPagerAdapter {

    public CoursePageAdapter(Context context, FragmentManager fm, int tabCount) {
        // Argument order is tab order, so live classes sit at position 0, mock tests at 4 and
        // updates at 6; moving a fragment here moves its tab and must still match
        // PurchasedCourse's icons.
        super(fm, tabCount, new FragmentLiveCourseClass(), new FragmentCourseAssg(), new FragmentCourseVideo(),
                new FragmentCourseVideo2(), new FragmentCourseMock(), new FragmentCoursePerformance(), new FragmentCourseUpdate());
    }
}
