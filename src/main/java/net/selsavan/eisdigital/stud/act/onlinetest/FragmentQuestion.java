/*
 * Displays one test question: a WebView with the HTML question text, a question number label, a
 * container of option views, and next, previous and hint controls, plus a loading panel that takes
 * the place of the question area. The host fills it through the public setters and adds option
 * views with addOption. The check and toggle methods then find those options by view id inside
 * layoutOptions. All view fields are assigned in onCreateView, so the other methods must run after
 * the view exists; only showLoading checks for this.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.UtilityService;

public class FragmentQuestion extends Fragment {

    final String LOG_TAG = "EISDig_frgmntQues";
    /**
     * Read once when the fragment is created, and used to pick the separator background.
     */
    int sdk = Build.VERSION.SDK_INT;

    WebView wvQuestion;
    TextView tvQuestionNo;
    TextView tvNextBtnTxt;
    ImageView imgViewHint;
    ImageView imgViewNextBtnIcon;
    LinearLayout layoutOptions;
    LinearLayout linLayoutBtnPrev;
    RelativeLayout loadingPanel;
    RelativeLayout questionMainLayout;
    TextView tfLoadingMsg;

    public FragmentQuestion() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_question, container, false);

        loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        questionMainLayout = (RelativeLayout) view.findViewById(R.id.questionMainLayout);
        layoutOptions = (LinearLayout) view.findViewById(R.id.layoutOptions);
        linLayoutBtnPrev = (LinearLayout) view.findViewById(R.id.linLayoutBtnPrev);

        tvQuestionNo = (TextView) view.findViewById(R.id.tvQuestionNo);
        tvNextBtnTxt = (TextView) view.findViewById(R.id.tvNextBtnTxt);
        imgViewNextBtnIcon =  (ImageView) view.findViewById(R.id.imgViewNextBtnIcon);
        imgViewHint = (ImageView) view.findViewById(R.id.imgViewHint);
        wvQuestion = (WebView) view.findViewById(R.id.wvQuestion);
        tfLoadingMsg = (TextView) view.findViewById(R.id.tfLoadingMsg);

        View separatorView = view.findViewById(R.id.viewSeparator);
        // Below API 21 the separator gets a plain color; from API 21 on it uses a drawable
        // resource.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            // setting for less then LOLLIPOP(api 21)
            separatorView.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
        } else {
            separatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
        }
        // Applied once here, so every question loaded into this WebView has long click disabled.
        UtilityService.disableLongClickOnWebView(wvQuestion);
        return view;
    }


    public void showQuestionMainLayout(boolean show) {
        if (show) {
            questionMainLayout.setVisibility(View.VISIBLE);
        } else {
            questionMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without doing anything before onCreateView, while loadingPanel is still null.
     * Otherwise the loading panel and the question area are always shown in opposite states, and
     * the message is updated either way.
     */
    public void showLoading(boolean show, String loadingMsg) {
        if (loadingPanel != null) {
            if (show) {
                loadingPanel.setVisibility(View.VISIBLE);
            } else {
                loadingPanel.setVisibility(View.GONE);
            }
            // opposite of show
            showQuestionMainLayout(!show);
            // showing loading msg
            tfLoadingMsg.setText(loadingMsg);
        }
    }

    public void setQuestion(String htmlQuestion) {
        UtilityService.setHtmlToWebView(htmlQuestion, wvQuestion);
    }

    public void setQuestionNo(String qNo) {
        // The question number may contain HTML, which is converted to display text with the
        // fragment's context.
        tvQuestionNo.setText(UtilityService.htmlToText(qNo, getContext()));
    }

    public void addOption(View v) {
        layoutOptions.addView(v);
    }

    public void removeAllOptions() {
        layoutOptions.removeAllViews();
    }

    public void setNextBtnText(String nextBtnTxt) {
        tvNextBtnTxt.setText(nextBtnTxt);
        // The comparison ignores case, so "Finish" or "FINISH" shows the done icon; any other text
        // shows the next arrow.
        if(nextBtnTxt.equalsIgnoreCase("Finish")) {
            imgViewNextBtnIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_action_done_white));

        } else {
            imgViewNextBtnIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_next_white));
        }

    }

    /**
     * Use this to show or hide hint icon.
     * @param show true to show the icon, otherwise false for hiding
     */
    public void showHintIcon(boolean show) {
        if(show) {
            imgViewHint.setVisibility(View.VISIBLE);
        } else {
            imgViewHint.setVisibility(View.GONE);
        }
    }

    /* Update Radio button */
    public void uncheckRadioButton(int rbOptionId) {
        // The id must belong to a RadioButton added through addOption. The check is made first so
        // that an already unchecked option is not set again.
        RadioButton rbOption = (RadioButton) layoutOptions.findViewById(rbOptionId);
        if(rbOption.isChecked()) {
            rbOption.setChecked(false);
        }
    }

    public void checkRadioButton(int rbOptionId) {
        RadioButton rbOption = (RadioButton) layoutOptions.findViewById(rbOptionId);
        if(!rbOption.isChecked()) {
            rbOption.setChecked(true);
        }
    }

    /**
     * Toggles the option, unlike checkRadioButton, which only ever sets it to checked.
     */
    public void doClickRadio(int rbOptionId) {
        RadioButton rbOption = (RadioButton) layoutOptions.findViewById(rbOptionId);
        if(!rbOption.isChecked()) {
            rbOption.setChecked(true);
        } else {
            rbOption.setChecked(false);
        }
    }

    /* Update CheckBox value */
    public void checkCheckbox(int cbOptionId) {
        // Only ever sets the checkbox; doClickCheckbox below is the toggling version.
        CheckBox cbOption = (CheckBox) layoutOptions.findViewById(cbOptionId);
        if(!cbOption.isChecked()) {
            cbOption.setChecked(true);
        }
    }

    public void doClickCheckbox (int cbOptionId) {
        // Toggles the checkbox, so calling it twice with the same id leaves the option as it was.
        CheckBox cbOption = (CheckBox) layoutOptions.findViewById(cbOptionId);
        if(!cbOption.isChecked()) {
            cbOption.setChecked(true);
        } else {
            cbOption.setChecked(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden previous button takes no space in the layout.
     */
    public void setPrevBtnVisible(boolean visible) {
        if(visible) {
            linLayoutBtnPrev.setVisibility(View.VISIBLE);
        } else {
            linLayoutBtnPrev.setVisibility(View.GONE);
        }
    }


}
