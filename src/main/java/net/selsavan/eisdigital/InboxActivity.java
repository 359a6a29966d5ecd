/*
 * Lists the device's stored inbox messages once, when the screen is created. loadMessages opens
 * the push message store, reads its inbox list and hands it to an InboxAttendanceAdapter, showing
 * the no-message text when the list is empty. The action bar's up arrow acts as Back.
 */
package net.selsavan.eisdigital;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.msg.PushNotificationHandlerService;
import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.recycler.adapter.InboxAttendanceAdapter;

/**
 * Inbox of the push messages stored on this device (all but attendance and system messages).
 */
public class InboxActivity extends AppCompatActivity {

    final String LOG_TAG = "EISDig_InboxAct";

    Context context;
    RecyclerView recyclerInbox;
    TextView tvNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        // Kept so the push service and the adapter receive the activity as their Context.
        context = this;
        setTitle("Inbox");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerInbox = (RecyclerView) findViewById(R.id.recyclerInbox);
        tvNoMessage = (TextView) findViewById(R.id.tvNoMessage);
        // The RecyclerView needs a layout manager before an adapter is set, or it lays out no
        // rows.
        recyclerInbox.setLayoutManager(new LinearLayoutManager(context));

        loadMessages();
    }

    private void loadMessages() {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        // A failure in opening or reading the store is logged and leaves the empty list, so the
        // screen shows the no-message text instead of crashing.
        try {
            PushNotificationHandlerService pushService = new PushNotificationHandlerService(context);
            pushService.open();
            messages = pushService.findInboxMessageList();
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadMessages() " + e);
        }
        tvNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerInbox.setAdapter(new InboxAttendanceAdapter(messages, context));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
