/*
 * Splits one lecture's attendance list into two groups, students inside the subject and students
 * outside it, and shows each group in its own ViewPager page. onCreate reads the DTOs from the
 * intent extras, partitions the list, builds both fragments with their argument bundles, binds the
 * tabs to the pager, and then styles the tabs. The order of these calls is required: the partition
 * must come before the bundles that carry the lists, the pager adapter must exist before the tabs
 * are created from it, and the custom tab views must exist before the color methods cast them. The
 * selected tab shows yellow text and a yellow icon, and the others show white ones.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDataAndSettingDto;
import com.selsavan.attendance.dto.LectureAttendanceDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.AddLectureAttendanceViewPagerAdapter;
import net.selsavan.eisdigital.admin.fragment.FragmentStudInLecture;
import net.selsavan.eisdigital.admin.fragment.FragmentStudNotInLecture;

public class AddLectureAttendanceTabbedActivity extends AppCompatActivity {

    Context context;
    RemoveFromLectureDto removeFromLectureDto;
    ViewPager viewPager;
    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * The first list is replaced by the list from the extras; the other two stay the ArrayLists
     * created here and are filled by the partition, so the later casts to Serializable hold.
     */
    List<LectureAttendanceDto> lectureAttendanceDtos = new ArrayList<>(0), lectureAttendanceStudInBatch = new ArrayList<>(0), lectureAttendanceStudNotInBatch = new ArrayList<>(0);
    LectureAttendanceDataAndSettingDto attendanceDataAndSettingDto;
    /**
     * Decides whether the second tab gets a custom view with an icon.
     */
    private Boolean subjectsInBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lecture_attendance_tabbed);
        context = this;

        Bundle bundle = this.getIntent().getExtras();
        attendanceDataAndSettingDto = (LectureAttendanceDataAndSettingDto) bundle.get("attendanceDataAndSettingDto");
        removeFromLectureDto = (RemoveFromLectureDto) bundle.get("removeFromLectureDto");
        lectureAttendanceDtos = attendanceDataAndSettingDto.getAttendanceDtos();

        subjectsInBatch = attendanceDataAndSettingDto.getSubjectsInBatch();
        // Must run before setupViewPager, because the fragment bundles take the partition lists as
        // they stand at that moment.
        findStudInBatchAndNotInBatch();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the pager adapter's pages, so this must follow setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // Colors the tab that is selected at setup, because the listener added next only reacts to
        // later selection changes.
        changeSelectedTabTextColor();
        setTabLayoutListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_att_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnSave) {
            ((FragmentStudInLecture) ((AddLectureAttendanceViewPagerAdapter) viewPager.getAdapter()).getItem(0)).saveStudAttendance();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An entry whose getIsNotInSubject is true goes to the not-in list, and every other entry goes
     * to the in list, keeping the original order; five entries with two flagged give lists of 2
     * and 3.
     */
    public void findStudInBatchAndNotInBatch() {
        for (LectureAttendanceDto attDto : lectureAttendanceDtos) {
            if (attDto.getIsNotInSubject()) {
                lectureAttendanceStudNotInBatch.add(attDto);
            } else {
                lectureAttendanceStudInBatch.add(attDto);
            }
        }
    }

    /**
     * Tab 0 always gets a custom view, and tab 1 only when subjectsInBatch is true; tab indexes
     * follow the order of the addFrag calls in setupViewPager.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_add_36, 0, 0, 0);
        tabOne.setText(getResources().getString(R.string.studInLect));
        tabLayout.getTabAt(0).setCustomView(tabOne);

        if (subjectsInBatch) {
            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText(getResources().getString(R.string.studNotInLect));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_36, 0, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);
        }
    }

    public void changeSelectedTabTextColor() {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null) {
            AddLectureAttendanceTabbedActivity.this.setSelectedTabColor(tab);
        }
    }

    public void setTabLayoutListener() {
        if (tabLayout != null) {
            // Switching tabs restyles both the newly selected tab and the one it left; reselecting
            // a tab changes nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setSelectedTabColor(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setUnSelectedTabColor(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    public void setSelectedTabColor(TabLayout.Tab tab) {
        // Casts the custom view; a tab that setupTabIcons gave none is left as it is.
        TextView tabTextview = (TextView) tab.getCustomView();
        if (tabTextview == null) {
            return;
        }
        tabTextview.setTextColor(getResources().getColor(R.color.yellow));
        // The icon is chosen by comparing the tab text with the two title strings; a tab with
        // other text gets the yellow text but keeps its icon.
        if (tab.getText().equals(getResources().getString(R.string.studInLect))) {
            tabTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_add_yellow_36, 0, 0, 0);
        } else if (tab.getText().equals(getResources().getString(R.string.studNotInLect))) {
            tabTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_yellow_36, 0, 0, 0);
        }
    }

    /**
     * The reverse of setSelectedTabColor: white text and the plain icon, chosen by the same text
     * comparison.
     */
    public void setUnSelectedTabColor(TabLayout.Tab tab) {
        TextView tabTextview = (TextView) tab.getCustomView();
        if (tabTextview == null) {
            return;
        }
        tabTextview.setTextColor(getResources().getColor(R.color.white));
        if (tab.getText().equals(getResources().getString(R.string.studInLect))) {
            tabTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_add_36, 0, 0, 0);
        } else if (tab.getText().equals(getResources().getString(R.string.studNotInLect))) {
            tabTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_user_36, 0, 0, 0);
        }
    }


    /**
     * Both fragments receive both partition lists, the lecture name and date, and the whole
     * RemoveFromLectureDto. The not-in fragment also gets the batch name, the time range and the
     * faculty name. The fragments are added in-lecture first and not-in second, which fixes the
     * tab indexes.
     */
    private void setupViewPager(ViewPager viewPager) {
        AddLectureAttendanceViewPagerAdapter adapter = new AddLectureAttendanceViewPagerAdapter(getSupportFragmentManager());
        FragmentStudInLecture fragmentStudInLecture = new FragmentStudInLecture();
        Bundle studInLectBundle = new Bundle();
        studInLectBundle.putSerializable("lectureAttendanceStudNotInBatch", (Serializable) lectureAttendanceStudNotInBatch);
        studInLectBundle.putSerializable("lectureAttendanceStudInBatch", (Serializable) lectureAttendanceStudInBatch);
        studInLectBundle.putString("lectureName", removeFromLectureDto.getLectureName());
        studInLectBundle.putString("lectureDate", removeFromLectureDto.getDate());
        studInLectBundle.putSerializable("removeFromLectureDto", removeFromLectureDto);
        // instituteId is only put in the bundle when it is non-null, so a fragment reading it must
        // allow for the key being absent.
        if (removeFromLectureDto.getInstituteId() != null) {
            studInLectBundle.putInt("instituteId", removeFromLectureDto.getInstituteId());
        }
        fragmentStudInLecture.setArguments(studInLectBundle);
        adapter.addFrag(fragmentStudInLecture, getResources().getString(R.string.studInLect));


        FragmentStudNotInLecture fragmentStudNotInLecture = new FragmentStudNotInLecture();
        Bundle studNotInLectBundle = new Bundle();
        studNotInLectBundle.putSerializable("lectureAttendanceStudNotInBatch", (Serializable) lectureAttendanceStudNotInBatch);
        studNotInLectBundle.putSerializable("lectureAttendanceStudInBatch", (Serializable) lectureAttendanceStudInBatch);
        studNotInLectBundle.putString("lectureName", removeFromLectureDto.getLectureName());
        studNotInLectBundle.putString("lectureDate", removeFromLectureDto.getDate());
        studNotInLectBundle.putString("batchName", removeFromLectureDto.getBatchName());
        studNotInLectBundle.putString("aTimeFrom", removeFromLectureDto.getaTimeFrom());
        studNotInLectBundle.putString("aTimeTo", removeFromLectureDto.getaTimeTo());
        studNotInLectBundle.putString("facultyName", removeFromLectureDto.getFacultyName());
        studNotInLectBundle.putSerializable("removeFromLectureDto", removeFromLectureDto);
        if (removeFromLectureDto.getInstituteId() != null) {
            studNotInLectBundle.putInt("instituteId", removeFromLectureDto.getInstituteId());
        }
        fragmentStudNotInLecture.setArguments(studNotInLectBundle);
        adapter.addFrag(fragmentStudNotInLecture, getResources().getString(R.string.studNotInLect));

        // Setting the adapter last means the pager sees both pages at once.
        viewPager.setAdapter(adapter);
    }


}
