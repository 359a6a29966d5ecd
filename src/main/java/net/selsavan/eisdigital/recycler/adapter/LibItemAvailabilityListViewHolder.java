/*
 * Fills one library row with a cover picture, name, item code, availability and description, all
 * taken from the DTO's item. When the item has a cover path, the picture comes from an upload URL
 * that is also stored as a tag on the row view; otherwise a built-in drawable is shown.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavan.library.dto.LibraryBookSearchDto;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class LibItemAvailabilityListViewHolder extends RecyclerView.ViewHolder {

    Context context;
    View itemView;

    public LibItemAvailabilityListViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
    }


    void bind(LibraryBookSearchDto libraryBookSearchDto){

        ImageView ivCoverImage = itemView.findViewById(R.id.ivCoverImage);
        TextView tvBookName = itemView.findViewById(R.id.tvBookName);
        TextView tvItemCode = itemView.findViewById(R.id.tvItemCode);
        TextView tvAvailable = itemView.findViewById(R.id.tvAvailable);
        TextView tvDescription = itemView.findViewById(R.id.tvDescription);

        // getItem() must be non-null, because every field below reads from it.
        if (StringUtility.isNotEmpty(libraryBookSearchDto.getItem().getItemCoverPath())) {

            String itemCoverPath = libraryBookSearchDto.getItem().getItemCoverPath();

            // The URL joins the upload root, the fixed "eiscuploads" folder, the logged-in
            // institute code and the stored relative path, in that order.
            String coverUrl = HttpUtil.EISC_UPLOAD_ACCESS_ROOT + "/eiscuploads/"
                    + LoginActivity.INST_CODE + "/" + itemCoverPath;

            // The tag is keyed by the image view id and is set or cleared on every bind, so it
            // always matches the row currently shown.
            itemView.setTag(R.id.ivCoverImage, coverUrl);
            UtilityService.setPictureToImageViewByURL(ivCoverImage, coverUrl);

        } else {

            // Cleared so a recycled row does not keep the previous item's URL.
            itemView.setTag(R.id.ivCoverImage, null);
            ivCoverImage.setImageResource(R.drawable.logo_drawer);
        }

        tvBookName.setText(libraryBookSearchDto.getItem().getName());
        tvItemCode.setText(libraryBookSearchDto.getItem().getItemCode());

        // availBook must be non-null. A count of 3 shows "Available 3" in the profit colour, while
        // 0 or less shows "Unavailable" in the loss colour.
        if(libraryBookSearchDto.getAvailBook().intValue() > 0 ) {
            tvAvailable.setTextColor(context.getResources().getColor(R.color.profit_color));
            tvAvailable.setText("Available " + libraryBookSearchDto.getAvailBook());
        } else {
            tvAvailable.setTextColor(context.getResources().getColor(R.color.loss_color));
            tvAvailable.setText("Unavailable");
        }

        tvDescription.setText(libraryBookSearchDto.getItem().getDescription());

    }
}
