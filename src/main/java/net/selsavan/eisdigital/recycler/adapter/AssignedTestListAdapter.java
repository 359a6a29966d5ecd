/*
 * Shows a list of OTTestAssignDTO rows. Each bind hands one DTO to AssignedTestListViewHolder,
 * which fills the row, while the adapter attaches a click listener and reports the bound position.
 * Both callbacks are optional and are set through the setters; when they are null, the adapter
 * only displays rows.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.util.List;

import net.selsavan.eisdigital.R;

public class AssignedTestListAdapter extends RecyclerView.Adapter<AssignedTestListViewHolder> {

    Context context;

    /**
     * Backing list, read by index on bind and by size for the count. The constructor keeps the
     * caller's reference, so later changes to it show only after a notify call on this adapter.
     */
    List<OTTestAssignDTO> listOTTestAssignDTO;

    MyRecyclerPositionHandler myRecyclerPositionHandler;
    MyRowClickHandler myRowClickHandler;

    public AssignedTestListAdapter(Context context, List<OTTestAssignDTO> listOTTestAssignDTO) {
        this.context = context;
        this.listOTTestAssignDTO = listOTTestAssignDTO;
    }

    @Override
    public AssignedTestListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigned_test_list_item_layout, parent, false);
        return new AssignedTestListViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(AssignedTestListViewHolder holder, final int position) {

        holder.bind(listOTTestAssignDTO.get(position));

        // The listener captures the position passed to this bind, so a click reports the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myRowClickHandler != null){
                    myRowClickHandler.onClicked(position);
                }
            }
        });

        // Called on every bind, including rebinds while scrolling back, with the row index and the
        // current list size, e.g. 9 and 10 for the last of ten rows.
        if (myRecyclerPositionHandler != null)
            myRecyclerPositionHandler.newRowAdded(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return listOTTestAssignDTO.size();
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }

    public void setRowClickListener(MyRowClickHandler myRowClickHandler){
        this.myRowClickHandler = myRowClickHandler;
    }
}
