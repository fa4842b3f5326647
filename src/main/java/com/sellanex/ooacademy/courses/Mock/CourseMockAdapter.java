package com.sellanex.ooacademy.courses.Mock;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.sellanex.ooacademy.MockTest.SectionsPagerAdapter;

/**
 * FragmentCourseMock's two tabs: the course's subject papers, then its exam papers.
 */
public class CourseMockAdapter extends SectionsPagerAdapter {

    public CourseMockAdapter(Context context, FragmentManager fm, int tabCount) {
        super(fm, tabCount, new CmockSubject(), new CmockExam());
    }
}
