/*
 * Opens each read-only student screen from the dashboard drawer and checks what it shows. Texts
 * are read with StudentApp.texts, so the rows of lists are included. Actions are checked by their
 * effects: requests queued on Robolectric's DownloadManager shadow, and the intent started for the
 * browser or the fee schedule. Each test builds a new StudentApp on a fresh data copy, so a reply
 * rewritten in one test does not carry into the next.
 */
package net.selsavan.eisdigital.stud.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.student.bo.FeesScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoScreensTest {

    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    /**
     * Builds the row straight from the list's adapter with no view to reuse, so it can be searched
     * or clicked without a layout pass.
     */
    private static android.view.View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void attendanceShowsEachBatchWithItsTotals() {
        Activity screen = student.open(R.id.nav_attendance);

        // The summary request asks for moredate=7.
        assertTrue(student.sent("/rest/student/attendanceSummary").contains("moredate=7"));
        String shown = StudentApp.texts(screen);
        // Each batch appears as its title followed by present, absent, total and last-present
        // lines in that order; a batch with no presence shows N/A as the last date.
        assertTrue(shown, shown.contains("Java Morning (9-11)\nPresent\n18\nAbsent\n2\nTotal classes\n20\nLast present on\n12/03/2024"));
        assertTrue(shown, shown.contains("Web Evening (6-8)\nPresent\n0\nAbsent\n1\nTotal classes\n1\nLast present on\nN/A"));
    }

    @Test
    public void attendanceShowsTheServersErrorInPlaceOfTheList() throws Exception {
        // When the summary reply is an error string, the screen shows that string in place of the
        // list.
        student.reply("eisc/rest/student/attendanceSummary", "ERROR: Session expired");

        Activity screen = student.open(R.id.nav_attendance);

        assertTrue(StudentApp.texts(screen).contains("ERROR: Session expired"));
    }

    @Test
    public void downloadCentreListsTheFilesAndDownloadsOne() {
        Activity screen = student.open(R.id.nav_download_center);

        String shown = StudentApp.texts(screen);
        assertTrue(shown, shown.contains("Java notes\nJava Morning, 05/03/2024"));
        // The download button queues one DownloadManager request. Its URL points at the
        // DownloadServlet with the stored upload path, the bare file name and the student's access
        // token.
        row(screen, R.id.listViewDownloadItems, 0).findViewById(R.id.imageButtonDownload).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        assertTrue(url, url.endsWith("/eisc/rest/student/DownloadServlet?fileName=uploads/31/java_notes.pdf"
                + "&newFileName=java_notes.pdf&access_token=token-student"));
    }

    @Test
    public void tappingAFileWithoutDescriptionDownloadsIt() throws Exception {
        // This file reply has no description, and tapping the row itself must still queue a
        // download.
        student.reply("eisc/rest/student/listUploadBatchData", "[{\"studentShareDataId\": 33, \"topic\": \"Slides\","
                + " \"date\": \"07/03/2024\", \"fileName\": \"slides.pdf\", \"uploadPath\": \"uploads/33/slides.pdf\"}]");
        Activity screen = student.open(R.id.nav_download_center);

        row(screen, R.id.listViewDownloadItems, 0).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void studyLinkOpensInTheBrowser() {
        Activity screen = student.open(R.id.nav_study);

        assertTrue(StudentApp.texts(screen).contains("Collections tutorial\nJava Morning, 06/03/2024"));
        row(screen, R.id.listViewStudyItems, 0).performClick();

        // The study link must open through an ACTION_VIEW intent that carries the URL from the
        // reply.
        Intent browser = AppDriver.nextStartedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/blog/collections", browser.getDataString());
    }

    @Test
    public void paymentSummaryShowsTheFeesAndOpensTheSchedule() {
        Activity screen = student.open(R.id.nav_payment);

        String shown = StudentApp.texts(screen);
        // Each amount is shown as a label line followed by its value.
        assertTrue(shown, shown.contains("Next Installment Amount\n5000"));
        assertTrue(shown, shown.contains("Remaining Fees\n10000"));
        ArrayList<android.view.View> buttons = new ArrayList<>();
        // The Show Fee Schedule button is found by its text, and tapping it must start
        // FeesScheduleActivity.
        screen.getWindow().getDecorView().findViewsWithText(buttons, "Show Fee Schedule", android.view.View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        assertEquals(FeesScheduleActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void myCoursesShowsTheCoursesAndTheCachedBatches() {
        Activity screen = student.open(R.id.nav_myCourses);

        String shown = StudentApp.texts(screen);
        assertTrue(shown, shown.contains("Java Full Stack"));
        assertTrue(shown, shown.contains("Web Design"));
        // Java Morning comes from the batches cached at login, beside the course names.
        assertTrue(shown, shown.contains("Java Morning"));
    }

    @Test
    public void ownProfileShowsTheStudentsDetails() {
        Activity screen = student.open(R.id.nav_profile);

        // The toolbar title is the student's name followed by the role in brackets.
        assertEquals("Student User (Student)", ((CollapsingToolbarLayout) screen.findViewById(R.id.toolbar_layout)).getTitle());
        String shown = StudentApp.texts(screen);
        assertTrue(shown, shown.contains("9800000001"));
        assertTrue(shown, shown.contains("student@localhost"));
        assertTrue(shown, shown.contains("Parent User"));
        assertTrue(shown, shown.contains("Unpaid"));
    }

    @Test
    public void newsAndEventsShowTheNewsWithItsDate() {
        Activity screen = student.open(R.id.nav_news_event);

        // News is rendered in a WebView, so it is read from the HTML last loaded into the row's
        // firstLine view, which keeps the bold markup and the date.
        WebView news = row(screen, R.id.listViewNewsEvents, 0).findViewById(R.id.firstLine);
        String html = shadowOf(news).getLastLoadData().data;
        assertTrue(html, html.contains("<b>Holiday</b> on Friday") && html.contains("08/03/2024"));
    }
}
