/*
 * Shows a list of Batch objects as check boxes in a RecyclerView. Each batch's ticked state is
 * kept on the Batch itself through its item holder status, so the caller reads the selection back
 * from the same list it passed in. Binding always takes the state from the Batch, never from the
 * recycled view.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsavan.stud.hib.Batch;

import java.util.List;

import net.selsavan.eisdigital.R;

public class BatchListAdapter extends RecyclerView.Adapter<BatchListAdapter.BatchListViewHolder> {

    Context context;
    List<Batch> batchList;

    public BatchListAdapter(Context context, List<Batch> batchList) {
        this.context = context;
        this.batchList = batchList;
    }

    @Override
    public BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new BatchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatchListViewHolder holder, int position) {
        final Batch batch = batchList.get(position);
        // detach the old listener so recycling the view does not change the previous item
        holder.cbBatch.setOnCheckedChangeListener(null);
        // The state comes from the Batch, not from the view, because a recycled CheckBox still
        // holds the previous row's check.
        holder.cbBatch.setChecked(batch.isItemHolderStatus());
        holder.cbBatch.setText(batch.getBatchName());
        holder.cbBatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the element of the caller's list; the adapter keeps no
                // separate selection.
                batch.setItemHolderStatus(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return batchList.size();
    }

    class BatchListViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbBatch;

        public BatchListViewHolder(View itemView) {
            super(itemView);
            // The shared list_item layout names its check box cbTopic; CourseListAdapter and
            // CustomExpandableListAdapter inflate the same layout.
            this.cbBatch = (CheckBox) itemView.findViewById(R.id.cbTopic);
        }
    }
}
