/*
 * Flattens a view tree into one string by walking it depth first and appending each visible
 * TextView's text followed by "|". Tests can then match runs such as "Total|Rs. 12500|".
 */
package net.selsavan.eisdigital.admin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** The texts that a screen shows, rows of its lists included, joined by "|". */
public class Screen {

    public static String text(Activity activity) {
        return text(activity.findViewById(android.R.id.content));
    }

    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their texts are included; an empty text still
        // adds "|".
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        // Lists are read through their adapters, building each row with getView, so rows are
        // collected even if none has been laid out. An AdapterView without an adapter falls
        // through to its children.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, (ViewGroup) view), text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
