/*
 * Hosts the grid of question-number buttons for a test, plus a test-name label and a loading panel
 * that takes turns with the main content. The caller inflates each button row itself and hands it
 * to addQuestionButtons. Later it refers to a row by the view id it gave it, to recolour that
 * row's button or drop its listener. All view fields are bound in onCreateView, and showLoading is
 * the only method that checks for that first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selsavan.eisdigital.R;

public class FragmentQuestionsDetail extends Fragment {
    RelativeLayout loadingPanel, mainLayout;
    TextView tfLoadingMsg, tvTestName;
    GridLayout glQuesButtons;

    public FragmentQuestionsDetail() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_questions_detail, container, false);

        glQuesButtons = (GridLayout) rootView.findViewById(R.id.glQuesButtons);
        tvTestName = (TextView) rootView.findViewById(R.id.tvTestName);
        tfLoadingMsg = (TextView) rootView.findViewById(R.id.tfLoadingMsg);
        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);

        return rootView;
    }


    /**
     * Rows are appended in call order. The grid places each new row after the ones already added.
     */
    public void addQuestionButtons(View view) {
        glQuesButtons.addView(view);
    }

    /**
     * viewChildIdx is matched as a view id, not as a position. It must equal the id set on a row
     * added earlier, and that row must contain a btnQuesNo button, or a lookup returns null and
     * the call throws.
     */
    public void setBtnColor(int viewChildIdx, int colorCode, int textColor) {
        LinearLayout layout =  (LinearLayout) glQuesButtons.findViewById(viewChildIdx);
        Button btnQuesNo = (Button) layout.findViewById(R.id.btnQuesNo);
        btnQuesNo.setBackgroundColor(colorCode);
        btnQuesNo.setTextColor(textColor);
    }

    /**
     * Removes the click listener so tapping the row's button no longer runs a handler.
     * viewChildIdx follows the same id rule as in setBtnColor.
     */
    public void removeBtnListener(int viewChildIdx) {
        LinearLayout layout =  (LinearLayout) glQuesButtons.findViewById(viewChildIdx);
        Button btnQuesNo = (Button) layout.findViewById(R.id.btnQuesNo);
        btnQuesNo.setClickable(false);
        btnQuesNo.setFocusable(false);
        btnQuesNo.setOnClickListener(null);
    }

    public void setTestName(String testName) {
        tvTestName.setText(testName);
    }

    /**
     * Before onCreateView runs, loadingPanel is null and nothing happens, not even the message
     * update. Otherwise true shows only the panel and false shows only the main layout. msg is
     * written in both cases, so an empty string clears the old text.
     */
    public void showLoading(boolean status, String msg){
        if(loadingPanel != null){
            if(status){
                loadingPanel.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                loadingPanel.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
            tfLoadingMsg.setText(msg);
        }
    }

}
