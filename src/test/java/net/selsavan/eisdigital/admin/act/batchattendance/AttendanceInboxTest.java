/*
 * Checks the attendance inbox end to end: notices stored straight into the local push store, a
 * notice delivered through the Firebase messaging service while the inbox is open, and the inbox
 * opened again from that notice's notification. The inbox is reached through MenuManager with the
 * drawer code attendanceInbox and read back through Views.texts on its RecyclerView. The driver is
 * built in @Before and stopped in @After, so the single test uses one backend for its whole run.
 */
package net.selsavan.eisdigital.admin.act.batchattendance;

import static net.selsavan.eisdigital.admin.act.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.selsavan.pushnotify.MsgEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.InboxAttendanceActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.msg.MyFirebaseMessagingService;
import net.selsavan.eisdigital.msg.PushNotificationHandlerService;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttendanceInboxTest {

    /**
     * Action string that marks a notice as an attendance notice; notices saved or delivered with
     * it are the ones this inbox is expected to list.
     */
    private static final String ACTION = MsgEnum.ACT_ATTN_BO_NOTIF.toString();
    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    @Test
    public void inboxShowsStoredAttendanceNoticesAndOnesThatArriveWhileOpen() {
        Activity dashboard = app.loginAs("employee", "secret1");
        // as the push worker stores a notice: another kind of notice stays out of this inbox
        PushNotificationHandlerService store = new PushNotificationHandlerService(dashboard);
        // The store is opened before savePushMessage is called on it.
        store.open();
        // Both notices share a time and institute 1 and differ in title and action, so the action
        // decides which one the inbox shows.
        store.savePushMessage("Fees_Due", "Asha has fees due", ACTION, "{\"tag\":\"ATT_Absent\"}", 1718000000000L, 1);
        store.savePushMessage("Holiday", "School closed", MsgEnum.ACT_NEWS_EVENT.toString(), "", 1718000000000L, 1);

        new MenuManager(dashboard).fn_selectedPosition("attendanceInbox", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        InboxAttendanceActivity inbox = (InboxAttendanceActivity) AppDriver.next();
        View list = inbox.findViewById(R.id.recyclerInbox);
        // "Asha has fees due" has 17 characters, so adding 18 keeps the newline after it; the list
        // must begin with the stored "Fees_Due" title shown as "Fees Due", then the body.
        assertEquals("Fees Due\nAsha has fees due\n", texts(list).substring(0, texts(list).indexOf("Asha has fees due") + 18));
        // The ATT_Absent tag in the stored data is expected to show as "Absent", and the notice
        // saved with the news action must not appear.
        assertTrue(texts(list).contains("Absent") && !texts(list).contains("Holiday"));

        Map<String, String> data = new HashMap<>();
        data.put("title", "Quit");
        data.put("body", "Bala left the batch");
        data.put("action", ACTION);
        data.put("msgDateTime", "1718100000000");
        data.put("instituteId", "1");
        data.put("tag", "ATT_Other");
        // The message map is fed straight to the service's onMessageReceived, as a push arrival
        // is; its data carries the attendance action and a later msgDateTime than the stored
        // notices.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        AppDriver.settle();
        // The list view found earlier is reused, so the arriving notice must appear at the top of
        // the inbox that is already open.
        assertTrue(texts(list), texts(list).startsWith("Quit\nBala left the batch\n"));

        // a tap on the notice's notification opens this inbox, also in a new process (no database opened yet)
        List<Notification> shown = shadowOf((NotificationManager) inbox.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification posted belongs to this arrival; its saved intent is the one a tap
        // would launch.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        ReflectionHelpers.setStaticField(BaseService.class, "db", null);
        inbox = AppDriver.start(InboxAttendanceActivity.class, tap);
        // The stored notice must still be listed after the restart, so it is read back from
        // storage rather than from the earlier screen.
        assertTrue(texts(inbox.findViewById(R.id.recyclerInbox)).contains("Asha has fees due"));
    }
}
