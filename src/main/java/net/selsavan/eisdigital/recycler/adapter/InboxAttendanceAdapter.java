/*
 * Shows attendance push messages, with a fall-down animation the first time each position appears.
 * Each bind takes a PushMessage's title with underscores turned into spaces, a background colour
 * chosen by matching the raw title against string resources, the body, a formatted timestamp and a
 * tag from the message data. addAttMessage puts new messages at the top of the shared list.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.recycler.viewholder.InboxAttViewHolder;
import net.selsavan.eisdigital.util.DateUtility;

public class InboxAttendanceAdapter extends RecyclerView.Adapter<InboxAttViewHolder> {

    Context context;
    List<PushMessage> pushMessageList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    int lastPosition = -1;

    public InboxAttendanceAdapter(List<PushMessage> pushMessageList, Context context) {
        this.pushMessageList = pushMessageList;
        this.context = context;
    }

    @Override
    public InboxAttViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_att_list_item_layout, parent, false);
        return new InboxAttViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(InboxAttViewHolder holder, int position) {
        final PushMessage pushMessage = pushMessageList.get(position);

        TextView textViewMsgType = holder.textViewMsgType;
        TextView textViewDate = holder.textViewDate;
        TextView textViewTitle = holder.textViewTitle;

        setAnimationFallDown(holder.itemView, position, context);


        String title = pushMessage.getTitle()
                .replace("_", " ");

        // Default colour, kept when the title matches none of the resource strings below.
        textViewTitle.setBackgroundColor(context.getResources().getColor(R.color.enq_status_joinsomeWhere));

        // Matching uses the raw title, before underscores are replaced, and ignores case.
        if(pushMessage.getTitle().equalsIgnoreCase(context.getResources().getString(R.string.No_Dues))){
            textViewTitle.setBackgroundColor(context.getResources().getColor(R.color.enq_status_joinsomeWhere));
        } else if(pushMessage.getTitle().equalsIgnoreCase(context.getResources().getString(R.string.Fees_Due))){
            textViewTitle.setBackgroundColor(context.getResources().getColor(R.color.enq_status_new));
        } else if(pushMessage.getTitle().equalsIgnoreCase(context.getResources().getString(R.string.Quit))){
            textViewTitle.setBackgroundColor(context.getResources().getColor(R.color.quit));
        } else if(pushMessage.getTitle().equalsIgnoreCase(context.getResources().getString(R.string.Duration_Expired))){
            textViewTitle.setBackgroundColor(context.getResources().getColor(R.color.expired));
        }

        textViewTitle.setText(title);
        holder.textViewBody.setText(pushMessage.getBody());

        // getMsgDateTime is taken as milliseconds since the epoch, as the Date(long) constructor
        // expects, and it must be non-null.
        String msgDateTime = DateUtility.dateToString( new Date(pushMessage.getMsgDateTime().longValue()),
                "dd-MMM-yyyy  hh:mm:ss a" );

        if(pushMessage.getData() != null) {

            String tag = pushMessage.getData().get("tag");

            if(tag != null) {
                // Keeps the text after the first underscore, e.g. "ATT_Present" becomes "Present".
                // With no underscore, indexOf gives -1, so the whole tag is kept.
                tag = tag.substring(tag.indexOf("_") + 1);
            }

            // A missing tag, or one that reads "Other", clears the type text and pads the date
            // slightly from the left.
            if ( tag != null && !tag.trim().equalsIgnoreCase("Other") ) {

                textViewMsgType.setText(tag);
            }
            else {

                textViewMsgType.setText("");
                textViewDate.setPadding(2,0,0,0);
            }
        } else {
            textViewMsgType.setText("");
            textViewDate.setPadding(2,0,0,0);
        }

        textViewDate.setText(msgDateTime);
    }

    @Override
    public int getItemCount() {
        return pushMessageList.size();
    }

    /**
     * Inserts at index 0 of the shared list and notifies only that insertion, so existing rows
     * shift down without a full rebind.
     */
    public void addAttMessage(PushMessage pushMessage){
        pushMessageList.add(0, pushMessage);
        notifyItemInserted(0);
    }

    public void setAnimationFallDown(View view, int position, Context context){

        // Animates only positions beyond the highest already animated, so scrolling back does not
        // replay it. For example, after rows 0 to 7 have animated, rebinding row 3 does nothing
        // and row 8 animates. A row inserted at 0 by addAttMessage is not animated, because 0 is
        // not above lastPosition.
        if(position > lastPosition){

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_fall_down);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
}
