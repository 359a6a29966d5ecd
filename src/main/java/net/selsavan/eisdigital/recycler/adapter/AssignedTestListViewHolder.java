/*
 * Fills one assigned-test row from an OTTestAssignDTO: the first letter of the test name as an
 * icon, the name, the date, and a status that depends on whether a result id exists. Views are
 * looked up again on each bind rather than cached.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsavan.studpane.dto.OTTestAssignDTO;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.StringUtility;

public class AssignedTestListViewHolder extends RecyclerView.ViewHolder {

    Context context;
    View itemView;
    private ColorStateList defaultStatusColors;

    public AssignedTestListViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.defaultStatusColors = ((TextView) itemView.findViewById(R.id.tvTestStatus)).getTextColors();
    }


    void bind(OTTestAssignDTO otTestAssignDTO){

        TextView tvIconText = itemView.findViewById(R.id.tvIconText);
        TextView tvTestName = itemView.findViewById(R.id.tvTestName);
        TextView tvTestDate = itemView.findViewById(R.id.tvTestDate);
        TextView tvTestStatus = itemView.findViewById(R.id.tvTestStatus);
        TextView tvIconResultPaused = itemView.findViewById(R.id.tvIconResultPaused);

        // Takes the first character in upper case, e.g. "physics" gives "P". The test name must be
        // non-null and at least one character long, or substring throws.
        tvIconText.setText( otTestAssignDTO.getOttest().getName().substring(0, 1).toUpperCase() );
        tvTestName.setText(otTestAssignDTO.getOttest().getName());
        // An empty date is shown as empty text, so a recycled row does not keep the date it showed
        // before.
        tvTestDate.setText(StringUtility.isNotEmpty(otTestAssignDTO.getOttest().getDot()) ? otTestAssignDTO.getOttest().getDot() : "");

        // A non-null result id marks the test as started but not finished, so the row reads Paused
        // and shows the paused icon. Otherwise it reads Assigned and the icon is removed from the
        // layout.
        if(otTestAssignDTO.getOttestResultId() != null){
            tvTestStatus.setText("Paused");
            tvTestStatus.setTextColor(0xffff0000);
            tvIconResultPaused.setVisibility(View.VISIBLE);
        } else {
            tvTestStatus.setText("Assigned");
            tvTestStatus.setTextColor(defaultStatusColors);
            tvIconResultPaused.setVisibility(View.GONE);
        }

    }
}
