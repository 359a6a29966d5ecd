/*
 * Shows a list of online-test topics, each with a remove icon that deletes the topic from the list
 * and redraws the rows. The adapter itself is the click listener for every icon and finds the
 * topic from the position stored in the icon's tag. Rows slide up or down depending on whether the
 * shown position moved past the last one drawn.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavan.onlinetest.hib.Ottopic;

import java.util.List;

import net.selsavan.eisdigital.R;

public class TopicListAdapter extends ArrayAdapter<Ottopic>
        implements View.OnClickListener {

    /**
     * The same list given to ArrayAdapter, so removing from it changes what getItem and getCount
     * return.
     */
    private List<Ottopic> ottopicList;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvTopicName;
        ImageView imgRemove;
    }

    public TopicListAdapter(Context context, List<Ottopic> ottopicList) {
        super(context, R.layout.layout_topic_list_row, ottopicList);
        this.ottopicList = ottopicList;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        // The tag holds the position set in getView at the last bind, and getItem reads the topic
        // there.
        int position = (Integer) v.getTag();
        Ottopic ottopic = getItem(position);
        switch (v.getId()) {
            case R.id.imgRemove:
                ottopicList.remove(ottopic);
                // Refreshes the rows after the removal so positions and tags are rebound.
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Starts at -1 so the first row drawn, position 0, slides up.
     */
    private int lastPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Ottopic ottopic = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A new row gets its views looked up once and stored in its tag. A recycled row reuses
        // that cached holder.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_topic_list_row, parent, false);
            viewHolder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            viewHolder.imgRemove = (ImageView) convertView.findViewById(R.id.imgRemove);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Example: drawing position 6 after 5 slides up, and drawing 4 after it slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.slide_up : R.anim.slide_down);
        result.startAnimation(animation);
        lastPosition = position;


        viewHolder.tvTopicName.setText(ottopic.getTopic());
        viewHolder.imgRemove.setOnClickListener(this);

        // Reset on each bind because a recycled icon may last have shown another position.
        viewHolder.imgRemove.setTag(position);
        // Return the completed view to render on screen
        return convertView;
    }


}
