/*
 * Tests the student feedback form. Fields are filled directly, and a file is attached by answering
 * the chooser with a picked file's URI. Saving sends a multipart request, and its printed body is
 * searched for each part. A file name with special characters, or empty feedback, must keep the
 * form open and send nothing.
 */
package net.selsavan.eisdigital.stud.act.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.student.bo.feedback.StudentFeedbackListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddFeedbackTest {

    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    /** Taps Attach and picks the file in the chooser that opens. */
    private static void attach(AddFeedbackActivity form, File file) {
        form.btnAttach.performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result is delivered against the same chooser intent, so the form handles it as the
        // answer to its own request.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void feedbackIsSentWithItsAttachment() throws Exception {
        AddFeedbackActivity form = (AddFeedbackActivity) student.open(R.id.nav_feedback);
        // The file sits in a new temp directory so its name is exact, and its text must appear in
        // the sent body.
        File notes = Files.createTempDirectory("picked").resolve("notes.txt").toFile();
        Files.write(notes.toPath(), "attached text".getBytes());

        assertEquals("Student User", form.tvStudName.getText().toString());
        // Position 1 of the quick-feedback spinner is the "Good teaching" option expected in the
        // body.
        form.spQuickFeedback.setSelection(1);
        form.etFeedback.setText("Please add weekend batches");
        attach(form, notes);
        assertEquals("notes.txt", form.tvFileName.getText().toString());
        form.btnSave.performClick();
        AppDriver.settle();

        // The printed log holds every request since the start, so the body is cut from the
        // saveFeedback line onward.
        String body = student.printed().substring(student.printed().indexOf("/rest/student/saveFeedback"));
        assertTrue(body, body.contains("Good teaching") && body.contains("Please add weekend batches")
                && body.contains("name=\"feedbackAttachment\"; filename=\"notes.txt\"") && body.contains("attached text")
                && body.contains("token-student"));
        assertTrue(AppDriver.shownText().contains("Feedback is saved"));
        // The confirmation dialog is dismissed before the feedback list is expected to start.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(StudentFeedbackListActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void emptyFeedbackAndAFileNameWithSpecialSignsAreRefused() throws Exception {
        AddFeedbackActivity form = (AddFeedbackActivity) student.open(R.id.nav_feedback);
        File badName = Files.createTempDirectory("picked").resolve("notes#1.txt").toFile();
        Files.write(badName.toPath(), "x".getBytes());

        // The # in the name is refused: the file name view is hidden and the error text shown
        // instead.
        attach(form, badName);
        assertEquals(View.GONE, form.tvFileName.getVisibility());
        assertTrue(form.tvErrorMsg.getText().toString().startsWith("Special Char not allowed"));

        // With no feedback text, saving puts an error on the field, sends no request and leaves
        // the form open.
        form.btnSave.performClick();
        AppDriver.settle();
        assertEquals("Please enter feedback", form.etFeedback.getError().toString());
        assertNull(student.sent("/rest/student/saveFeedback"));
        assertFalse(form.isFinishing());
    }
}
