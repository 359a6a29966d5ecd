/*
 * Checks that CustomDialogWithMsg keeps one Dialog for both its loading and fail-message states,
 * that a fail message leaves it open, and that only its dismiss closes it and fires the dismiss
 * listener.
 */
package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogWithMsgTest {

    @Test
    public void oneDialogShowsLoadingThenTheMessageAndCallsTheListenerOnlyWhenClosed() {
        // A set-up activity supplies the window the dialog is shown in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialogWithMsg customDialogWithMsg = new CustomDialogWithMsg(activity, true);
        Dialog dialog = customDialogWithMsg.dialog;
        assertNotNull(dialog);
        // A one-element array lets the anonymous listener record the dismissal from inside its
        // method.
        final boolean[] dismissed = {false};
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed[0] = true;
            }
        });

        customDialogWithMsg.showLoading("Loading...");
        assertTrue(dialog.isShowing());
        customDialogWithMsg.showFailMessage("ERROR: Unable to reach the server", true);
        // Idling the main looper runs anything posted by the message call before the checks below.
        ShadowLooper.idleMainLooper();

        // assertSame proves the fail message reused the loading dialog rather than opening a new
        // one.
        assertSame(dialog, customDialogWithMsg.dialog);
        assertTrue(dialog.isShowing());
        assertFalse(dismissed[0]);

        customDialogWithMsg.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }
}
