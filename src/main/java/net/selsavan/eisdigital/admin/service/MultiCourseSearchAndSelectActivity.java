/*
 * Shows the course list received from GetCourseListAsyncTask with a search box and returns the
 * chosen courses. It reuses the batch screen's layout and view ids. courseList holds every course,
 * and each query builds a new adapter over a filtered sublist of the same Course objects. Save
 * collects every course with itemHolderStatus set into courseCommand. Both save and cancel finish
 * with result code COURSE_SELECTED (11).
 */
package net.selsavan.eisdigital.admin.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.CourseListAdapter;
import net.selsavan.eisdigital.util.StringUtility;

public class MultiCourseSearchAndSelectActivity extends AppCompatActivity {
    List<Course> courseList = new ArrayList<>(0);
    Context context;
    CommonMultiCourseCommand courseCommand;
    SearchView searchView;
    Button btnSave, btnCancel;
    RecyclerView courseListView;
    /**
     * The result code sent back for both save and cancel; the caller's onActivityResult sees 11
     * rather than RESULT_OK. It is public, static and not final, so other code can change it.
     */
    public static int COURSE_SELECTED = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the batch screen's layout, which is why the list is found below under
        // R.id.batchListView.
        setContentView(R.layout.activity_multi_batch_search_and_select);

        initComponent();

        prepareCourseList();
    }

    public void initComponent(){
        context = this;
        Bundle extras = getIntent().getExtras();
        // The extras must carry courseList and courseCommand as put by GetCourseListAsyncTask, or
        // the casts and later loops fail.
        courseList = (List<Course>) extras.getSerializable("courseList");
        courseCommand = (CommonMultiCourseCommand) extras.getSerializable("courseCommand");
        courseListView = (RecyclerView) findViewById(R.id.batchListView);
        courseListView.setLayoutManager(new LinearLayoutManager(context));
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        searchView = (SearchView) findViewById(R.id.searchView);

        searchView.setQueryHint("Search Course");
        searchView.setIconifiedByDefault(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        ImageView searchClose = (ImageView)searchView.findViewById(R.id.search_mag_icon);
        searchClose.setImageResource(R.drawable.ic_searchicon_image);

        // Both a submitted query and each typed character refilter the list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                filterTopics(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterTopics(s);
                return true;
            }
        });

        btnSave.setOnClickListener(new OnClickListner());
        btnCancel.setOnClickListener(new OnClickListner());
    }

    /**
     * Matches case-insensitively on the course name as a substring, e.g. "bio" keeps "Biology" and
     * drops "Physics". A keyword that StringUtility.isNotEmpty rejects shows the full list again.
     * Because the sublist shares Course objects with courseList, marks set on filtered rows stay
     * in place.
     */
    public void filterTopics(String keyword){
        if(StringUtility.isNotEmpty(keyword)){
            List<Course> courseList = new ArrayList<>(0);
            for(Course course : this.courseList){
                if(course.getName().toLowerCase().contains(keyword.toLowerCase())){
                    courseList.add(course);
                }
            }
            CourseListAdapter courseAdapter = new CourseListAdapter(context, courseList);
            courseListView.setAdapter(courseAdapter);
        }else{
            prepareCourseList();
        }
    }
    public void prepareCourseList() {
        CourseListAdapter courseAdapter = new CourseListAdapter(context, courseList);
        courseListView.setAdapter(courseAdapter);
    }

    /**
     * Reads courseList, not the filtered view, so courses hidden by a search still count. The new
     * list replaces the command's previous selection.
     */
    public void saveSelectedCourse(){
        List<Course> sCourseList = new ArrayList<>(0);
        for(Course course : courseList){
            if(course.isItemHolderStatus()){
                sCourseList.add(course);
            }
        }

        courseCommand.setSelectedCourseList(sCourseList);

        openUploadActivity();
    }

    /**
     * Also used by cancel, which returns courseCommand with its selection unchanged.
     */
    public void openUploadActivity(){
        Intent intent = new Intent();
        intent.putExtra("courseCommand", courseCommand);
        setResult(COURSE_SELECTED, intent);
        finish();
    }


    /**
     * Dispatches both buttons by view id; any other id is ignored.
     */
    class OnClickListner implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id){
                case R.id.btnSave:
                    saveSelectedCourse();
                    break;
                case R.id.btnCancel:
                    openUploadActivity();
                    break;
            }
        }
    }
}
