/*
 * Holds the four child views of one batch attendance row: name, number, strip and attendance
 * switch. They are found by id once, in the constructor, so an adapter can rebind them without
 * searching again.
 */
package net.selsavan.eisdigital.recycler.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class BatchAttendanceViewHolder extends RecyclerView.ViewHolder {
    public TextView tvUserName;
    public TextView tvEnqRegNo;
    public View viewStrip;
    public Switch switchAtt;

    /**
     * The inflated row must contain all four ids; any id not found leaves its field null.
     */
    public BatchAttendanceViewHolder(View view) {
        super(view);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvEnqRegNo = view.findViewById(R.id.tvEnqRegNo);
        viewStrip = view.findViewById(R.id.viewStrip);
        switchAtt = view.findViewById(R.id.switchAtt);
    }
}
