/*
 * Holds the title, body, date and message-type text views of one inbox row, found by id once at
 * construction, together with the Context passed in by whoever creates the holder.
 */
package net.selsavan.eisdigital.recycler.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class InboxAttViewHolder extends RecyclerView.ViewHolder {
    public TextView textViewTitle;
    public TextView textViewBody;
    public TextView textViewDate;
    public TextView textViewMsgType;
    /**
     * Package-private, so only classes in this package can read it; it is set once in the
     * constructor.
     */
    Context context;

    public InboxAttViewHolder(View view, Context context) {
        super(view);
        textViewTitle = view.findViewById(R.id.title);
        textViewBody = view.findViewById(R.id.body);
        textViewDate = view.findViewById(R.id.msgDate);
        textViewMsgType = view.findViewById(R.id.msgType);
        this.context = context;
    }
}
