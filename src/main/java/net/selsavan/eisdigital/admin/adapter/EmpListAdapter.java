/*
 * Shows a list of LabelValueBean items as checkboxes in a RecyclerView and keeps each bean's
 * checked flag in step with its checkbox. onCreateViewHolder inflates list_item, and the holder
 * looks up the checkbox once. onBindViewHolder fills that checkbox from the bean at its position
 * and attaches a listener that writes every toggle back into the same bean. The list itself
 * therefore holds the selection across scrolling and view reuse.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsavan.util.LabelValueBean;

import java.util.List;

import net.selsavan.eisdigital.R;

public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.BatchListViewHolder> {
		
		Context context;
		List<LabelValueBean> empList;

		public EmpListAdapter(Context context, List<LabelValueBean> empList) {
			this.context = context;
			this.empList = empList;
		}

    @Override
    public BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item, parent, false);
        BatchListViewHolder myViewHolder = new BatchListViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(BatchListViewHolder holder, int position) {
        final LabelValueBean currentObject = empList.get(position);

        final CheckBox cbBatch = holder.cbBatch;

        // detach the old listener so recycling the view does not change the previous item
        cbBatch.setOnCheckedChangeListener(null);

        cbBatch.setText("");
        // The listener is attached before setChecked, so the setChecked call below fires it once
        // and writes the bean's own flag back into it, leaving the value unchanged.
        cbBatch.setOnCheckedChangeListener(new OnCheckedChangeListener(currentObject));

        cbBatch.setChecked(currentObject.isChecked());

        cbBatch.setText(currentObject.getValue());
    }

    @Override
    public int getItemCount() {
        return empList.size();
    }

    class BatchListViewHolder extends RecyclerView.ViewHolder {
			CheckBox cbBatch;
        public BatchListViewHolder(View itemView) {
            super(itemView);
            
            this.cbBatch = (CheckBox) itemView.findViewById(R.id.cbTopic);
        }
    }

     /**
      * Shares its simple name with CompoundButton.OnCheckedChangeListener. Inside this adapter the
      * bare name means this class, which holds one bean and copies each new checked state into it.
      */
     class OnCheckedChangeListener  implements CompoundButton.OnCheckedChangeListener{
        
        LabelValueBean emp;

      public OnCheckedChangeListener(LabelValueBean emp) {
          this.emp = emp;
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              this.emp.setChecked(isChecked);
          
        }
      }
}
