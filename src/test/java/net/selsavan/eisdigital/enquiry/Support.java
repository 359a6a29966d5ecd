/*
 * Helpers shared by the visitor and manager tests: reading the enquiries stored on the device,
 * rewriting JSON reply files in a copied data directory before an AppDriver is started on it, and
 * turning a list row or view tree into text that can be checked. The tests call the file helpers
 * before they build the driver that uses that directory.
 */
package net.selsavan.eisdigital.enquiry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.operator.service.MasterService;

/** What the enquiry, visitor and lead tests share: a test's own backend data, rows as shown. */
public class Support {

    public static List<EnquiryRest> enquiries(Context context) {
        MasterService masterService = new MasterService(context);
        // The service is opened before the query and is not closed afterwards.
        masterService.open();
        return masterService.findEnquiryList(LoginActivity.INST_ID);
    }

    /** The login reply of the role without one permission. */
    public static void refuse(Path data, String loginId, String restAction) throws IOException {
        Path login = data.resolve("eisc/rest/login/" + loginId + ".json");
        String json = new String(Files.readAllBytes(login), "UTF-8");
        // Only the exact text of key, colon, one space and quoted action is replaced. For example,
        // "restAction": "visitorOutMark" becomes "restAction": "refused", while a file with other
        // spacing stays as it was and raises no error.
        Files.write(login, json.replace("\"restAction\": \"" + restAction + "\"", "\"restAction\": \"refused\"").getBytes("UTF-8"));
    }

    public static void reply(Path data, String path, String body) throws IOException {
        Path file = data.resolve("eisc/rest/" + path + ".json");
        // Parent folders are created so that a reply for a new path can be added; an existing
        // reply at that path is overwritten.
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes("UTF-8"));
    }

    /** Row i of a list as its adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is built for the row's view type and bound outside the list, so the row
        // shows the adapter's data at the moment of the call even when the list never laid that
        // row out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Every text that a view shows, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // The walk is pre-order, so a view's own text comes before its children's. TextView
        // subclasses such as EditText count as well, and an empty text still adds an empty line.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
