/*
 * Robolectric tests of push message handling. receive builds a RemoteMessage data map, passes it
 * to a service instance set up through Robolectric, and waits until every WorkManager job tagged
 * with NotifWorker's class name has finished. The tests then check the shadow
 * NotificationManager's notifications and the intents behind their taps, the requests recorded for
 * update actions, the stored session, and inbox rows laid out at a fixed size. WorkManager is
 * reset before each test so that it can be initialized again.
 */
package net.selsavan.eisdigital.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.InboxActivity;
import net.selsavan.eisdigital.InboxAttendanceActivity;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.SplashActivity;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.db.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A push message: notified with its tap target, stored by NotifWorker and acted on by its action; the inboxes. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private AppDriver app;
    /**
     * This is the application context; notifications and shared preferences are read from it.
     */
    private Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the platform starts WorkManager with the app (androidx.startup's provider from the work-runtime manifest)
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // The default instance and the delegate are cleared so that initialize can run again in
        // each test, because WorkManager refuses a second initialization.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(context, new Configuration.Builder().build());
        app = new AppDriver(AppDriver.DATA);
        // Unlike the other test classes, recording starts after the driver is built.
        Requests.record();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    private static void receive(String action, String title, String body, String... more) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", action);
        data.put("title", title);
        data.put("body", body);
        data.put("msgDateTime", "1700000000000");
        data.put("instituteId", "1");
        // Extra arguments are read as key/value pairs, so "tag", "TAG_Payment" puts
        // tag=TAG_Payment. A pair can override the fixed keys, and an odd count throws at more[i +
        // 1].
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        // onMessageReceived is called directly on the set-up service, as if the message had
        // arrived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        awaitWork();
    }

    /** Lets WorkManager run the queued NotifWorker to its end (it starts work on the main thread). */
    private static void awaitWork() {
        // The loop polls every 20 ms for up to 30 seconds and settles the main looper on each
        // pass, because the worker is started on the main thread.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                AppDriver.settle();
                boolean done = true;
                for (WorkInfo work : WorkManager.getInstance().getWorkInfosByTag(NotifWorker.class.getName()).get()) {
                    // done starts as true, so an empty list of jobs counts as finished.
                    done &= work.getState().isFinished();
                }
                if (done) {
                    // A last settle runs any UI updates posted after the work ended.
                    AppDriver.settle();
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Interruption and failures while reading the work info are turned into test failures.
            throw new AssertionError(e);
        }
        throw new AssertionError("the push message's work did not end");
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapTarget(Notification notification) {
        // This is the intent saved in the notification's content PendingIntent, which is what a
        // tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static View row(Activity inbox, int position) {
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recyclerInbox);
        // The list is measured and laid out at 480 by 800 so that it creates child views.
        // getChildAt then indexes the laid-out children, and those match adapter positions only
        // while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageIsNotifiedStoredAndShownInTheInbox() {
        app.loginAs("admin", "secret1");

        receive("ACT_BO_TXN", "Fee received", "Rs 500 from <b>Asha</b>", "tag", "TAG_Payment");

        Notification notification = notifications().get(0);
        assertEquals("Fee received", notification.extras.getString(Notification.EXTRA_TITLE));
        // The body's <b> markup is dropped from the notification text.
        assertEquals("Rs 500 from Asha", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(InboxActivity.class.getName(), tapTarget(notification).getComponent().getClassName());

        // the tap opens the inbox also when the app's process has ended since: no database is open
        ReflectionHelpers.setStaticField(BaseService.class, "db", null);
        ReflectionHelpers.setStaticField(BaseService.class, "helper", null);
        // The inbox is started with the tap's own intent and must reopen the database to read the
        // stored message.
        Activity inbox = AppDriver.start(InboxActivity.class, tapTarget(notification));
        View first = row(inbox, 0);
        assertEquals("Fee received", text(first, R.id.title));
        assertEquals("Rs 500 from Asha", text(first, R.id.body));
        // The tag TAG_Payment is shown without its prefix, as Payment.
        assertEquals("Payment", text(first, R.id.msgType));
    }

    @Test
    public void anAttendanceMessageReachesTheOpenAttendanceInboxAndStaysThere() {
        app.loginAs("admin", "secret1");
        Activity inbox = AppDriver.start(InboxAttendanceActivity.class, null);
        // The empty inbox shows its no-message view before any message arrives.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.tvNoMessage).getVisibility());

        receive("ACT_ATTN_BO_NOTIF", "Fees_Due", "Asha is present", "tag", "TAG_Present");

        assertEquals(InboxAttendanceActivity.class.getName(), tapTarget(notifications().get(0)).getComponent().getClassName());
        // The title Fees_Due is shown with a space in place of the underscore, and the inbox that
        // is already open updates without being reopened.
        assertEquals("Fees Due", text(row(inbox, 0), R.id.title));
        assertEquals(View.GONE, inbox.findViewById(R.id.tvNoMessage).getVisibility());

        // A newly started inbox shows the same message, so it was stored, not only displayed.
        Activity reopened = AppDriver.start(InboxAttendanceActivity.class, null);
        assertEquals("Asha is present", text(row(reopened, 0), R.id.body));
        assertEquals("Present", text(row(reopened, 0), R.id.msgType));
    }

    @Test
    public void permissionAndConfigurationUpdatesAreFetchedWithoutANotification() {
        app.loginAs("admin", "secret1");

        receive("ACT_UPDATE_PERMISSION", "Permissions", "changed", "userId", "101");
        receive("ACT_UPDATE_CONFIGURATION", "Settings", "changed");

        // Neither update action posts a notification.
        assertTrue(notifications().isEmpty());
        String permissions = Requests.last("admin/loadPermissionApp");
        assertTrue(permissions.contains("userId=101"));
        // The permission request carries the userId from the message and the admin session's
        // access token.
        assertTrue(permissions.contains("access_token=token-admin"));
        // The configuration request's instituteId matches the value that receive puts in every
        // message.
        assertTrue(Requests.last("admin/getAllFormConfigForMobile").contains("instituteId=1"));
    }

    @Test
    public void aForcedLogoutEndsTheSessionAndItsTapOpensLogin() {
        app.loginAs("admin", "secret1");

        receive("ACT_FORCE_LOGOUT", "Logged out", "Your session was closed by the institute");

        assertEquals(LoginActivity.class.getName(), tapTarget(notifications().get(0)).getComponent().getClassName());
        // The forced logout clears both the static token and the stored preference.
        assertNull(LoginActivity.EISC_ACCESS_TOKEN);
        assertNull(context.getSharedPreferences("my_pref_store", Context.MODE_PRIVATE).getString("access_token", null));
    }

    @Test
    public void anAppUpdateMessageOpensTheStore() {
        app.loginAs("admin", "secret1");

        receive("ACT_UPDATE_EIS_APP", "New version", "Please update the app");

        Intent target = tapTarget(notifications().get(0));
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        // The tap opens a view intent for the store page of the app's own package.
        assertEquals("market://details?id=net.selsavan.eisdigital", target.getDataString());
    }

    @Test
    public void withoutASessionTheTapOpensTheSplash() {
        // The stored session is removed and there is no login, so no session exists when the
        // message arrives.
        LoginService.removeSharedPreferences(context.getSharedPreferences("my_pref_store", Context.MODE_PRIVATE));

        receive("ACT_Message", "Welcome", "Classes start Monday");

        Intent target = tapTarget(notifications().get(0));
        // The target is checked for null before its component is read.
        assertNotNull(target);
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
    }
}
