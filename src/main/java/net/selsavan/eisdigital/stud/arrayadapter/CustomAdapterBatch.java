/*
 * Shows batches as checkbox rows for multi-selection and turns the chosen batches into a
 * comma-separated id string. getView builds each row and restores its checkbox from
 * selectedBatches. Clicks on either the checkbox or the label go through
 * handleItemCheckUncheckForBatch, which adds or removes the tagged Batch. The selection is matched
 * by batchId, so it survives rows being rebuilt, and prepareSelectedBatchIds reads it when the
 * caller needs the result.
 */
package net.selsavan.eisdigital.stud.arrayadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.selsavan.eisdigital.R;

public class CustomAdapterBatch extends ArrayAdapter<Batch> {

    private final Context context;
    List<Batch> batchList;
    /**
     * Holds the selected batches in the order they were checked. This order sets the order of ids
     * in prepareSelectedBatchIds.
     */
    Vector<Batch> selectedBatches = new Vector<>();

    public CustomAdapterBatch(Context context, List<Batch> batchList) {
        // Passes -1 as the layout resource because getView inflates its own row layout.
        super(context, -1, batchList);
        this.context = context;
        this.batchList = batchList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call; convertView is not reused.
        View rowView = layoutInflater.inflate(R.layout.batch_dialog_list_view_layout, parent, false);
        // Any failure while filling the row is logged, and the partly filled row is still
        // returned.
        try {
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.batchCheckbox);
            TextView textView = (TextView) rowView.findViewById(R.id.label);
            Batch batch = batchList.get(position);
            textView.setText(batch.getBatchName());
            textView.setTag(batch);
            // The Batch is tagged on both views so that click handling can read it back from the
            // checkbox.
            checkBox.setTag(batch);
            if (batch.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())) {
                textView.setTextColor(context.getResources().getColor(R.color.batchStatusCurrent));
            } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())) {
                textView.setTextColor(context.getResources().getColor(R.color.batchStatusDemo));
            } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())) {
                textView.setTextColor(context.getResources().getColor(R.color.batchStatuscomplete));
            }

            // Rows are rebuilt when they scroll back into view, so the checkbox state is restored
            // from selectedBatches by matching batchId.
            for (Batch tempBatch : selectedBatches) {
                if (tempBatch.getBatchId().equals(batch.getBatchId())) {
                    checkBox.setChecked(true);
                    break;
                }

            }
            checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    handleItemCheckUncheckForBatch(cb);
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the label and checkbox to share a LinearLayout parent, with the
                    // checkbox as its first child. Clicking the label flips that checkbox by hand
                    // before the selection is updated.
                    LinearLayout l = ((LinearLayout) v.getParent());
                    CheckBox cb = (CheckBox) l.getChildAt(0);
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                    handleItemCheckUncheckForBatch(cb);
                }
            });

        } catch (Exception e) {
            Log.e("==CustomAdapterBatch==", "" + e);
        }

        return rowView;
    }

    /**
     * Reads the Batch from the checkbox tag and brings selectedBatches in line with the checkbox's
     * new state.
     */
    private void handleItemCheckUncheckForBatch(CheckBox cb) {
        Batch currentBatch = (Batch) cb.getTag();
        if (cb.isChecked()) {
            selectedBatches.add(currentBatch);
        } else {
            // Unchecking removes the first entry with the same batchId. The iterator is used so
            // the Vector can be changed while it is being walked.
            Iterator<Batch> iterator = selectedBatches.iterator();
            while (iterator.hasNext()) {
                Batch tempBatch = iterator.next();
                if (tempBatch.getBatchId().equals(currentBatch.getBatchId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Joins the selected ids with commas and no spaces. For example, batches 4 then 9 give "4,9",
     * and an empty selection gives an empty string.
     */
    public String prepareSelectedBatchIds() {
        String batchIdsInCommaSep = "";
        if (selectedBatches.size() > 0) {
            batchIdsInCommaSep = batchIdsInCommaSep + "";
            Iterator<Batch> iterator = selectedBatches.iterator();
            int index = 0;
            while(iterator.hasNext()){
                batchIdsInCommaSep = batchIdsInCommaSep +
                        iterator.next().getBatchId().toString();
                // The comma is skipped after the last id by comparing the running index with size
                // minus one.
                if(index <  selectedBatches.size() - 1)
                    batchIdsInCommaSep = batchIdsInCommaSep + ",";
                index++;
            }
            batchIdsInCommaSep = batchIdsInCommaSep + "";
        }
        return batchIdsInCommaSep;

    }
}
