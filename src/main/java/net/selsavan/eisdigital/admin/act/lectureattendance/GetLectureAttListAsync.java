/*
 * Fetches the student attendance list for one daily lecture schedule from the getLectureAttList
 * endpoint in the background, showing a loading dialog meanwhile, then either opens the
 * attendance-entry screen or reports the failure. The caller supplies the request parameters, the
 * launching Context, the RemoveFromLectureDto to forward and a flag that says whether the
 * launching activity closes when the fetch fails. Context is cast to Activity whenever the
 * activity is closed, so it must be one.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDataAndSettingDto;

import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class GetLectureAttListAsync extends AsyncTask<Void, Void, String> {
    Map<String, Object> param;
    Context context;
    RemoveFromLectureDto removeFromLectureDto;
    /**
     * When true, each failure message closes the launching activity as it is dismissed; on success
     * the launcher is closed regardless of this flag unless it is a TodaysScheduledBatches.
     */
    boolean isFinishOnFail;
    CustomDialogWithMsg customDialogWithMsg;

    public GetLectureAttListAsync(Map<String, Object> param, Context context, RemoveFromLectureDto removeFromLectureDto, boolean isFinishOnFail) {
        this.param = param;
        this.context = context;
        this.removeFromLectureDto = removeFromLectureDto;
        this.isFinishOnFail = isFinishOnFail;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The same CustomDialogWithMsg shows this loading message and the later result messages.
        customDialogWithMsg.showLoading("Fetching Student for attendance...");

    }

    @Override
    protected String doInBackground(Void... params) {
        // GET request carrying the params map, including instituteId when the caller set it, with
        // the login access token.
        return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLectureAttList",
                "GET",
                param,
                LoginActivity.EISC_ACCESS_TOKEN);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        getLectureAttListSuccessHandler(response);
    }

    /**
     * Four outcomes: an error response, a body that parses to null, a result with no students, and
     * a usable result. The first three show a message whose dismissal closes the caller only when
     * isFinishOnFail is set.
     */
    public void getLectureAttListSuccessHandler(String response) {
        try {
            if (HttpUtil.hasError(response)) {
                customDialogWithMsg.showFailMessage("Failed to find Lecture Attendance data", false);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isFinishOnFail)
                            ((Activity) context).finish();
                    }
                });
            } else {
                // A parse that throws instead of returning null falls through to the catch block,
                // which shows the same failure message.
                LectureAttendanceDataAndSettingDto lectureAttendanceDataAndSettingDto = JsonUtil.jsonToObject(response, LectureAttendanceDataAndSettingDto.class);
                if (lectureAttendanceDataAndSettingDto == null) {
                    customDialogWithMsg.showFailMessage("Failed to find Lecture Attendance data", false);
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (isFinishOnFail)
                                ((Activity) context).finish();
                        }
                    });
                } else if (lectureAttendanceDataAndSettingDto.getAttendanceDtos() == null || lectureAttendanceDataAndSettingDto.getAttendanceDtos().isEmpty()) {
                    customDialogWithMsg.showDialogMessage("Warning", "Students not found in this lecture", false);
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (isFinishOnFail)
                                ((Activity) context).finish();
                        }
                    });
                } else {
                    customDialogWithMsg.dismiss();
                    // TodaysScheduledBatches stays open under the attendance screen; any other
                    // caller, such as AddLectureDetailActivity, is closed first so back navigation
                    // skips it.
                    if (!(context instanceof TodaysScheduledBatches)) {
                        ((Activity) context).finish();
                    }
                    if (param.get("instituteId") != null) {
                        // The cast expects the caller to have stored an Integer; copying it lets
                        // the attendance screen see the institute id used for this fetch.
                        removeFromLectureDto.setInstituteId((Integer) param.get("instituteId"));
                    }
                    AppNavigator.openAddAttActivity(context, lectureAttendanceDataAndSettingDto, removeFromLectureDto);
                }
            }
        } catch (Exception e) {
            // Any exception in parsing, casting or navigation ends here and is reported like a
            // failed fetch.
            customDialogWithMsg.showFailMessage("Failed to find Lecture Attendance data", false);
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (isFinishOnFail)
                        ((Activity) context).finish();
                }
            });
        }
    }
}
