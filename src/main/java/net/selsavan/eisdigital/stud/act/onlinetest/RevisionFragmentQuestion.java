/*
 * Shows one question while a finished test is being revised: its number, the question, hint and
 * explanation as HTML in WebViews, caller-supplied option views, the learner's answer with a tick
 * or cross, and the correct answer. A controller drives it only through setters, after
 * onCreateView has bound the views. addOption only appends, so moving to another question needs
 * removeAllOptions first. Hint and explanation text are set separately from their sections'
 * visibility, so a section can hold text while hidden. The loading panel and questionMainLayout
 * are toggled independently, not as a pair.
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

public class RevisionFragmentQuestion extends Fragment {

    RelativeLayout loadingPanel, questionMainLayout;
    WebView wvQuestion, wvExplanation, wvHint;
    TextView tvQuestionNo, tvAnswerStatus, tvYourAnswer, tvCorrectAnswer , tvNextBtnTxt;
    ImageView imgViewHint, imgViewNextBtnIcon, imgViewAnswerStatus;
    LinearLayout layoutOptions, layoutHint, layoutExplanation, linLayoutBtnPrev;
    /**
     * Read once per instance. onCreateView compares it with LOLLIPOP to choose the separator
     * background.
     */
    int sdk = Build.VERSION.SDK_INT;

    public RevisionFragmentQuestion() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.revision_fragment_question, container, false);

        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        layoutOptions = (LinearLayout) rootView.findViewById(R.id.layoutOptions);
        linLayoutBtnPrev = (LinearLayout) rootView.findViewById(R.id.linLayoutBtnPrev);
        layoutHint = (LinearLayout) rootView.findViewById(R.id.layoutHint);
        layoutExplanation = (LinearLayout) rootView.findViewById(R.id.layoutExplanation);
        tvQuestionNo = (TextView) rootView.findViewById(R.id.tvQuestionNo);
        tvNextBtnTxt = (TextView) rootView.findViewById(R.id.tvNextBtnTxt);
        tvAnswerStatus = (TextView) rootView.findViewById(R.id.tvAnswerStatus);
        tvYourAnswer = (TextView) rootView.findViewById(R.id.tvYourAnswer);
        tvCorrectAnswer = (TextView) rootView.findViewById(R.id.tvCorrectAnswer);
        imgViewNextBtnIcon = (ImageView) rootView.findViewById(R.id.imgViewNextBtnIcon);
        imgViewHint = (ImageView) rootView.findViewById(R.id.imgViewHint);
        imgViewAnswerStatus = (ImageView) rootView.findViewById(R.id.imgViewAnswerStatus);
        questionMainLayout = (RelativeLayout) rootView.findViewById(R.id.questionMainLayout);
        wvQuestion = (WebView) rootView.findViewById(R.id.wvQuestion);
        wvHint = (WebView) rootView.findViewById(R.id.wvHint);
        wvExplanation = (WebView) rootView.findViewById(R.id.wvExplanation);

        View viewSeparator1 = rootView.findViewById(R.id.viewSeparator1);
        View viewSeparator2 = rootView.findViewById(R.id.viewSeparator2);
        View viewSeparator3 = rootView.findViewById(R.id.viewSeparator3);
        View viewSeparator4 = rootView.findViewById(R.id.viewSeparator4);

        // Below Lollipop (API 21) the four separators get the plain list_separator colour; from
        // Lollipop on they get the dashboard_institute_name drawable. All four ids must exist in
        // the layout, or the matching setBackgroundDrawable call throws.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            viewSeparator1.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
            viewSeparator2.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
            viewSeparator3.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
            viewSeparator4.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
        } else {
            viewSeparator1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
            viewSeparator2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
            viewSeparator3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
            viewSeparator4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
        }

        return rootView;
    }

    /**
     * Unlike showLoading, this has no null check, so calling it before onCreateView throws.
     */
    public void showQuestionMainLayout(boolean status){
        if(status){
            questionMainLayout.setVisibility(View.VISIBLE);
        } else {
            questionMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the panel changes and questionMainLayout keeps its state, so swapping content also
     * needs showQuestionMainLayout. Before onCreateView the call is ignored.
     */
    public void showLoading(boolean status){
        if(loadingPanel != null){
            if(status){
                loadingPanel.setVisibility(View.VISIBLE);
            } else {
                loadingPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses getContext(), which is null once the fragment is detached, so call this only while the
     * fragment is attached. The same holds for the other text setters.
     */
    public void setQuestionNo(String questionNo) {
        tvQuestionNo.setText(UtilityService.htmlToText(questionNo,getContext()));
    }

    /**
     * The question goes through UtilityService.setHtmlToWebView into wvQuestion. The hint and
     * explanation take the same route into their own WebViews.
     */
    public void setQuestion(String queston) {
        UtilityService.setHtmlToWebView(queston,wvQuestion);
    }

    /**
     * Appends without clearing. The ids of these views are what checkRadioButton and checkCheckbox
     * later look up inside layoutOptions.
     */
    public void addOption(View optionView) {
        layoutOptions.addView(optionView);
    }

    public void removeAllOptions() {
        layoutOptions.removeAllViews();
    }

    public void setAnswerStatus(String answerStatus) {
        tvAnswerStatus.setText(UtilityService.htmlToText(answerStatus,getContext()));
    }

    /**
     * result picks the icon: true decodes the green tick and false the red cross, freshly from
     * resources on every call.
     */
    public void setYourAnswer(String yourAnswer, boolean result) {
        tvYourAnswer.setText(UtilityService.htmlToText(yourAnswer,getContext()));
        if(result){
            imgViewAnswerStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_tick_green));
        } else {
            imgViewAnswerStatus.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_cross_red));
        }
    }

    public void setCorrectAnswer(String correctAnswer) {
        tvCorrectAnswer.setText(UtilityService.htmlToText(correctAnswer,getContext()));
    }

    public void setQuesHint(String quesHint) {
        UtilityService.setHtmlToWebView(quesHint, wvHint);
    }


    public void showHintLayout(boolean hintLayoutVisible) {
        if(hintLayoutVisible){
            layoutHint.setVisibility(View.VISIBLE);
        } else {
            layoutHint.setVisibility(View.GONE);
        }
    }

    public void setExplanation(String explanation) {
        UtilityService.setHtmlToWebView(explanation, wvExplanation);
    }

    public void showExplanationLayout(boolean explanationLayoutVisible) {
        if(explanationLayoutVisible){
            layoutExplanation.setVisibility(View.VISIBLE);
        } else {
            layoutExplanation.setVisibility(View.GONE);
        }
    }

    /**
     * The icon choice ignores case, so "Done", "DONE" or "done" shows the done icon and any other
     * text shows the next arrow. text must not be null, because equalsIgnoreCase is called on it.
     */
    public void setNextBtnText(String text) {
        tvNextBtnTxt.setText(text);
        if(text.equalsIgnoreCase("Done")){
            imgViewNextBtnIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_done_white));
        } else{
            imgViewNextBtnIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_next_white));
        }
    }

    /**
     * id must belong to a RadioButton inside layoutOptions. A missing id gives null, and another
     * view type fails the cast. A button that is already checked is left as it is.
     */
    public void checkRadioButton(int id) {
        RadioButton rbQuestionOption = (RadioButton) layoutOptions.findViewById(id);
        if(!rbQuestionOption.isChecked()){
            rbQuestionOption.setChecked(true);
        }
    }

    /**
     * Same rules as checkRadioButton, but for a CheckBox. No method here unchecks a box; this one
     * only ever checks it.
     */
    public void checkCheckbox(int id) {
        CheckBox cbQuestionOption = (CheckBox) layoutOptions.findViewById(id);
        if(!cbQuestionOption.isChecked()){
            cbQuestionOption.setChecked(true);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the previous-button area takes no space while hidden.
     */
    public void setPrevBtnVisible(boolean visible) {
        if(visible){
            linLayoutBtnPrev.setVisibility(View.VISIBLE);
        } else {
            linLayoutBtnPrev.setVisibility(View.GONE);
        }
    }
}
