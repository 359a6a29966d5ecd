/*
 * Fills one visitor row: the initial letter, in and out times, name, contact, and optional
 * purpose, organization and address sections. An open visit, with no out time, shows the mark-out
 * button tagged with its visitor DTO; a closed visit shows the out time instead.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.base.dto.VisitorDetailDto;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.StringUtility;

public class VisitorListViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    Context context;

    public VisitorListViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
    }

    /**
     * Looks up the views on every bind instead of caching them, and sets every view in both
     * branches so a recycled row keeps nothing from its previous visitor.
     */
    void bind(VisitorDetailDto visitorDetailDto) {
        LinearLayout layoutBtnMarkOut = (LinearLayout) itemView.findViewById(R.id.layoutBtnMarkOut);
        Button btnMarkOut = (Button) itemView.findViewById(R.id.btnMarkOut);
        TextView tvIconText = (TextView) itemView.findViewById(R.id.tvIconText);
        TextView tvTimeFrom = (TextView) itemView.findViewById(R.id.tvTimeFrom);
        TextView tvTimeTo = (TextView) itemView.findViewById(R.id.tvTimeTo);

        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        TextView tvContact = (TextView) itemView.findViewById(R.id.tvContact);
        TextView textViewDay = (TextView) itemView.findViewById(R.id.tvPurpose);
        TextView tvOrganization = (TextView) itemView.findViewById(R.id.tvOrganization);
        TextView tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);

        // The icon shows the name's first character in upper case, so "visitor" gives "V"; an
        // empty name throws StringIndexOutOfBoundsException.
        tvIconText.setText(visitorDetailDto.getVisitorName().substring(0, 1).toUpperCase());
        tvTimeFrom.setText(visitorDetailDto.getInTimeStr());
        // An out time marks the visit as closed: the time is shown and the mark-out button is
        // hidden.
        if(StringUtility.isNotEmpty(visitorDetailDto.getOutTimeStr())) {
            tvTimeTo.setText(visitorDetailDto.getOutTimeStr());
            tvTimeTo.setVisibility(View.VISIBLE);
            layoutBtnMarkOut.setVisibility(View.GONE);
            layoutBtnMarkOut.setVisibility(View.GONE);
        } else {
            tvTimeTo.setVisibility(View.GONE);
            layoutBtnMarkOut.setVisibility(View.VISIBLE);
            // The button carries the visitor DTO as its tag, so code handling its click can read
            // the visitor from the view.
            btnMarkOut.setTag(visitorDetailDto);

        }
        tvName.setText(visitorDetailDto.getVisitorName());

        if (StringUtility.isNotEmpty(visitorDetailDto.getContactNo())) {
            tvContact.setText(visitorDetailDto.getContactNo());
        } else {
            // Cleared explicitly so a recycled row does not show the previous visitor's number.
            tvContact.setText("");
        }

        // Each optional field hides its whole section, not just the text, when it is empty.
        if (StringUtility.isNotEmpty(visitorDetailDto.getPurposeOfVisit())) {
            itemView.findViewById(R.id.layoutPurpose).setVisibility(View.VISIBLE);
            textViewDay.setText(visitorDetailDto.getPurposeOfVisit());
        } else {
            itemView.findViewById(R.id.layoutPurpose).setVisibility(View.GONE);
        }
        if (StringUtility.isNotEmpty(visitorDetailDto.getOrganization())) {
            itemView.findViewById(R.id.layoutOrganization).setVisibility(View.VISIBLE);
            tvOrganization.setText(visitorDetailDto.getOrganization());
        } else {
            itemView.findViewById(R.id.layoutOrganization).setVisibility(View.GONE);
        }
        if (StringUtility.isNotEmpty(visitorDetailDto.getAddress())) {
            itemView.findViewById(R.id.layoutAddress).setVisibility(View.VISIBLE);
            tvAddress.setText(visitorDetailDto.getAddress());
        } else {
            itemView.findViewById(R.id.layoutAddress).setVisibility(View.GONE);
        }
    }
}
