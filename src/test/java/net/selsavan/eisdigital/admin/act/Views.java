package net.selsavan.eisdigital.admin.act;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selsavan.eisdigital.AppDriver;

/** Reads a screen as its user does: the texts on view, and the view that shows a text. */
public class Views {

    /** The texts of every shown TextView under the view, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The first view under the root that shows the text, or whose child does (e.g. a list row). */
    public static View withText(View root, String text) {
        AppDriver.settle();
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or its nearest parent with the given id (e.g. a row's root). */
    public static View ancestor(View view, int id) {
        View found = view;
        while (found.getId() != id) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The row of the list that holds the view. */
    public static View rowOf(View view, View list) {
        View row = view;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
