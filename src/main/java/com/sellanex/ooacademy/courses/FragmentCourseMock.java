/*
 * Hosts a two-tab pager for a course's mock content and keeps the tab strip and the ViewPager in
 * step in both directions. onCreateView reads the course fields from the host activity's intent
 * extras, adds the two tabs, and then gives CourseMockAdapter the child fragment manager and the
 * tab count, so the page count matches the tabs.
 */
package com.sellanex.ooacademy.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellanex.ooacademy.R;
import com.sellanex.ooacademy.courses.Mock.CourseMockAdapter;

public class FragmentCourseMock extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    String course_id, course_name, date, validity;

    private FragmentCourseMock myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_course_mock,container,false);

        // The host activity must be started with extras, or getExtras returns null and this
        // throws.
        Bundle extras = getActivity().getIntent().getExtras();
        course_id = extras.getString("course_id");
        course_name = extras.getString("course_name");
        validity = extras.getString("validity");
        date = extras.getString("date");


        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_2));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is read after both tabs are added, so it is 2; the child manager ties the
        // page fragments to this fragment's lifecycle.
        final CourseMockAdapter adapter = new CourseMockAdapter(getActivity(), getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);


        // Swiping pages moves the tab indicator.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager, which is the other half of keeping the two in
                // step.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;
    }

}
