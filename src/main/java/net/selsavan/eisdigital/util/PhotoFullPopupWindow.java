/*
 * Full-screen image viewer built on a focusable PopupWindow that shows itself from its
 * constructor; a caller only has to create it.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

/** Shows an image over the whole screen; a tap closes it. bitmap (if given) is shown instead of the url's image. */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context context, View anchor, String imageUrl, Bitmap bitmap) {
        // The content is a new ImageView sized to the whole screen; true makes the popup
        // focusable.
        super(new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if (bitmap == null) {
            // getBitmapByUrl blocks the caller until the download ends, even on the main thread.
            bitmap = ImageUtility.getBitmapByUrl(imageUrl);
        }
        // With no image the popup is never shown, though the constructed object still reaches the
        // caller.
        if (bitmap == null) {
            Toast.makeText(context, "Image not available", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageView = (ImageView) getContentView();
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The anchor supplies the window to show in; CENTER with zero offsets and full size covers
        // the screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
