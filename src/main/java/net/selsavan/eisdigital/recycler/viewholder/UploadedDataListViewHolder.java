/*
 * Holds the child views of one uploaded-data row, found by id once in the constructor. The ids are
 * the same ones DownloadListActivity.CustomAdapter looks up in its row layout: two text lines, day
 * and month labels, a description, a download icon and a multi-choice button.
 */
package net.selsavan.eisdigital.recycler.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class UploadedDataListViewHolder extends RecyclerView.ViewHolder {
    public TextView textViewTitle;
    public TextView textViewDesc;
    public TextView textViewDay;
    public TextView textViewMonth;
    public TextView tvDesc;
    public ImageView imageViewDownload;
    /**
     * The multi-choice button is held here like the other views; DownloadListActivity hides its
     * copy of this button in every row.
     */
    public ImageView imgBtnMultiChoice;

    public UploadedDataListViewHolder(View view) {
        super(view);
        this.textViewTitle = (TextView) view.findViewById(R.id.firstLine);
        this.textViewDesc = (TextView) view.findViewById(R.id.secondLine);
        this.textViewDay = view.findViewById(R.id.textViewDay);
        this.textViewMonth = view.findViewById(R.id.textViewMonth);
        this.tvDesc = view.findViewById(R.id.tvDesc);
        this.imageViewDownload = view.findViewById(R.id.imageButtonDownload);
        this.imgBtnMultiChoice = view.findViewById(R.id.imgBtnMultiChoice);
    }
}
