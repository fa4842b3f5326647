package com.sellanex.ooacademy.MockTest;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * UserPack's tabs: the pack's subject papers, then its exam papers. A subclass gives other pages
 * (one per tab, in tab order) to the protected constructor.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;
    private final int tabCount;

    public SectionsPagerAdapter(Context context, FragmentManager fm, int tabCount) {
        this(fm, tabCount, new SubjectFragment(), new ExamFragment());
    }

    protected SectionsPagerAdapter(FragmentManager fm, int tabCount, Fragment... pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
