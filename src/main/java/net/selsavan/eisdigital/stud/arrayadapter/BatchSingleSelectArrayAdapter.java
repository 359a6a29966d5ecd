/*
 * Backs a searchable batch list, such as an autocomplete dropdown, where typed text narrows the
 * rows to batches whose name contains it. The adapter reads from dataList, which the nested filter
 * replaces after each search. dataListAllItems holds the unfiltered snapshot taken on the first
 * search. Each row shows the batch name, colored by the batch status, and carries the Batch as its
 * view tag.
 */
package net.selsavan.eisdigital.stud.arrayadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;

public class BatchSingleSelectArrayAdapter extends ArrayAdapter<Batch> {

    /**
     * These are the rows currently shown. publishResults replaces this list, so getCount, getItem
     * and getView read the filtered list rather than the one given to the superclass.
     */
    private List<Batch> dataList;
    /**
     * The full list, copied from dataList the first time filtering runs. It stays null until then,
     * and every later search filters this copy.
     */
    private List<Batch> dataListAllItems;
    private Context mContext;
    private int itemLayout;
    private ListFilter listFilter = new ListFilter();

    public BatchSingleSelectArrayAdapter(Context context, int resource, List<Batch> data) {
        super(context, resource, data);
        this.dataList = data;
        this.mContext = context;
        this.itemLayout = resource;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }



    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * dataList is only reassigned on the UI thread.
     */
    public class ListFilter extends Filter {

        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken lazily so that a later, shorter search can widen the results
            // again after an earlier one narrowed dataList.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<Batch>(dataList);
                }
            }

            // A null or empty prefix restores the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                //un weighted search
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<Batch> matchValues = new ArrayList<Batch>(0);

                // The match is a case-insensitive substring test. For example, the prefix "mor"
                // keeps "Morning A" and "Evening Mor2" but drops "Noon".
                for (Batch dataItem : dataListAllItems) {
                    if (dataItem.getBatchName().toLowerCase().contains(searchStrLowerCase))
                        matchValues.add(dataItem);
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList<Batch>) results.values;
            } else {
                dataList = null;
            }
            // When there are no matches, the data set is invalidated instead of being reported as
            // changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    @Override
    public Filter getFilter() {
        return listFilter;
    }

    @Override
    public Batch getItem(int position) {
        // Each requested batch name is logged under the tag CustomListAdapter before the batch is
        // returned.
        Log.d("CustomListAdapter", dataList.get(position).getBatchName());
        return dataList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is given; itemLayout is inflated only for new rows.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(this.itemLayout, parent, false);
        }



        Batch batch = getItem(position);

        convertView.setTag(batch);

        TextView textView = (TextView) convertView.findViewById(R.id.tvName);

        // The status is compared case-insensitively with the enum names. Any other status leaves
        // the text color as it is.
        if (batch.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.batchStatusCurrent));
        } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.batchStatusDemo));
        } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.batchStatuscomplete));
        }

        textView.setText(batch.getBatchName());

        return convertView;
    }

}
