/*
 * Builds one Dialog in code, whose vertical panel holds a spinner, a bold title, a message and an
 * OK button. Every public show method goes through show, which recolours for the white or dark
 * style. show also switches between loading (spinner, no button) and a message (button, no
 * spinner). show never resets the dismiss listener, so one set for a result stays in force for
 * later messages on this object.
 */
package net.selsavan.eisdigital.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One dialog per screen: it shows loading and then, in the same window, the message, so a
 * listener set on dialog stays in force. isWhitish picks a white or a dark panel.
 */
public class CustomDialogWithMsg {
    // title colours {on white, on dark}
    private static final int[] SUCCESS_COLOR = {Color.rgb(46, 125, 50), Color.rgb(165, 214, 167)};
    private static final int[] FAIL_COLOR = {Color.rgb(198, 40, 40), Color.rgb(239, 154, 154)};
    private static final int[] NEUTRAL_COLOR = {Color.rgb(21, 101, 192), Color.rgb(144, 202, 249)};

    public Dialog dialog;
    private LinearLayout panel;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnOk;

    /**
     * isCancelable decides whether Back and outside touches may close the dialog. All four views
     * are added once here; show only changes their visibility, text and colours.
     */
    public CustomDialogWithMsg(Context context, boolean isCancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(isCancelable);

        // 20 dp converted to pixels: at density 2.0 that is 40 px. The message gets half of that
        // above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvMessage = new TextView(context);
        tvMessage.setTextSize(16);
        tvMessage.setPadding(0, pad / 2, 0, pad / 2);
        btnOk = new Button(context);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only dismisses; anything that should follow is left to the dismiss listener.
                dialog.dismiss();
            }
        });
        panel.addView(progressBar);
        panel.addView(tvTitle);
        panel.addView(tvMessage);
        panel.addView(btnOk);
        dialog.setContentView(panel);
    }

    public void showLoading(String msg) {
        // Loading always uses the white panel with no title, and its OK button is hidden. On a
        // non-cancelable dialog it therefore stays until the next show or dismiss.
        show(true, null, NEUTRAL_COLOR, msg, true);
    }

    public void showFailMessage(String msg, boolean isWhitish) {
        show(false, "Failed", FAIL_COLOR, msg, isWhitish);
    }

    public void showSuccessMessage(String msg, boolean isWhitish) {
        show(false, "Success", SUCCESS_COLOR, msg, isWhitish);
    }

    public void showDialogMessage(String title, String msg, boolean isWhitish) {
        show(false, title, NEUTRAL_COLOR, msg, isWhitish);
    }

    public void showAccessDeniedDialog(Context context, String msg) {
        show(false, "Access Denied", FAIL_COLOR, msg, true);
    }

    /** The listener (may be null) replaces the dialog's dismiss listener. */
    public void showAccessDeniedDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        // Set before showing, so the listener is already in place when the message appears.
        dialog.setOnDismissListener(listener);
        showAccessDeniedDialog(context, msg);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        // Guarded so that calling it when the dialog is not shown does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(boolean loading, String title, int[] titleColor, String msg, boolean isWhitish) {
        panel.setBackgroundColor(isWhitish ? Color.WHITE : Color.rgb(55, 71, 79));
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnOk.setVisibility(loading ? View.GONE : View.VISIBLE);
        // A null or empty title hides the title line, as loading does.
        tvTitle.setVisibility(StringUtility.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        // Index 0 is the colour for the white panel and index 1 for the dark one.
        tvTitle.setTextColor(titleColor[isWhitish ? 0 : 1]);
        tvMessage.setText(msg);
        tvMessage.setTextColor(isWhitish ? Color.rgb(33, 33, 33) : Color.WHITE);
        // An already showing window has its content swapped in place. Going from loading to a
        // result therefore needs no second dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
