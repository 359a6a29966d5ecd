package net.selsavan.eisdigital.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the given StepperFragment classes as the pages of a ViewPager. The page changes only
 * through onNextButtonClicked (after the page's onNextButtonHandler agrees) and
 * onBackButtonClicked; a swipe is turned back to CURRENT_PAGE.
 */
public class BaseStepper {

    public int CURRENT_PAGE = 0;
    public int TOTAL_PAGE;
    ViewPager viewPager;
    StepperAdapter adapter;

    public BaseStepper(ViewPager viewPager, List<Class> stepperFragmentList, FragmentManager fragmentManager) {
        this.viewPager = viewPager;
        TOTAL_PAGE = stepperFragmentList.size();
        adapter = new StepperAdapter(fragmentManager, stepperFragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != CURRENT_PAGE) {
                    BaseStepper.this.viewPager.setCurrentItem(CURRENT_PAGE);
                }
            }
        });
    }

    /**
     * True while a page follows the current one; false on the last page.
     */
    public boolean resolveNavigation() {
        return CURRENT_PAGE < TOTAL_PAGE - 1;
    }

    public void onNextButtonClicked() {
        StepperFragment fragment = adapter.fragments[CURRENT_PAGE];
        if (resolveNavigation() && fragment != null && fragment.onNextButtonHandler()) {
            CURRENT_PAGE++;
            viewPager.setCurrentItem(CURRENT_PAGE);
        }
    }

    public void onBackButtonClicked() {
        if (CURRENT_PAGE > 0) {
            CURRENT_PAGE--;
            viewPager.setCurrentItem(CURRENT_PAGE);
        }
    }

    class StepperAdapter extends FragmentPagerAdapter {
        List<Class> classes;
        StepperFragment[] fragments;

        StepperAdapter(FragmentManager fragmentManager, List<Class> classes) {
            super(fragmentManager);
            this.classes = classes;
            this.fragments = new StepperFragment[classes.size()];
        }

        @Override
        public Fragment getItem(int position) {
            try {
                return (Fragment) classes.get(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create step " + classes.get(position), e);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also catches the fragments the FragmentManager restores, which getItem does not make.
            Object fragment = super.instantiateItem(container, position);
            fragments[position] = (StepperFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return classes.size();
        }
    }
}
