/*
 * Shows the students who are in a lecture along with their attendance, lets the user mark all of
 * them present or absent with one switch, and posts the whole list to the server. onCreate copies
 * the two student lists and the lecture details from the fragment arguments. onCreateView and
 * setUserVisibleHint then bind the views through initComponent and fill the RecyclerView through
 * prepareStudAttList, which needs the view to be inflated first. The switch rewrites each
 * in-lecture entry's attendance in place. The save button serializes that same list and sends it
 * on a background task, whose result either closes the host activity or shows the error text.
 */
package net.selsavan.eisdigital.admin.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.StudAttAdapter;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class FragmentStudInLecture extends Fragment{

    View view;
    Context context;
    RecyclerView recyclerStudentAtt;
    Button btnSaveAtt;
    ProgressBar progressBar;
    RecyclerView.LayoutManager manager;
    TextView tvLectName,tvDate;
    Switch switchAll;
    Calendar calendar=Calendar.getInstance();
    /**
     * Last state of the select-all switch; its listener sets it and passes it to presentAllStud.
     */
    boolean attFlag = true;

    boolean myIsVisibleToUser = true;

    List<LectureAttendanceDto> lectureAttendanceStudInBatch;
    List<LectureAttendanceDto> lectureAttendanceStudNotInBatch;

    /**
     * In-lecture list size recorded at the last full rebuild; setUserVisibleHint compares it with
     * the current size to choose between rebinding the views and only rebuilding the adapter.
     */
    int oldStudInListSize = 0;
    ProgressDialog progressDialog;

    String lectureName,lectureDate, batchName,aTimeFrom,aTimeTo;
    RemoveFromLectureDto removeFromLectureDto;
    Integer instituteId;


    /**
     * Starts with empty lists so that setUserVisibleHint can read their sizes before onCreate
     * loads the arguments.
     */
    public FragmentStudInLecture(){
        lectureAttendanceStudInBatch = new ArrayList<>(0);
        lectureAttendanceStudNotInBatch = new ArrayList<>(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the arguments are read, so both lists are still the empty ones from the
        // constructor: sizes 0 and 0 match and oldStudInListSize is 0, so neither branch of
        // setUserVisibleHint does anything here.
        setUserVisibleHint(myIsVisibleToUser);
        context = getContext();
        Bundle bundle = getArguments();
        // getArguments must return a bundle, or bundle.get throws NullPointerException; the
        // lecture fields stay null when no removeFromLectureDto is stored.
        lectureAttendanceStudNotInBatch = (List<LectureAttendanceDto>) bundle.get("lectureAttendanceStudNotInBatch");
        lectureAttendanceStudInBatch = (List<LectureAttendanceDto>) bundle.get("lectureAttendanceStudInBatch");
        removeFromLectureDto = (RemoveFromLectureDto) bundle.get("removeFromLectureDto");
        if(removeFromLectureDto!=null){
            lectureDate = removeFromLectureDto.getDate();
            lectureName = removeFromLectureDto.getLectureName();
            batchName = removeFromLectureDto.getBatchName();
            aTimeFrom = removeFromLectureDto.getaTimeFrom();
            aTimeTo = removeFromLectureDto.getaTimeTo();
            instituteId = removeFromLectureDto.getInstituteId();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_add_attendance, container, false);
        initComponent();
        prepareStudAttList();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.myIsVisibleToUser = isVisibleToUser;

        //Rebuild the list when the fragment becomes visible and the in-lecture list has changed
        if (this.myIsVisibleToUser && getActivity() != null  && oldStudInListSize!=lectureAttendanceStudInBatch.size()) {
            oldStudInListSize  = lectureAttendanceStudInBatch.size();
            initComponent();
            prepareStudAttList();
        }else if(oldStudInListSize!=0 && oldStudInListSize==lectureAttendanceStudInBatch.size()){
            prepareStudAttList();
        }
    }

    public void initComponent(){

        Date now = new Date();
        if(calendar!=null){
            calendar.setTime(now);
        }


        // A new dialog is made on every call, so showProgressDialog works on the one from the most
        // recent initComponent.
        progressDialog = new ProgressDialog(context);
        recyclerStudentAtt = (RecyclerView) view.findViewById(R.id.recyclerStudentAtt);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        manager= new LinearLayoutManager(context);
        recyclerStudentAtt.setLayoutManager(manager);
        LayoutAnimationController controller =    AnimationUtils.loadLayoutAnimation(context,R.anim.layout_animation_fall_down);
        recyclerStudentAtt.setLayoutAnimation(controller);
        switchAll = (Switch) view.findViewById(R.id.switchAll);
        tvLectName= (TextView)  view.findViewById(R.id.tvLectName);
        tvDate = (TextView)  view.findViewById(R.id.tvDate);
        btnSaveAtt = (Button)  view.findViewById(R.id.btnSaveAtt);

        // Flipping the switch overwrites the stored attendance of every in-lecture student, not
        // just what is displayed.
        switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                attFlag = isChecked;
                presentAllStud(attFlag);

            }
        });


        btnSaveAtt.setOnClickListener(new CustomOnClickListener());

        tvLectName.setText(lectureName);
        tvDate.setText("("+lectureDate+")");
    }

    class CustomOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if(v.getId()==R.id.btnSaveAtt){
                saveStudAttendance();
            }
        }
    }


    /**
     * Builds a new adapter over both lists with the switch's current state on each call instead of
     * updating an existing one; notifyDataSetChanged runs before the adapter is attached.
     */
    public void prepareStudAttList() {

        Boolean checkedAll = switchAll.isChecked();
        StudAttAdapter adapter = new StudAttAdapter(context,checkedAll,lectureAttendanceStudInBatch,lectureAttendanceStudNotInBatch,instituteId,true,removeFromLectureDto);

        adapter.notifyDataSetChanged();
        recyclerStudentAtt.setAdapter(adapter);
    }

    /**
     * Sets each in-lecture entry to P when checked or A when not. The temporary list holds the
     * same objects, so lectureAttendanceStudInBatch itself carries the new marks that
     * saveStudAttendance later sends.
     */
    public void presentAllStud(Boolean checkedAll){

        List<LectureAttendanceDto> tempLectureAttendanceList = new ArrayList<>(0);

            for (LectureAttendanceDto lectureAttendance: lectureAttendanceStudInBatch) {
                if(checkedAll) {
                    lectureAttendance.setAttendance("P");
                }else{
                    lectureAttendance.setAttendance("A");
                }
                tempLectureAttendanceList.add(lectureAttendance);
            }

        StudAttAdapter adapter = new StudAttAdapter(context,checkedAll,tempLectureAttendanceList,lectureAttendanceStudNotInBatch,instituteId,true,removeFromLectureDto);

        adapter.notifyDataSetChanged();
        recyclerStudentAtt.setAdapter(adapter);
    }

    public void saveStudAttendance(){
        Map<String,Object> param = new HashMap<>(0);
        // The entire in-lecture list goes out as one JSON string under jsonAttendanceList.
        param.put("jsonAttendanceList",JsonUtil.objectToJson(lectureAttendanceStudInBatch));

        new SaveLectureAttendanceAsync(param).execute();
    }

    /**
     * Posts the attendance off the UI thread; the progress dialog is shown before the request and
     * dismissed after it, both on the UI thread.
     */
    class SaveLectureAttendanceAsync extends AsyncTask<Void,Void,String>{

        Map<String,Object> param;
        public SaveLectureAttendanceAsync(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        @Override
        protected String doInBackground(Void... strings) {
            // The endpoint path includes the logged-in role in lower case, and the request carries
            // the stored access token.
            String url = HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/saveLectureAttendance";
            String result = HttpUtil.send(url, "post", param,LoginActivity.EISC_ACCESS_TOKEN);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgressDialog(false);
            saveLectureAttendanceSuccessHandler(result);
        }
    }


    /**
     * Any response that is neither an error nor a failure counts as success: the host activity is
     * closed and the response text is toasted. The cast requires context to be an Activity.
     */
    public void saveLectureAttendanceSuccessHandler(String jsonString){

        if (HttpUtil.hasError(jsonString) || HttpUtil.isFailed(jsonString)) {
            Toast.makeText(context, jsonString, Toast.LENGTH_SHORT).show();
        } else {
            ((Activity) context).finish();
            Toast.makeText(context,jsonString,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message is reset on each call; true shows the dialog and false dismisses it.
     */
    public void showProgressDialog(boolean b){
        progressDialog.setMessage("Loading...");
        if(b){
            progressDialog.show();
        }else{
            progressDialog.dismiss();
        }
    }
}
