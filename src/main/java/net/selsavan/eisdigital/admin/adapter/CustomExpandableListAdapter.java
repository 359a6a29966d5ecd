/*
 * Backs an ExpandableListView in which each group is a Chapter and its children are the Ottopic
 * entries stored in the map under the chapter's toString() key. Child rows are check boxes. Their
 * state is recomputed from the shared selectedTopics list on every bind and written back to that
 * same list on each change, so the caller's list is the only record of the selection. Matching by
 * identity or topic id lets copies of listed topics count as selected.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selsavan.onlinetest.hib.Ottopic;
import com.selsavan.stud.hib.Chapter;

import java.util.HashMap;
import java.util.List;

import net.selsavan.eisdigital.R;

/**
 * Chapters as groups and their topics as check boxes; a ticked topic is added to selectedTopics,
 * an unticked one removed from it (the caller's own list).
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Chapter> expandableListTitle;
    /**
     * Keyed by each chapter's toString(), not by the Chapter object. getChild and getChildrenCount
     * build the key the same way.
     */
    private HashMap<String, List<Ottopic>> expandableListDetail;
    private List<Ottopic> selectedTopics;

    public CustomExpandableListAdapter(Context context, List<Chapter> expandableListTitle,
                                       HashMap<String, List<Ottopic>> expandableListDetail, List<Ottopic> selectedTopics) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.selectedTopics = selectedTopics;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Resolves the chapter's key first, then takes the topic at the child position within that
        // chapter's list.
        return expandableListDetail.get(expandableListTitle.get(listPosition).toString()).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions within a group only; hasStableIds reports false accordingly.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Ottopic topic = (Ottopic) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        CheckBox cbTopic = (CheckBox) convertView.findViewById(R.id.cbTopic);
        // Cleared before setChecked so that rebinding a recycled row does not fire the previous
        // topic's listener and add or remove the wrong entry.
        cbTopic.setOnCheckedChangeListener(null);
        cbTopic.setText(topic.getTopic());
        // Recomputed from selectedTopics on each bind. For example, a topic with id 7 shows as
        // ticked if any selected entry has id 7, even when that entry is a different object.
        cbTopic.setChecked(indexOfSelected(topic) >= 0);
        cbTopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index is looked up again at click time because the list may have changed
                // since the row was bound. The two guards stop a topic from being added twice or
                // removed when it is absent.
                int index = indexOfSelected(topic);
                if (isChecked && index < 0) {
                    selectedTopics.add(topic);
                } else if (!isChecked && index >= 0) {
                    selectedTopics.remove(index);
                }
            }
        });
        return convertView;
    }

    /**
     * Topics that came back through an Intent are copies, so they are matched by id.
     */
    private int indexOfSelected(Ottopic topic) {
        for (int i = 0; i < selectedTopics.size(); i++) {
            Ottopic selected = selectedTopics.get(i);
            // A selected entry with a null id matches only the very same object. A non-null id
            // matches an equal id on a copy.
            if (selected == topic || (selected.getOtTopicId() != null && selected.getOtTopicId().equals(topic.getOtTopicId()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // A chapter with no entry in the map counts as having zero topics.
        List<Ottopic> topics = expandableListDetail.get(expandableListTitle.get(listPosition).toString());
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(listPosition).toString());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
