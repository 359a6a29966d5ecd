/*
 * Lists visitor records in a RecyclerView, inflating visitor_list_item_layout for each row and
 * leaving all field filling to VisitorListViewHolder.bind.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavan.base.dto.VisitorDetailDto;

import java.util.List;

import net.selsavan.eisdigital.R;

public class VisitorListListAdapter extends RecyclerView.Adapter<VisitorListViewHolder> {
    Context context;
    List<VisitorDetailDto> visitorList;
    /**
     * Optional; when it is set, it is told the bound position and the total row count after each
     * bind.
     */
    MyRecyclerPositionHandler myRecyclerPositionHandler;

    public VisitorListListAdapter(Context context, List<VisitorDetailDto> visitorList) {
        this.context = context;
        this.visitorList = visitorList;
    }

    @Override
    public VisitorListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.visitor_list_item_layout, viewGroup, false);
        // The adapter's own context, not the parent's, is passed to each holder.
        return new VisitorListViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(VisitorListViewHolder VisitorListViewHolder, int i) {
        VisitorListViewHolder.bind(visitorList.get(i));

        if (myRecyclerPositionHandler != null) {
            myRecyclerPositionHandler.newRowAdded(i, getItemCount());
        }
    }

    /**
     * The count comes straight from the list, so changes to it show up only after a notify call.
     */
    @Override
    public int getItemCount() {
        return visitorList.size();
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }
}
