/*
 * Builds a focusable PopupWindow around an already inflated view, sized to the display width, and
 * keeps the last one built in a static field so dismissWindow can close it without a reference.
 */
package net.selsavan.eisdigital.stud.popupwindow;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.selsavan.eisdigital.R;

public class CustomPopUp {

    /**
     * Shared by both methods; each onShowPopup call replaces it, so dismissWindow closes only the
     * most recently built window.
     */
    private static PopupWindow popWindow;

    public static PopupWindow onShowPopup(Activity activity, View inflatedView) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display width in pixels; for example 1080 becomes a popup width of 1060 when the margin
        // is taken off below.
        int popupWidth = size.x;

        popWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_popupwindow));
        popWindow.setFocusable(true);
        // Both focusable and outside-touchable, so touches outside the popup can close it.
        popWindow.setOutsideTouchable(true);

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Leave a margin at the screen edges
        popWindow.setWidth(popupWidth-20);

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popWindow;
    }

    public static void dismissWindow() {
        // Does nothing if onShowPopup has never run.
        if(popWindow!=null)
        popWindow.dismiss();
    }
}
