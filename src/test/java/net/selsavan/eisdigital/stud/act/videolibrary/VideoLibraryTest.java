/*
 * Robolectric tests of the student video library: the list request and its first row, playing a
 * video and switching to another one from the list beside it, a tag choice that is cancelled, and
 * the redirect when no library is set up. Each test gets a new StudentApp, opens the library
 * through the nav_videoLib menu item, and checks what each eisvideolib path received after URL
 * decoding.
 */
package net.selsavan.eisdigital.stud.act.videolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.net.URLDecoder;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    /**
     * Created before every test and stopped after it.
     */
    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    private static View row(Activity library, int position) {
        ListView list = library.findViewById(R.id.listviewVideoLibrary);
        // getView with a null convertView inflates a new row for the position, so the row does not
        // have to be on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String sent(String path) throws Exception {
        // Decoding lets batchIds=11,12 be matched as written, because the encoded comma would not
        // match.
        return URLDecoder.decode(student.sent(path), "UTF-8");
    }

    @Test
    public void theLibraryListsTheVideosOfTheStudentsBatches() throws Exception {
        Activity library = student.open(R.id.nav_videoLib);

        String request = sent("/eisvideolib/rest/student/getVideosData");
        // The request names user 501 in the Student role and both batches, 11 and 12, separated by
        // a comma.
        assertTrue(request, request.contains("userId=501") && request.contains("role=Student") && request.contains("batchIds=11,12"));
        assertEquals("Java collections overview\nLists, sets and maps\n02/03/2024\n", StudentApp.texts(row(library, 0)));
    }

    @Test
    public void aVideoPlaysWithItsDetailsAndTheOtherVideos() throws Exception {
        Activity library = student.open(R.id.nav_videoLib);

        row(library, 0).findViewById(R.id.btnPlay).performClick();
        Activity player = AppDriver.next();

        assertTrue(sent("/eisvideolib/rest/student/playVideo").contains("videoId=201"));
        assertTrue(sent("/eisvideolib/rest/student/getRestVideos").contains("batchIds=11,12"));
        // The video URI must be the app's rootUrl followed by the upload path that belongs to
        // video 201.
        assertEquals(student.app.rootUrl + "/eisvideouploads/java/collections.mp4",
                shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString());
        String shown = StudentApp.texts(player);
        // "14" and "Java streams" must both appear on the player screen along with the title; Java
        // streams is the entry tapped next.
        assertTrue(shown, shown.contains("Java collections overview") && shown.contains("14") && shown.contains("Java streams"));

        ((LinearLayout) player.findViewById(R.id.layoutBatchList)).getChildAt(0).performClick();
        // Tapping the first entry of layoutBatchList switches the player to Java streams, whose
        // tags Java and Streams must be the only texts under tags.
        AppDriver.settle();
        assertEquals("Java streams", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Java\nStreams\n", StudentApp.texts(player.findViewById(R.id.tags)));
    }

    @Test
    public void tagsTickedAndThenCancelledAreNotSearchedFor() throws Exception {
        VideoLibraryActivity library = (VideoLibraryActivity) student.open(R.id.nav_videoLib);
        // toggleSearchCriteria opens the search dialog; its tags field opens a second dialog whose
        // list rows are built with getView, like the rows above.
        library.toggleSearchCriteria(null);
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.tvTags).performClick();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = tags.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.courseCheckbox).performClick();

        // The first tag is ticked, the tag dialog is cancelled with its negative button, and the
        // search is then applied; the request must carry no tagIds key at all.
        tags.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        search.findViewById(R.id.apply).performClick();
        AppDriver.settle();

        String request = sent("/eisvideolib/rest/student/getVideosData");
        assertFalse(request, request.contains("tagIds"));
    }

    @Test
    public void withoutAVideoLibraryTheStudentIsToldItIsNotConfigured() throws Exception {
        // The videoLibrary reply is an empty JSON object.
        student.reply("eisc/rest/student/videoLibrary", "{}");
        StudentDashboardActivity dashboard = student.login();
        // The vid_lib_url_store preferences are emptied after login and before the menu choice, so
        // nothing login stored there remains when the library opens.
        dashboard.getSharedPreferences("vid_lib_url_store", Context.MODE_PRIVATE).edit().clear().commit();

        StudentApp.choose(dashboard, R.id.nav_videoLib);
        Activity library = AppDriver.next();

        // The library screen must finish itself and start VideoLibNotConfigured.
        assertTrue(library.isFinishing());
        assertEquals(VideoLibNotConfigured.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }
}
