/*
 * Lets the user pick covered topics from a chapter-grouped, expandable list with a search box,
 * then hands the selection back to the lecture-detail form. Chapters and their topics come from
 * the LectureDetailCommand extra; a chapter list and a map from each chapter's toString() to its
 * topics feed a CustomExpandableListAdapter, which also receives the selectedTopics list.
 * Searching rebuilds the adapter over filtered data but keeps that same selection list. Saving
 * stores the list in the command and reopens AddLectureDetailActivity with it.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.LectureDetailCommand;
import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.onlinetest.dto.ChapterWiseTopic;
import com.selsavan.onlinetest.hib.Ottopic;
import com.selsavan.stud.hib.Chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.CustomExpandableListAdapter;
import net.selsavan.eisdigital.util.StringUtility;

public class SelectTopicExpandableListViewActivity extends AppCompatActivity {
    Context context;
    List<ChapterWiseTopic> topicsGroupWise = new ArrayList<>(0);
    /**
     * Full, unfiltered adapter data: one Chapter per group, and each chapter's topics keyed by
     * Chapter.toString(), so chapters with equal strings would share one map entry.
     */
    List<Chapter> expandableListTitle = new ArrayList<>(0);
    HashMap<String, List<Ottopic>> expandableListDetail = new HashMap<>(0);
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * The single list handed to every adapter built here, so the filtered and full views work on
     * the same selection.
     */
    List<Ottopic> selectedTopics;
    TextView btnCancelTopic, btnSaveTopic;
    SearchView searchView;
    LectureDetailCommand lectureDetailCommand;
    RemoveFromLectureDto removeFromLectureDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic_expandable_list_view);

        initComponent();
        prepareView();
    }

    public void initComponent() {
        context = this;
        Bundle extras = getIntent().getExtras();
        lectureDetailCommand = (LectureDetailCommand) extras.get("lectureDetailCommand");
        removeFromLectureDto = (RemoveFromLectureDto) extras.get("removeFromLectureDto");

        // AddLectureDetailActivity opens this screen only after checking that these groups are
        // non-empty; prepareView iterates them directly.
        topicsGroupWise = lectureDetailCommand.getTopicsGroupWise();
        selectedTopics = lectureDetailCommand.getSelectedTopics();

        // A missing selection becomes an empty list so the adapter and saveTopic can use it; that
        // new list is what the command receives on save.
        if (selectedTopics == null) {
            selectedTopics = new ArrayList<>(0);
        }

        expandableListView = findViewById(R.id.expandableListView);
        searchView = findViewById(R.id.searchView);
        btnSaveTopic = findViewById(R.id.btnSaveTopic);
        btnCancelTopic = findViewById(R.id.btnCancelTopic);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking anywhere on the collapsed search view opens its text field.
                searchView.setIconified(false);
            }
        });
    }

    public void prepareView() {
        for (int i = 0; i < topicsGroupWise.size(); i++) {
            ChapterWiseTopic wiseTopic = topicsGroupWise.get(i);
            expandableListTitle.add(wiseTopic.getChapter());
            expandableListDetail.put(wiseTopic.getChapter().toString(), wiseTopic.getTopics());
        }

        btnSaveTopic.setOnClickListener(new CustomOnClickListener());
        btnCancelTopic.setOnClickListener(new CustomOnClickListener());

        prepareAdapter();

        for (int i = 0; i < topicsGroupWise.size(); i++) {
            expandableListView.expandGroup(i);
        }

        // Both submitting and every text change re-filter, so the list follows the query as it is
        // typed.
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


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Toast.makeText(
                        getApplicationContext(),
                        expandableListAdapter.getGroup(groupPosition)
                                + " -> "
                                + expandableListAdapter.getChild(groupPosition, childPosition), Toast.LENGTH_SHORT).show();
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the toast.
                return false;
            }
        });
    }

    public void filterTopics(String key) {


        // A blank query restores the full list through prepareAdapter.
        if (StringUtility.isNotEmpty(key)) {
            List<Chapter> tempexpandableList = new ArrayList<>(0);
            HashMap<String, List<Ottopic>> tempexpandableListDetail = new HashMap<>(0);

            // A fresh Chapter that is never the same object as a real chapter, so the first match
            // always adds its chapter.
            Chapter tempChapter = new Chapter();

            for (ChapterWiseTopic chapterWiseTopic : topicsGroupWise) {
                List<Ottopic> filterTopics = new ArrayList<>(0);
                for (Ottopic topic : chapterWiseTopic.getTopics()) {
                    // Case-insensitive substring test on the topic title; for example, the key
                    // "Cell" matches "Plant cells".
                    if (topic.getTopic().toLowerCase().contains(key.toLowerCase())) {
                        filterTopics.add(topic);
                        // Repeated puts store the same list object for this chapter, so it ends up
                        // holding every match; chapters with no match get no entry and no group.
                        tempexpandableListDetail.put(chapterWiseTopic.getChapter().toString(), filterTopics);

                        // Reference comparison: later matches in the same chapter see the same
                        // Chapter object, so each matching chapter is added once. For chapter A
                        // with matches t1 and t2 the result is one group A holding [t1, t2].
                        if (tempChapter != chapterWiseTopic.getChapter()) {
                            tempChapter = chapterWiseTopic.getChapter();
                            tempexpandableList.add(chapterWiseTopic.getChapter());
                        }
                    }
                }
            }
            expandableListAdapter = new CustomExpandableListAdapter(
                    this, tempexpandableList, tempexpandableListDetail, selectedTopics);

            expandableListView.setAdapter(expandableListAdapter);

            // Expands only the filtered groups, which may be fewer than the full list.
            for (int i = 0; i < tempexpandableList.size(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            prepareAdapter();
        }
    }


    public void prepareAdapter() {
        expandableListAdapter = new CustomExpandableListAdapter(
                this, expandableListTitle, expandableListDetail, selectedTopics);
        expandableListView.setAdapter(expandableListAdapter);

        // prepareView added one title per entry of topicsGroupWise, so this loop expands every
        // group.
        for (int i = 0; i < topicsGroupWise.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    public void saveTopic() {
        // Counts the shared list as it stands, including picks made while a filter was active.
        Toast.makeText(context, selectedTopics.size() + " Topics selected", Toast.LENGTH_SHORT).show();
        // The command now carries the selection along with the topic groups and the form values
        // stored before the picker opened, so the new lecture-detail screen can refill its form
        // from it.
        lectureDetailCommand.setSelectedTopics(selectedTopics);
        AppNavigator.openAddLectDetail(context, lectureDetailCommand, removeFromLectureDto);
    }

    //-----------------------------------------  All inner class ---------------------------------------------------------------------
    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.btnSaveTopic:
                    // finish() only schedules closing, so saveTopic still runs and starts the
                    // lecture-detail screen.
                    finish();
                    saveTopic();
                    break;
                case R.id.btnCancelTopic:
                    // Cancel discards the selection without reopening the lecture-detail form,
                    // which closed itself before launching this screen.
                    finish();
                    break;
            }
        }
    }
}
