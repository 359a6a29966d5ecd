/*
 * Opens the push message store once in onCreate and keeps it, so loadMessages and Clear inbox
 * share one service. loadMessages filters by the attendance action and LoginActivity.INST_ID and
 * builds a new adapter each time. The receiver is registered only after the first load, because it
 * writes into that adapter, and it is unregistered in onDestroy. Clearing asks for confirmation,
 * deletes the matching messages and reloads.
 */
package net.selsavan.eisdigital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selsavan.pushnotify.MsgEnum;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.msg.PushNotificationHandlerService;
import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.recycler.adapter.InboxAttendanceAdapter;

/**
 * Inbox of the attendance notifications (ACT_ATTN_BO_NOTIF) of the current institute. Messages that
 * arrive while it is open come by a local broadcast on this class's name and are added on top.
 */
public class InboxAttendanceActivity extends AppCompatActivity {

    final String LOG_TAG = "EISDig_InboxAttAct";
    /**
     * The list query and the delete both use this action, so they always select the same set of
     * messages.
     */
    final String ACTION = MsgEnum.ACT_ATTN_BO_NOTIF.toString();

    Context context;
    RecyclerView recyclerInbox;
    TextView tvNoMessage;
    InboxAttendanceAdapter adapter;
    PushNotificationHandlerService pushService;

    /**
     * Local broadcasts arrive on the main thread; the PushMessage is expected under the extra
     * "message", and intents without one are ignored.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            PushMessage message = (PushMessage) intent.getSerializableExtra("message");
            if (message != null) {
                adapter.addAttMessage(message);
                // Scrolling to position 0 brings the newest entry into view, and the empty text is
                // hidden because the list now holds at least one message.
                recyclerInbox.scrollToPosition(0);
                tvNoMessage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        context = this;
        setTitle("Attendance Inbox");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerInbox = (RecyclerView) findViewById(R.id.recyclerInbox);
        tvNoMessage = (TextView) findViewById(R.id.tvNoMessage);
        recyclerInbox.setLayoutManager(new LinearLayoutManager(context));
        // Opened here and reused; loadMessages and the delete rely on it being open.
        pushService = new PushNotificationHandlerService(context);
        pushService.open();

        loadMessages();

        // Registered after loadMessages, since the receiver writes into the adapter that the load
        // creates; the filter action is this class's full name.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(messageReceiver, new IntentFilter(InboxAttendanceActivity.class.getName()));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    private void loadMessages() {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        try {
            // INST_ID comes from the login session, so only the current institute's attendance
            // messages are listed.
            messages = pushService.findInboxMessageList(ACTION, LoginActivity.INST_ID);
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadMessages() " + e);
        }
        tvNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // Each load replaces the adapter, so later broadcasts add to the reloaded list.
        adapter = new InboxAttendanceAdapter(messages, context);
        recyclerInbox.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inbox_attendance_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.clearInbox:
                new AlertDialog.Builder(context)
                        .setTitle("Clear inbox")
                        .setMessage("Delete all attendance messages from this device?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the same action and institute as the query, then
                                // reloads so the empty text appears.
                                pushService.deleteAllMessagesFromMobileDatabase(ACTION, LoginActivity.INST_ID);
                                loadMessages();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
