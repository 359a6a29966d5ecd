/*
 * Lists the batch's students who are not in a lecture, lets the user select some of them, and asks
 * the server to move that selection into the lecture. The selection lives in
 * toRemoveLectureAttendanceList, which is handed to each new StudNotInLectureAttAdapter together
 * with both student lists. After a move, the server's reply names any students that could not be
 * moved. The rest are taken out of the not-in list and appended to the in-lecture list with
 * attendance A. Visibility changes clear the selection, and the list is rebuilt when the fragment
 * becomes visible again.
 */
package net.selsavan.eisdigital.admin.fragment;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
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
import net.selsavan.eisdigital.admin.adapter.StudNotInLectureAttAdapter;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class FragmentStudNotInLecture extends Fragment{

    View view;
    Context context;
    RecyclerView recyclerStudentAtt;
    Button btnMoveStd;
    ProgressBar progressBar;
    RecyclerView.LayoutManager manager;
    TextView tvLectName,tvDate;
    CheckBox checkAll;

    Calendar calendar=Calendar.getInstance();
    /**
     * Null until the check box is first toggled; passed unchanged to each adapter.
     */
    Boolean checkedAll= null;

    boolean myIsVisibleToUser = true;

    List<LectureAttendanceDto> lectureAttendanceStudInBatch;
    List<LectureAttendanceDto> lectureAttendanceStudNotInBatch;
    /**
     * Students currently selected for moving; replaced with a new empty list after a successful
     * move and on every visibility change.
     */
    List<LectureAttendanceDto> toRemoveLectureAttendanceList;

    int oldStudNotInListSize = 0;
    ProgressDialog progressDialog;

    String lectureName,lectureDate, batchName,aTimeFrom,aTimeTo;
    RemoveFromLectureDto removeFromLectureDto;
    Integer instituteId;


    public FragmentStudNotInLecture(){
        lectureAttendanceStudInBatch = new ArrayList<>(0);
        lectureAttendanceStudNotInBatch = new ArrayList<>(0);
        toRemoveLectureAttendanceList = new ArrayList<>(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = getContext();
        // Here view is still null and the fragment counts as visible, so neither branch of
        // setUserVisibleHint runs.
        setUserVisibleHint(myIsVisibleToUser);
        Bundle bundle = getArguments();
        // getArguments must return a bundle, or bundle.get throws NullPointerException; the
        // lecture fields and instituteId stay null when no removeFromLectureDto is stored.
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
        view = inflater.inflate(R.layout.layout_stud_not_in_lecture, container, false);
        initComponent();
        prepareStudAttList();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.myIsVisibleToUser = isVisibleToUser;

        //Reset the selection and rebuild the list when the fragment becomes visible
        if (this.myIsVisibleToUser && getActivity() != null && view != null) {
            initComponent();
            checkAll.setChecked(false);
            toRemoveLectureAttendanceList = new ArrayList<>(0);
            prepareStudAttList();
        }else if(!this.myIsVisibleToUser){
            toRemoveLectureAttendanceList = new ArrayList<>(0);

        }
    }

    public void initComponent(){

        Date now = new Date();
        if(calendar!=null){
            calendar.setTime(now);
        }
        oldStudNotInListSize = lectureAttendanceStudNotInBatch.size();

        // A new dialog is made on every initComponent call; showProgressDialog uses the latest
        // one.
        progressDialog = new ProgressDialog(context);
        recyclerStudentAtt = (RecyclerView) view.findViewById(R.id.recyclerStudentAtt);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        manager= new LinearLayoutManager(context);
        recyclerStudentAtt.setLayoutManager(manager);
        LayoutAnimationController controller =    AnimationUtils.loadLayoutAnimation(context,R.anim.layout_animation_fall_down);
        recyclerStudentAtt.setLayoutAnimation(controller);
        checkAll = (CheckBox) view.findViewById(R.id.cbAll);
        tvLectName = (TextView)  view.findViewById(R.id.tvLectName);
        tvDate = (TextView)  view.findViewById(R.id.tvDate);
        btnMoveStd = (Button)  view.findViewById(R.id.btnMoveStd);

        tvLectName.setText(lectureName);
        tvDate.setText(lectureDate);

        // Moves whatever is in the selection from the not-in list to the in-lecture list, with
        // removeAll matching by equals; addAll here appends without a duplicate check. With an
        // empty selection, as after a visibility change, nothing moves.
        if(lectureAttendanceStudInBatch!=null && lectureAttendanceStudNotInBatch!=null){

            lectureAttendanceStudNotInBatch.removeAll(toRemoveLectureAttendanceList);
            lectureAttendanceStudInBatch.addAll(toRemoveLectureAttendanceList);
        }

        addListener();

    }


    /**
     * Each toggle of the check box stores the new state and rebuilds the adapter with it.
     */
    public void addListener(){
        if(checkAll!=null) {
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedAll = isChecked;
                    prepareStudAttList();

                }
            });
        }

        btnMoveStd.setOnClickListener(new CustomOnClickListener());
    }


    /**
     * A fresh adapter is built each time and given the current selection list object, so it
     * follows any replacement of toRemoveLectureAttendanceList.
     */
    public void prepareStudAttList() {

        StudNotInLectureAttAdapter adapter = new StudNotInLectureAttAdapter(context, checkedAll, lectureAttendanceStudInBatch, lectureAttendanceStudNotInBatch,toRemoveLectureAttendanceList);
        adapter.notifyDataSetChanged();
        recyclerStudentAtt.setAdapter(adapter);
    }



    class CustomOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if(v.getId()==R.id.btnMoveStd){
                moveStudentToInLecture();
            }
        }
    }



    /**
     * With an empty or null selection, only a toast is shown and no request is sent.
     */
    public void moveStudentToInLecture(){
        if(toRemoveLectureAttendanceList!=null && toRemoveLectureAttendanceList.size()>0 ) {
            List<RemoveFromLectureDto> removeFromLectureDtos = new ArrayList<>();
            //Create DTO of selected Students For Move
            for (LectureAttendanceDto dto: toRemoveLectureAttendanceList) {
                RemoveFromLectureDto removeFromLectureDto = new RemoveFromLectureDto();
                removeFromLectureDto.setEnquiryId(dto.getEnquiryId());
                removeFromLectureDto.setStudentName(dto.getName());
                removeFromLectureDto.setAction("moveToLecture");
                removeFromLectureDto.setBatchName(batchName);
                removeFromLectureDto.setDate(lectureDate);
                removeFromLectureDto.setaTimeFrom(aTimeFrom);
                removeFromLectureDto.setaTimeTo(aTimeTo);
                removeFromLectureDto.setLectureName(lectureName);
                removeFromLectureDtos.add(removeFromLectureDto);
            }

            Map<String, Object> param = new HashMap<>(0);
            param.put("removeFromLectureDtos", JsonUtil.objectToJson(removeFromLectureDtos));
            // The schedule id is read from the first selected student only, so all selected
            // entries are taken to share one daily schedule.
            param.put("batchLectureScheduleDailyId",toRemoveLectureAttendanceList.get(0).getBatchLectureScheduleDailyId());
            // instituteId is sent only when onCreate found one in the arguments.
            if (instituteId != null) {
                param.put("instituteId", instituteId);
            }

            new MoveStudentToInLectureAsyncTask(param).execute();
        }else{
            Toast.makeText(context,"No Student selected to move",Toast.LENGTH_LONG).show();
        }


    }

    /**
     * A reply that passes the failure and error checks may carry unmoved student ids after its
     * first colon. If the second colon-separated part is 12,15, each selected student whose
     * enquiry id is 12 or 15 is collected as failed; a part of 12 alone is parsed as one id. Each
     * id must parse as a long, or Long.parseLong throws NumberFormatException. Parts after the
     * second are ignored.
     */
    public void moveStudentToInLectureSuccessHandler(String jsonString){
        if (!HttpUtil.isFailed(jsonString) && !HttpUtil.hasError(jsonString)){
            String[] splitString =  jsonString.split(":");
            List<LectureAttendanceDto> lectureAttendanceDtos = new ArrayList<>(0);
            if(splitString.length>1 && StringUtility.isNotEmpty(splitString[1])) {
                //Ids after ':' are the students that could not be moved
                for (LectureAttendanceDto dto: toRemoveLectureAttendanceList)
                {
                    if(splitString[1].contains(",")){
                        String[] studIdArr = splitString[1].split(",");
                        for (String studId: studIdArr ) {
                            Long studIdParse = Long.parseLong(studId);
                            if(dto.getEnquiryId().equals(studIdParse)){
                                lectureAttendanceDtos.add(dto);
                            }
                        }
                    }else{
                        Long studId = Long.parseLong(splitString[1]);
                        if(dto.getEnquiryId().equals(studId)){
                            lectureAttendanceDtos.add(dto);
                        }
                    }
                }
            }
            // Failed students leave the selection, so the counts split it: 5 selected with 2
            // failed ids toasts 3 moved and 2 failed, and those two stay in the not-in list.
            if(lectureAttendanceDtos.size()>0) {
                //Failure msg
                toRemoveLectureAttendanceList.removeAll(lectureAttendanceDtos);
                Toast.makeText(context, toRemoveLectureAttendanceList.size() + " Student(s) moved. "+lectureAttendanceDtos.size()+" student(s) failed", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context, toRemoveLectureAttendanceList.size() + " Student(s) moved.", Toast.LENGTH_LONG).show();
            }
            // Unchecking fires the listener and rebuilds the adapter only when the box was
            // checked.
            checkAll.setChecked(false);

            if(lectureAttendanceStudInBatch!=null && lectureAttendanceStudNotInBatch!=null){
                // Only the students that actually moved leave the not-in list. Each is appended to
                // the in-lecture list with attendance A unless an equal entry is already there.
                // The selection is reset only inside this check.
                lectureAttendanceStudNotInBatch.removeAll(toRemoveLectureAttendanceList);
                lectureAttendanceStudInBatch.addAll(addIfNotExist(lectureAttendanceStudInBatch,toRemoveLectureAttendanceList));
                toRemoveLectureAttendanceList = new ArrayList<>(0);
            }

            prepareStudAttList();
        }else {
            Toast.makeText(context, jsonString , Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns the entries of the second list that the first does not contain by equals, setting
     * each one's attendance to A along the way. For old [x] and toAdd [x, y] it returns [y] with y
     * marked A. Duplicates within toAdd are not filtered against each other.
     */
    public List<LectureAttendanceDto> addIfNotExist(List<LectureAttendanceDto> lectureAttendanceDtosOld,List<LectureAttendanceDto> lectureAttendanceDtosToAdd){
        List<LectureAttendanceDto> tempList  = new ArrayList<>(0);
        for (LectureAttendanceDto lectureAttendanceDto:lectureAttendanceDtosToAdd) {
           if(!lectureAttendanceDtosOld.contains(lectureAttendanceDto)) {
               lectureAttendanceDto.setAttendance("A");
               tempList.add(lectureAttendanceDto);
           }
        }
        return tempList;
    }

    /**
     * Runs the move request off the UI thread between showing and dismissing the progress dialog,
     * then hands the raw reply to moveStudentToInLectureSuccessHandler.
     */
    class MoveStudentToInLectureAsyncTask extends AsyncTask<Void,Void,String>{

        Map<String,Object> param;
        public MoveStudentToInLectureAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        @Override
        protected String doInBackground(Void... strings) {
            // The path includes the logged-in role in lower case, and the request carries the
            // stored access token.
            String url = HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/moveMultiStudentToNotInLect";
            String result = HttpUtil.send(url, "post", param,LoginActivity.EISC_ACCESS_TOKEN);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgressDialog(false);
            moveStudentToInLectureSuccessHandler(result);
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
