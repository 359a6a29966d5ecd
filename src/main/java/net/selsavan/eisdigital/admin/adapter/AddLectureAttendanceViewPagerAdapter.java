/*
 * Supplies the pages and tab titles of a ViewPager. Callers register each page with addFrag, and
 * getItem, getCount and getPageTitle then read two parallel lists at the same position.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the lecture attendance screen: each fragment with the title its tab shows.
 */
public class AddLectureAttendanceViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();

    public AddLectureAttendanceViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Adds to both lists together, so fragmentList and fragmentTitleList stay the same length and
     * position n in one matches position n in the other. This method does not notify the pager of
     * a page added later.
     */
    public void addFrag(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }
}
