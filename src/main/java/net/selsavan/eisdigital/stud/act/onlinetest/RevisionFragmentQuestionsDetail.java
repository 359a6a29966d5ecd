/*
 * Shows the question-number button grid for revising a finished test, with no loading panel or
 * test name. Callers add rows they have already inflated, then recolour a row's button by the view
 * id they gave it. Both calls need onCreateView to have bound the grid first.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import net.selsavan.eisdigital.R;

public class RevisionFragmentQuestionsDetail extends Fragment {

    GridLayout glQuesButtons;

    public RevisionFragmentQuestionsDetail() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.revision_fragment_questions_detail, container, false);

        glQuesButtons = (GridLayout) rootView.findViewById(R.id.glQuesButtons);

        return rootView;
    }


    public void addQuestionButtons(View view) {
        glQuesButtons.addView(view);
    }

    /**
     * viewChildIdx is matched as a view id, not a grid position. An id with no matching row, or a
     * row lacking btnQuesNo, makes a lookup null and the call throws.
     */
    public void setBtnColor(int viewChildIdx, int colorCode, int textColor) {
        LinearLayout layout =  (LinearLayout) glQuesButtons.findViewById(viewChildIdx);
        Button btnQuesNo = (Button) layout.findViewById(R.id.btnQuesNo);
        btnQuesNo.setBackgroundColor(colorCode);
        btnQuesNo.setTextColor(textColor);
    }
}
