/*
 * Central place for moving between the app's screens. Nearly every method builds an explicit
 * Intent for one activity class, attaches its arguments as extras under fixed string keys, and
 * starts it from the given Context; a receiving screen has to read the same key with the same
 * value type. Most methods are static and keep no state. The exception is the student-registration
 * flow: an instance built with a Context owns a loading dialog, and its background task fetches
 * the registration command over HTTP and then opens the registration screen with it. Some methods
 * cast the Context to Activity, either to finish it or to start a screen for a result, so they
 * need an Activity as caller.
 */
package net.selsavan.eisdigital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selsavan.Lead.LeadDetailDTO;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.attendance.command.LectureDetailCommand;
import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDataAndSettingDto;
import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.mobile.domain.TestResultDtoRest;
import com.selsavan.report.SMSSendRequest;
import com.selsavan.stud.command.EnquirySearchCriteria;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.selsavan.stud.hib.Batch;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.accounts.AddExpenseActivity;
import net.selsavan.eisdigital.accounts.ExpenseFullviewActivity;
import net.selsavan.eisdigital.accounts.ExpenseListActivity;
import net.selsavan.eisdigital.accounts.PDCListActivity;
import net.selsavan.eisdigital.admin.act.AllBranchBranchReportActivity;
import net.selsavan.eisdigital.admin.act.DailyBusinessReport;
import net.selsavan.eisdigital.admin.act.EmployeeReviewReport;
import net.selsavan.eisdigital.admin.act.InstituteMultipBranchActivity;
import net.selsavan.eisdigital.admin.act.LastSevenDaysIncome;
import net.selsavan.eisdigital.admin.act.Logs.MessageLogActivity;
import net.selsavan.eisdigital.admin.act.Logs.SMSDeliveryReportActivity;
import net.selsavan.eisdigital.admin.act.MBFollowupCount;
import net.selsavan.eisdigital.admin.act.MBSummaryLastMonth;
import net.selsavan.eisdigital.admin.act.MBSummaryLastSevDays;
import net.selsavan.eisdigital.admin.act.MBSummaryTodays;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.StudentBatchSchedule;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodayIncome;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysExpenses;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysRegisteredStudent;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.admin.act.TodaysEnqueryAndRegistrationByCourse;
import net.selsavan.eisdigital.admin.act.TodaysFollowupCount;
import net.selsavan.eisdigital.admin.act.TodaysIncomeBySource;
import net.selsavan.eisdigital.admin.act.TodaysTotalExpectedIncome;
import net.selsavan.eisdigital.admin.act.TodaysTotalExpensesHeadWise;
import net.selsavan.eisdigital.admin.act.TodaysTotalIncome;
import net.selsavan.eisdigital.admin.act.TodaysTotalProfitLoss;
import net.selsavan.eisdigital.admin.act.TomorrowsTotalExpectedIncome;
import net.selsavan.eisdigital.admin.act.batchattendance.AddBatchAttendanceActivity;
import net.selsavan.eisdigital.admin.act.lead.AddLeadFollowupActivity;
import net.selsavan.eisdigital.admin.act.lead.LeadDetailActivity;
import net.selsavan.eisdigital.admin.act.lead.LeadFollowupListActivity;
import net.selsavan.eisdigital.admin.act.lead.LeadListActivity;
import net.selsavan.eisdigital.admin.act.lead.TodaysLeadFollowupListActivity;
import net.selsavan.eisdigital.admin.act.lead.TodaysLeadListActivity;
import net.selsavan.eisdigital.admin.act.lectureattendance.AddLectureAttendanceActivity;
import net.selsavan.eisdigital.admin.act.lectureattendance.AddLectureAttendanceTabbedActivity;
import net.selsavan.eisdigital.admin.act.lectureattendance.AddLectureDetailActivity;
import net.selsavan.eisdigital.admin.act.lectureattendance.SelectTopicExpandableListViewActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;
import net.selsavan.eisdigital.admin.act.studentregistration.DefineEMIActivity;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentMultiActionActivity;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentRegistrationActivity;
import net.selsavan.eisdigital.admin.service.MultiBatchSearchAndSelectActivity;
import net.selsavan.eisdigital.base.act.MasterSyncOptionsActivity;
import net.selsavan.eisdigital.enquiry.EnquiryListActivity;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.enquiry.act.EnquiryThankYouActivity;
import net.selsavan.eisdigital.enquiry.act.VisitorEntryActivity;
import net.selsavan.eisdigital.enquiry.act.VisitorListActivity;
import net.selsavan.eisdigital.faculty.EmployeeFullviewActivity;
import net.selsavan.eisdigital.library.act.LibraryActivity;
import net.selsavan.eisdigital.library.act.LibraryItemsAvailabilityActivity;
import net.selsavan.eisdigital.library.act.StoreActivity;
import net.selsavan.eisdigital.multibranch.BranchSwitchActivity;
import net.selsavan.eisdigital.operator.act.EnqFollowupActivity;
import net.selsavan.eisdigital.operator.act.FollowupListActivity;
import net.selsavan.eisdigital.operator.act.ProfileUpdateActivity;
import net.selsavan.eisdigital.operator.act.SearchUserForUpdateProfileActivity;
import net.selsavan.eisdigital.operator.act.StudentListActivity;
import net.selsavan.eisdigital.operator.act.StudentProfileViewActivity;
import net.selsavan.eisdigital.operator.act.TodaysEnquiryListActivity;
import net.selsavan.eisdigital.operator.act.TodaysFollowupActivity;
import net.selsavan.eisdigital.operator.act.TodaysStudentListActivity;
import net.selsavan.eisdigital.stud.act.AttendanceActivity;
import net.selsavan.eisdigital.stud.act.DownloadListActivity;
import net.selsavan.eisdigital.stud.act.LeaveForm;
import net.selsavan.eisdigital.stud.act.MyCoursesActivity;
import net.selsavan.eisdigital.stud.act.MyLeaves;
import net.selsavan.eisdigital.stud.act.NewsEventActivity;
import net.selsavan.eisdigital.stud.act.PaymentInfoActivity;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;
import net.selsavan.eisdigital.stud.act.StudentProfileSelfViewActivity;
import net.selsavan.eisdigital.stud.act.StudyActivity;
import net.selsavan.eisdigital.stud.act.feedback.AddFeedbackActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.AssignedTestListActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.BeginTestActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.StartTestActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.TestResultActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.TestResultListActivity;
import net.selsavan.eisdigital.stud.act.onlinetest.TestRevisionActivity;
import net.selsavan.eisdigital.stud.act.videolibrary.PlayVideoActivity;
import net.selsavan.eisdigital.stud.act.videolibrary.VideoLibNotConfigured;
import net.selsavan.eisdigital.stud.act.videolibrary.VideoLibraryActivity;
import net.selsavan.eisdigital.stud.dto.StudSearchParamDto;
import net.selsavan.eisdigital.student.bo.FeesScheduleActivity;
import net.selsavan.eisdigital.student.bo.MoreDataFormActivity;
import net.selsavan.eisdigital.student.bo.feedback.StudentFeedbackListActivity;
import net.selsavan.eisdigital.student.bo.uploaddata.ShareUploadDataActivity;
import net.selsavan.eisdigital.student.bo.uploaddata.StudentUploadedListActivity;
import net.selsavan.eisdigital.student.bo.uploaddata.UploadDataActivity;
import net.selsavan.eisdigital.student.notification.SendNotificationActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.RichTextAreaActivity;

public class AppNavigator {
	/**
	 * The only instance state. It is set only by the Context constructor and used only by
	 * GetStudentRegFormCommand. An instance built with the no-arg constructor leaves it null, so
	 * starting the registration task from such an instance would throw a NullPointerException in
	 * onPreExecute.
	 */
	CustomDialogWithMsg customDialogWithMsg;
	public AppNavigator(Context context) {
		// The dialog is tied to the context given here, which should be the screen that will show
		// the loading message and any failure message.
		customDialogWithMsg = new CustomDialogWithMsg(context, true);
	}
	/**
	 * Leaves the dialog null, so this form can only be used where neither instance method below is
	 * called.
	 */
	public AppNavigator() {
		
	}
	
	//-----------------------static navigation
	
	public static void enquiryList(Context context, Date onDate, Integer instituteId){
		// Builds a one-day search. The same formatted string goes into both DateFrom and DateTo,
		// so the range starts and ends on onDate. The criteria object travels as a single extra,
		// not as separate values.
		Intent searchIntent = new Intent(context, EnquiryListActivity.class);
		EnquirySearchCriteria enquirySearchCriteria = new EnquirySearchCriteria();
    	String date = DateUtility.dateToString(onDate);
    	enquirySearchCriteria.setDateFrom(date);
		enquirySearchCriteria.setDateTo(date);
		enquirySearchCriteria.setInstituteId(instituteId);
		
		// The criteria object is sent as one extra under this key. The target screen rebuilds the
		// search from it rather than from separate date extras.
		searchIntent.putExtra("enquirySearchCriteria", enquirySearchCriteria);
		context.startActivity(searchIntent);
	}
	
	/**
	 * Unlike enquiryList, this passes the raw Date and instituteId as separate extras. Any date
	 * filtering is left to the target screen.
	 */
	public static void todaysEnquiries(Context context, Date onDate, Integer instituteId){
		Intent searchIntent = new Intent(context, TodaysEnquiryListActivity.class); 
    	searchIntent.putExtra("currentDate", onDate);
    	searchIntent.putExtra("instituteId", instituteId);
		context.startActivity(searchIntent);
	}
	
	public static void eisLauncherActivity(Context context) {
		Intent launchIntent = new Intent(context, EISLauncherActivity.class);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Routing out of the splash screen depends only on the string resource app_debug_status.
	 * Exactly "false", in any letter case, leads to login; any other value, including an empty or
	 * misspelled one, opens EISLauncherActivity. The caller is finished afterwards so Back cannot
	 * return to it, which requires the Context to be an Activity; any other Context throws a
	 * ClassCastException.
	 */
	public static void nextFromSplash(Context context){
		String debugStatus = context.getResources().getString(R.string.app_debug_status);
		if(debugStatus.equalsIgnoreCase("false")){
			login(context);
		}else{
			AppNavigator.eisLauncherActivity(context);						
		}	
		((Activity)context).finish();
	}
	
	public static void login(Context context) {
		Intent launchIntent = new Intent(context, LoginActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void thankYou(Context context, Long enquiryId, String currEnquiryName){
		Intent launchIntent = new Intent(context, EnquiryThankYouActivity.class);
		launchIntent.putExtra("savedEnquiryId", enquiryId);
		launchIntent.putExtra("currEnquiryName", currEnquiryName);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Passing null leaves out the "enquiry" extra entirely rather than storing a null value, so
	 * the form receives no enquiry to fill in.
	 */
	public static void enquiryForm(Context context, EnquiryDetailDTO enquiryDetailDTO){
		Intent launchIntent = new Intent(context, AddEnquiryActivity.class);
		if(enquiryDetailDTO != null){
			launchIntent.putExtra("enquiry", enquiryDetailDTO); //for this case we are updating enquiry 
		}		
		context.startActivity(launchIntent);
	}
	
	public static void syncMaster(Context context){
		Intent launchIntent = new Intent(context, MasterSyncOptionsActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void searchUserForUpdateProfile(Context context, String forRole){
		Intent launchIntent = new Intent(context, SearchUserForUpdateProfileActivity.class);
		launchIntent.putExtra("forRole", forRole);
		context.startActivity(launchIntent);
	}
	
	/**
	 * This method and todayMyScheduledBatch open the same TodaysScheduledBatches screen. The only
	 * difference is the server path passed under "urlToGetSchedules", so the screen's data source
	 * is chosen by the caller.
	 */
	public static void todayAllScheduledBatch(Context context){
		Intent launchIntent = new Intent(context, TodaysScheduledBatches.class);
		launchIntent.putExtra("urlToGetSchedules", "/getAllSchedulesBO");
		context.startActivity(launchIntent);
	}
	
	public static void todayMyScheduledBatch(Context context){
		Intent launchIntent = new Intent(context, TodaysScheduledBatches.class);
		launchIntent.putExtra("urlToGetSchedules", "/getMySchedules");
		context.startActivity(launchIntent);
	}
	
	public static void studBatchSchedule(Context context){
		Intent launchIntent = new Intent(context, StudentBatchSchedule.class);
		context.startActivity(launchIntent);
	}
	
	public static void employeeReviewReport(Context context){
		Intent launchIntent = new Intent(context, EmployeeReviewReport.class);
		context.startActivity(launchIntent);
	}
	
	public static void studentProfileView(Context context, Long enquiryNo, Integer instituteId, String instCode){
		Intent launchIntent = new Intent(context, StudentProfileViewActivity.class);
		launchIntent.putExtra("enquiryNo", enquiryNo);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("instCode", instCode);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Same extras as the three-argument overload, plus the profileBasicDetails object. The
	 * overload without it sends no "profileBasicDetails" extra at all.
	 */
	public static void studentProfileView(Context context, Long enquiryNo, Integer instituteId, String instCode, StudentProfileBasicDetails profileBasicDetails){
		Intent launchIntent = new Intent(context, StudentProfileViewActivity.class);
		launchIntent.putExtra("enquiryNo", enquiryNo);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("instCode", instCode);
		launchIntent.putExtra("profileBasicDetails", profileBasicDetails);
		context.startActivity(launchIntent);
	}
	
	/**
	 * userId is turned into a String by concatenation before being stored, so the receiver must
	 * read "userId" as a String. For example, 42 becomes "42" and a null userId becomes the text
	 * "null".
	 */
	public static void profileUpdate(Context context, String role, Integer userId, String userName, String profileImagePath){
		Intent launchIntent = new Intent(context, ProfileUpdateActivity.class);
		launchIntent.putExtra("role", role);
		launchIntent.putExtra("userId", ""+userId);
		launchIntent.putExtra("name", userName);
		launchIntent.putExtra("imagePath", profileImagePath);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Uses an implicit ACTION_SEND intent with no target class, so any installed app that accepts
	 * plain text can receive it. Subject and body both come from string resources. Wrapping the
	 * intent in createChooser always shows a picker titled "Share via" instead of reusing a
	 * default app.
	 */
	public static void shareApp(Context context){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		// Add data to the intent, the receiving app will decide
        // what to do with it.
        String shareBody = context.getResources().getString(R.string.appShareBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.appShareSubject));
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        context.startActivity(Intent.createChooser(intent, "Share via"));
	}
	
	public static void aboutEIS(Context context){
		Intent launchIntent = new Intent(context, AboutEISActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void logout(Context context){
		Intent launchIntent = new Intent(context, LogoutActivity.class);
		/*We are using this flag to finish all previous activities*/
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. This
		// second flag is what actually clears the task and makes LogoutActivity its new root. It
		// also allows the call from a Context that is not an Activity.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchIntent);
	}
	
	public static void leave(Context context){
		Intent launchIntent = new Intent(context, LeaveForm.class);		
		context.startActivity(launchIntent);		
	}
	
	public static void myLeaves(Context context){
		Intent launchIntent = new Intent(context, MyLeaves.class);		
		context.startActivity(launchIntent);		
	}
	
	/**
	 * Reads the static access token and role that LoginActivity holds for the whole process. If
	 * either is null, the login screen is started as a side effect before false is returned, so
	 * callers should just stop rather than open login themselves. Static fields are reset when the
	 * process restarts, so a restored session without a fresh login ends up here.
	 */
	public static Boolean isLoggedIn(Context context){
		if(LoginActivity.EISC_ACCESS_TOKEN == null || LoginActivity.EISC_ROLE== null){
			AppNavigator.login(context);
			return false;
		}
		return true;
	}
	
	public static void multiBranchReportOptions(Context context, ArrayList<InstituteBranchDto> instituteBranchDtos ){
		Intent launchIntent = new Intent(context, InstituteMultipBranchActivity.class);
		// The ArrayList is stored as a Serializable extra, so every InstituteBranchDto in it must
		// be serializable when the intent is passed to the new screen.
		launchIntent.putExtra("instituteBranchDtos", instituteBranchDtos);
		context.startActivity(launchIntent);
	}
	
	public static void allBranchReport(Context context){
		Intent launchIntent = new Intent(context, AllBranchBranchReportActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void dailyBusinessReport(Context context, Integer instituteId, String instCode ){
		Intent launchIntent = new Intent(context, DailyBusinessReport.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("instCode", instCode);
		context.startActivity(launchIntent);
	}
	
	/**
	 * This method and the single-report helpers after it, through todaysTotalProfitLoss, differ
	 * only in their target class. Each passes the boxed instituteId under the same "instituteId"
	 * key, so a null id is stored as a null extra rather than rejected.
	 */
	public static void todaysEnqAndRegByCourse(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysEnqueryAndRegistrationByCourse.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysIncomeBySource(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysIncomeBySource.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysTotalIncome(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysTotalIncome.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	/**
	 * The institute code goes under "instituteCode", not the "instCode" key that
	 * dailyBusinessReport and studentProfileView use. A receiving screen must read this exact key.
	 */
	public static void todaysTotalExpectedIncome(Context context, Integer instituteId, String instituteCode){
		Intent launchIntent = new Intent(context, TodaysTotalExpectedIncome.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("instituteCode", instituteCode);
		context.startActivity(launchIntent);
	}
	
	public static void tomorrowsTotalExpectedIncome(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TomorrowsTotalExpectedIncome.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysTotalExpenseHeadWise(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysTotalExpensesHeadWise.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysFollowupCount(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysFollowupCount.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysRegisteredStudent(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysRegisteredStudent.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void todaysTotalProfitLoss(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysTotalProfitLoss.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void lastSevnDaysIncome(Context context){
		Intent launchIntent = new Intent(context, LastSevenDaysIncome.class);
		context.startActivity(launchIntent);
	}
	
	/**
	 * todaysSummary, summaryLastSevDays and summaryLastMonth all send the same pair: the branch id
	 * and a primitive flag under "isMultiBranchReport". They differ only in the target screen.
	 */
	public static void todaysSummary(Context context, Integer instituteId, boolean isMultiBranchReport){
		Intent launchIntent = new Intent(context, MBSummaryTodays.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("isMultiBranchReport", isMultiBranchReport);
		context.startActivity(launchIntent);
	}
	
	public static void summaryLastSevDays(Context context, Integer instituteId, boolean isMultiBranchReport){
		Intent launchIntent = new Intent(context, MBSummaryLastSevDays.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("isMultiBranchReport", isMultiBranchReport);
		context.startActivity(launchIntent);
	}
	
	public static void summaryLastMonth(Context context, Integer instituteId, boolean isMultiBranchReport){
		Intent launchIntent = new Intent(context, MBSummaryLastMonth.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("isMultiBranchReport", isMultiBranchReport);
		context.startActivity(launchIntent);
	}
	
	public static void mbFollowupCount(Context context){
		Intent launchIntent = new Intent(context, MBFollowupCount.class);
		context.startActivity(launchIntent);
	}
	
	public static void todaysExpenses(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, TodaysExpenses.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Like todaysTotalExpectedIncome, this sends the code under "instituteCode" together with the
	 * id.
	 */
	public static void todaysIncome(Context context, Integer instituteId, String instituteCode){
		Intent launchIntent = new Intent(context, TodayIncome.class);
		launchIntent.putExtra("instituteId", instituteId);
		launchIntent.putExtra("instituteCode", instituteCode);
		context.startActivity(launchIntent);
	}
	
	public static void inbox(Context context){
		Intent launchIntent = new Intent(context, InboxActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void inboxAttendance(Context context){
		Intent launchIntent = new Intent(context, InboxAttendanceActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void openChangePwdActivity(Context context){
		Intent launchIntent = new Intent(context, ChangePasswordActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void openBranchSwitchActivity(Context context){
		Intent launchIntent = new Intent(context, BranchSwitchActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void dbManagerSampleActivity(Context context){
		Intent launchIntent = new Intent(context, AndroidDatabaseManager.class);
		context.startActivity(launchIntent);
	}
	
	/**
	 * The whole Batch object goes in as one extra. A null batch is stored as a null value under
	 * "batch", not left out.
	 */
	public static void videoLibrary(Context context, Batch selectedBatch){
		Intent launchIntent = new Intent(context, VideoLibraryActivity.class);
		launchIntent.putExtra("batch", selectedBatch);
		context.startActivity(launchIntent);
	}
	
	public static void vidLibNotConf(Context context){
		Intent launchIntent = new Intent(context, VideoLibNotConfigured.class);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Several extra keys differ from the parameter names. rolePrefix is sent as "role", userId as
	 * "studentId" and courseIds as "batchIds". The receiving player must use these key names.
	 */
	public static void playVideo(Context context, Integer videoId, String videoPath, String videoLibPath,
			String rolePrefix, Integer userId, String courseIds){
		Intent launchIntent = new Intent(context, PlayVideoActivity.class);
		launchIntent.putExtra("videoId", videoId);
		launchIntent.putExtra("videoPath",videoPath);
		launchIntent.putExtra("role",rolePrefix);
		launchIntent.putExtra("studentId", userId);
		launchIntent.putExtra("batchIds", courseIds);
		launchIntent.putExtra("videoLibPath", videoLibPath);
		context.startActivity(launchIntent);
	}
	
	/**
	 * Wraps the institute id in a fresh StudSearchParamDto. Only the institute is set; every other
	 * search field keeps its default, so the list starts unfiltered apart from the branch. The
	 * instCode travels as a separate extra.
	 */
	public static void studentList(Context context, Integer instituteId, String instCode){
		Intent launcherIntent = new Intent(context, StudentListActivity.class);
		StudSearchParamDto studSearchParamDto = new StudSearchParamDto();
		studSearchParamDto.setInstituteId(instituteId);
		launcherIntent.putExtra("studSearchParamDto", studSearchParamDto);
		launcherIntent.putExtra("instCode", instCode);
		context.startActivity(launcherIntent);
	}
	
	/**
	 * The DTO must not be null, because it is read to pick the screen before any extra is added.
	 * getSubjectsInBatch() returning true opens AddLectureAttendanceTabbedActivity, otherwise
	 * AddLectureAttendanceActivity. Both screens get the same two extras under the same keys, so
	 * they share one input contract.
	 */
	public static void openAddAttActivity(Context context, LectureAttendanceDataAndSettingDto attendanceDataAndSettingDto, RemoveFromLectureDto removeFromLectureDto){
		Intent launchIntent = null;
		if(attendanceDataAndSettingDto.getSubjectsInBatch()){
			launchIntent = new Intent(context, AddLectureAttendanceTabbedActivity.class);
		}else{
			launchIntent = new Intent(context, AddLectureAttendanceActivity.class);
		}
		
		launchIntent.putExtra("attendanceDataAndSettingDto", attendanceDataAndSettingDto);
		launchIntent.putExtra("removeFromLectureDto", removeFromLectureDto);
		context.startActivity(launchIntent);
	}
	
	/**
	 * openAddLectDetail and openAddTopicMultiSelect send an identical pair of extras,
	 * lectureDetailCommand and removeFromLectureDto, to different screens.
	 */
	public static void openAddLectDetail(Context context, LectureDetailCommand lectureDetailCommand, RemoveFromLectureDto removeFromLectureDto){
		Intent launchIntent = new Intent(context, AddLectureDetailActivity.class);
		launchIntent.putExtra("lectureDetailCommand", lectureDetailCommand);
		launchIntent.putExtra("removeFromLectureDto", removeFromLectureDto);
		context.startActivity(launchIntent);
	}
	
	public static void openAddTopicMultiSelect(Context context, LectureDetailCommand lectureDetailCommand, RemoveFromLectureDto removeFromLectureDto){
		Intent launchIntent = new Intent(context, SelectTopicExpandableListViewActivity.class);
		launchIntent.putExtra("lectureDetailCommand", lectureDetailCommand);
		launchIntent.putExtra("removeFromLectureDto", removeFromLectureDto);
		context.startActivity(launchIntent);
	}
	
	public static void uploadDataActivity(Context context, StudentUploadCommand studentUploadCommand){
		Intent launchIntent = new Intent(context, UploadDataActivity.class);
		launchIntent.putExtra("studentUploadCommand", studentUploadCommand);
		context.startActivity(launchIntent);
	}
	
	public static void openMultiBatchSelectActivity(Context context, List<Batch> batchList,StudentUploadCommand command){
		Intent launchIntent = new Intent(context, MultiBatchSearchAndSelectActivity.class);
		// The cast is needed because the List interface is not Serializable and putExtra has no
		// List overload. At runtime it throws a ClassCastException if the list implementation
		// passed in is not Serializable. The command uses the same "studentUploadCommand" key as
		// uploadDataActivity.
		launchIntent.putExtra("batchList", (Serializable)batchList);
		launchIntent.putExtra("studentUploadCommand", command);
		context.startActivity(launchIntent);
	}
	
	public static void openUploadedList(Context context){
		Intent launchIntent = new Intent(context, StudentUploadedListActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void openAddAttendanceActivity(Context context){
		Intent launchIntent = new Intent(context, AddBatchAttendanceActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void openSMSDeliveryReportActivity(Context context){
		Intent launchIntent = new Intent(context, SMSDeliveryReportActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void openMessageLogActivity(Context context, SMSSendRequest smsSendRequest, String previousItem){
		Intent launchIntent = new Intent(context, MessageLogActivity.class);
		// previousItem is sent under the key "entityName", so the receiver reads it by that name.
		launchIntent.putExtra("smsSendRequest", smsSendRequest);
		launchIntent.putExtra("entityName", previousItem);
		context.startActivity(launchIntent);
	}
	
	
	public static void newFollowupList(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, FollowupListActivity.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	public static void leadListActivity(Context context, Integer instituteId){
		Intent launchIntent = new Intent(context, LeadListActivity.class);
		launchIntent.putExtra("instituteId", instituteId);
		context.startActivity(launchIntent);
	}
	
	/**
	 * The parameter order is reversed here compared with the other helpers: the DTO comes first
	 * and the Context second.
	 */
	static public void openLeadDetailActivity(LeadDetailDTO leadDetailDTO, Context context){
		Intent openFormIntent = new Intent(context, LeadDetailActivity.class);
    	openFormIntent.putExtra("leadDetailDto", leadDetailDTO);
    	context.startActivity(openFormIntent);
    }
	
	 public static void addEnqFollowupActivity(Context context, FollowupDto followupDto, Integer instituteId){
		 Intent intent = new Intent(context, EnqFollowupActivity.class);
		 intent.putExtra("followupDto", followupDto);
		 intent.putExtra("instituteId", instituteId);
		 context.startActivity(intent);
	 }
	 
	 /**
	  * The action string is passed through unchanged. Its allowed values are decided by
	  * AddLeadFollowupActivity, not here.
	  */
	 public static void addLeadFollowupActivity(Context context, LeadFollowupDto leadFollowupDto, String action){
		 Intent intent = new Intent(context, AddLeadFollowupActivity.class);
		 intent.putExtra("leadFollowupDto", leadFollowupDto);
		 intent.putExtra("action", action);
		 context.startActivity(intent);
	 }
	 
	 public static void leadFollowupListActivity(Context context, Integer instituteId){
		 	Intent launchIntent = new Intent(context, LeadFollowupListActivity.class); 
		 	launchIntent.putExtra("instituteId", instituteId);
			context.startActivity(launchIntent);
	 }
	 
	 public static void todaysStudents(Context context, Date onDate, Integer instituteId, String instCode){
		Intent searchIntent = new Intent(context, TodaysStudentListActivity.class); 
	   	searchIntent.putExtra("currentDate", onDate);
	   	searchIntent.putExtra("instituteId", instituteId);
	   	searchIntent.putExtra("instCode", instCode);
		context.startActivity(searchIntent);
	 }
	 
	 public static void todaysFollowup(Context context, Date onDate, Integer instituteId){
		Intent searchIntent = new Intent(context, TodaysFollowupActivity.class); 
	   	searchIntent.putExtra("currentDate", onDate);
	   	searchIntent.putExtra("instituteId", instituteId);
		context.startActivity(searchIntent);
	 }
	 
	 /**
	  * openPaymentActivity and openCourseWisePaymentActivity send the same two extras under the
	  * same keys. Which payment screen opens is decided only by which method the caller picks.
	  */
	 public static void openPaymentActivity(Context context, StudentProfileBasicDetails profileDetails, PaymentCommand paymentCommand){
		 Intent intent = new Intent(context, PaymentActivity.class);
		 intent.putExtra("profileBasicDetails", profileDetails);
		 intent.putExtra("paymentCommand", paymentCommand);
		 context.startActivity(intent);
	 }
	 
	 public static void openCourseWisePaymentActivity(Context context, StudentProfileBasicDetails profileDetails, PaymentCommand paymentCommand){
		 Intent intent = new Intent(context, CourseWisePaymentActivity.class);
		 intent.putExtra("profileBasicDetails", profileDetails);
		 intent.putExtra("paymentCommand", paymentCommand);
		 context.startActivity(intent);
	 }
	
	 /**
	  * Instance method, because the task uses this navigator's dialog, so the navigator must have
	  * been built with a Context. It passes no parameter map, unlike openRegFormByEnqId. It
	  * returns at once: the form opens later from onPostExecute, or a failure message is shown
	  * instead.
	  */
	 public void getStudRegCommandAndOpenForm(Context context){
		 GetStudentRegFormCommand getStudentRegFormCommand = new GetStudentRegFormCommand(null, context);
		 getStudentRegFormCommand.execute();
	 }

	 public void openRegFormByEnqId(Context context, Long enquiryId){
		 Map<String, Object> param = new HashMap<String, Object>();
		 // The id is turned into a String for the request map, so 1024L is sent as "1024". A null
		 // enquiryId throws a NullPointerException here, before any dialog or request.
		 param.put("enquiryId", enquiryId.toString());
		 GetStudentRegFormCommand getStudentRegFormCommand = new GetStudentRegFormCommand(param, context);
		 getStudentRegFormCommand.execute();
	 }
	 
	 /**
	  * The last step of the asynchronous flow, called once the command has been parsed. Callers
	  * that already hold a command can also open the form directly through it.
	  */
	 static public void studentRegForm(Context context, RestStudentRegistrationCommand restStudentRegistrationCommand){
    		Intent openFormIntent = new Intent(context, StudentRegistrationActivity.class);
    		openFormIntent.putExtra("command", restStudentRegistrationCommand);
    		context.startActivity(openFormIntent);
    }
	 
	 static public void dynamicFieldsForm(Context context, Integer studentId, Long enquiryId){
		 	Intent intent = new Intent(context, MoreDataFormActivity.class);
		 	intent.putExtra("studentId", studentId);
		 	intent.putExtra("enquiryId", enquiryId);
		 	context.startActivity(intent);
	 }
	 
	 /**
	  * courseWiseEMI is a boxed Boolean, so it is stored as a Serializable extra. The receiver
	  * must not expect a primitive boolean extra when the value is null.
	  */
	 static public void openStudentMultiActionActivity(Context context, StudentRegResponseCommand regResponseCommand, Boolean courseWiseEMI, String studName, GetFeesScheduleParam scheduleParam){
		Intent intent = new Intent(context, StudentMultiActionActivity.class);
		intent.putExtra("regResponseCommand", regResponseCommand);
		intent.putExtra("courseWiseEMI", courseWiseEMI);
		intent.putExtra("studName", studName);
		intent.putExtra("scheduleParam", scheduleParam);
		context.startActivity(intent);
	 }
	 
	 static public void defineEMIActivity(Context context, Long enquiryId, Integer courseSubscriptionId, String studentName){
		 Intent intent = new Intent(context, DefineEMIActivity.class);
			intent.putExtra("enquiryId", enquiryId);
			intent.putExtra("studentName", studentName);
			intent.putExtra("courseSubscriptionId", courseSubscriptionId);
			context.startActivity(intent);
	 }
	 
	 
	 
    /**
     * A non-static inner class, so it can reach the outer instance's dialog. onPreExecute shows
     * the loading dialog on the UI thread, doInBackground performs the GET on a worker thread, and
     * onPostExecute runs back on the UI thread to parse the response and open the form. An
     * AsyncTask can execute only once, which is why each request above creates a new instance.
     */
    public class GetStudentRegFormCommand  extends AsyncTask<Void, Void, String>{
    	/**
    	 * Query parameters for the request. This is null when the form is requested without an
    	 * enquiry id.
    	 */
    	Map<String, Object> param;
    	/**
    	 * Held for the whole request so onPostExecute can start the form screen from it. The
    	 * context therefore stays referenced until the task finishes.
    	 */
    	Context context;
    	public GetStudentRegFormCommand(Map<String, Object> param, Context context){
    		this.param = param;
    		this.context = context;
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		customDialogWithMsg.showLoading("Preparing student registration form");
    	}
		@Override
		protected String doInBackground(Void... arg0) {
			String resourcePath = "/restStudentRegistration";
			// The URL is built from the base URL, "/rest/", the lowercased role and the resource
			// path. For example, role "ADMIN" gives EISC_URL +
			// "/rest/admin/restStudentRegistration". The user must be logged in, because a null
			// EISC_ROLE throws a NullPointerException on the worker thread, and the access token
			// is sent with the request.
			String response = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase() + resourcePath, "GET", param, LoginActivity.EISC_ACCESS_TOKEN);
			return response;
		}
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// Either kind of failure check leads to the same message, so the user cannot tell a
			// transport error from a failed reply.
			if(HttpUtil.hasError(response) || HttpUtil.isFailed(response)) {
				customDialogWithMsg.showFailMessage("Failed to prepare student registration form", false);
			}else {
				RestStudentRegistrationCommand restStudentRegistrationCommand = JsonUtil.jsonToObject(response, RestStudentRegistrationCommand.class);
				// A response that passes both checks but does not parse into a command also ends
				// in the failure message, not in an empty form.
				if(restStudentRegistrationCommand != null) {
					AppNavigator.studentRegForm(context, restStudentRegistrationCommand);
					// The dialog is dismissed only on this success path. On both failure paths the
					// same dialog is used to show the failure message instead.
					customDialogWithMsg.dismiss();
				}else {
					customDialogWithMsg.showFailMessage("Failed to prepare student registration form", false);
				}
			}
		}
    }
    
    static public void addExpense(Context context, Integer expensesId){
		Intent launchIntent = new Intent(context, AddExpenseActivity.class);
		// A null expensesId leaves out the extra, so AddExpenseActivity gets no id. Note that
		// expenseDetails always sets the same key, even to null.
		if(expensesId != null){
			launchIntent.putExtra("expensesId", expensesId);
		}
		context.startActivity(launchIntent);
	}
    
    static public void feesSchedule(Context context, GetFeesScheduleParam scheduleParam){
		Intent launchIntent = new Intent(context, FeesScheduleActivity.class);
		launchIntent.putExtra("scheduleParam", scheduleParam);
		context.startActivity(launchIntent);
	}
    
    static public void expenseList(Context context){
		Intent launchIntent = new Intent(context, ExpenseListActivity.class);
		context.startActivity(launchIntent);
	}
    
    static public void expenseDetails (Context context, Integer expenseId){
		Intent launchIntent = new Intent(context, ExpenseFullviewActivity.class);
		launchIntent.putExtra("expensesId", expenseId);
		context.startActivity(launchIntent);
	}
    
    /**
     * Started for a result with request code 1, so the Context must be an Activity whose
     * onActivityResult handles that code. openRichTextArea, todaysLeadList and
     * todaysLeadFollowupList use the same code 1, so a screen that launches more than one of them
     * cannot tell their results apart by request code alone.
     */
    static public void pdcList (Context context, Date onDate, Integer instiId){
		Intent launchIntent = new Intent(context, PDCListActivity.class);
		launchIntent.putExtra("instituteId", instiId);
		launchIntent.putExtra("currentDate", onDate);
		((Activity)context).startActivityForResult(launchIntent, 1);
	}
    
    static public void issuedLibraryItems (Context context){
		Intent launchIntent = new Intent(context, LibraryActivity.class);
		context.startActivity(launchIntent);
	}
    
    static public void issuedStoreItems (Context context){
		Intent launchIntent = new Intent(context, StoreActivity.class);
		context.startActivity(launchIntent);
	}
    
    static public void libraryItemsAvailability(Context context){
		Intent launchIntent = new Intent(context, LibraryItemsAvailabilityActivity.class);
		context.startActivity(launchIntent);
	}
    
    static public void openOpenShareDataActivity(Context context, UploadBatchDataDTO uploadBatchDataDTO, Integer instituteId, String branchName){
    	Intent launchIntent = new Intent(context, ShareUploadDataActivity.class);
		// The uploaded-data DTO, the branch id and the branch name go as three separate extras.
		// The receiver needs all three keys.
		launchIntent.putExtra("uploadBatchDataDTO",uploadBatchDataDTO );
		launchIntent.putExtra("instituteId",instituteId);
		launchIntent.putExtra("branchName", branchName);
		context.startActivity(launchIntent);
    }
    
    static public void openStudentFeedbackActivity(Context context){
    	Intent launchIntent = new Intent(context, AddFeedbackActivity.class);
		context.startActivity(launchIntent);
    }
    
    static public void feedbackList(Context context, Integer studentId, String studentName){
    	Intent launchIntent = new Intent(context, StudentFeedbackListActivity.class);
		launchIntent.putExtra("studentId", studentId);
		launchIntent.putExtra("studentName", studentName);
		context.startActivity(launchIntent);
    }
    
    static public void employeeFullview(Context context){
		Intent launchIntent = new Intent(context, EmployeeFullviewActivity.class);
		context.startActivity(launchIntent);
	}
    
    /**
     * All contact ids travel as one String under "contactIds"; how they are joined is up to the
     * caller.
     */
    static public void sendNotification(Context context, String contactIds){
    	Intent intent = new Intent(context, SendNotificationActivity.class);
    	intent.putExtra("contactIds", contactIds);
    	context.startActivity(intent);
    }
    
    /**
     * The caller, which must be an Activity, gets the edited content back through onActivityResult
     * with request code 1.
     */
    static public void openRichTextArea(Context context, String htmlContent){
    	Intent intent = new Intent(context, RichTextAreaActivity.class);
    	intent.putExtra("htmlContent", htmlContent);
    	((Activity)context).startActivityForResult(intent, 1);
   	}
    
    /**
     * Same keys as the other "today" lists, "instituteId" and "currentDate", but started for a
     * result with request code 1. The caller must therefore be an Activity.
     */
    static public void todaysLeadList(Context context, Date date, Integer instiId){
    	Intent searchIntent = new Intent(context, TodaysLeadListActivity.class);
    	searchIntent.putExtra("instituteId", instiId);
    	searchIntent.putExtra("currentDate", date);
		((Activity)context).startActivityForResult(searchIntent, 1);
    }
    
    static public void todaysLeadFollowupList(Context context, Date date, Integer instiId){
    	Intent searchIntent = new Intent(context, TodaysLeadFollowupListActivity.class);
    	searchIntent.putExtra("instituteId", instiId);
    	searchIntent.putExtra("currentDate", date);
    	((Activity)context).startActivityForResult(searchIntent, 1);
    }
    
    static public void visitorForm(Context context){
    	Intent intent = new Intent(context, VisitorEntryActivity.class);
    	context.startActivity(intent);
	}
    
    static public void visitorList(Context context){
    	Intent intent = new Intent(context, VisitorListActivity.class);
    	context.startActivity(intent);
	}
	
	
	//--------------------------common for next level access
	public static class emp{
			
		
	}//employee
	
	public static class manager{
		
		
	}
	
	public static class Faculty{
		
		
	}
	
	/**
	 * Groups the student-side screens under one name, called for example as
	 * AppNavigator.stud.payments(context). It is a static nested class, so it needs no outer
	 * instance and never touches the dialog.
	 */
	public static class stud{
	
		static public void openDownloads(Context context){
			Intent intent = new Intent(context, DownloadListActivity.class);
	    	context.startActivity(intent);
	    }
		static public void payments(Context context){
			Intent launchIntent = new Intent(context, PaymentInfoActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void attendance(Context context){
			Intent launchIntent = new Intent(context, AttendanceActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void study(Context context){
			Intent launchIntent = new Intent(context, StudyActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void myCourses(Context context){
			Intent launchIntent = new Intent(context, MyCoursesActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void newsEvent(Context context){
			Intent launchIntent = new Intent(context, NewsEventActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void openTestResultList(Context context){
			Intent intent = new Intent(context, TestResultListActivity.class);
			context.startActivity(intent);
		}
		
		/**
		 * The key "dto" carries a TestResultDtoRest here but an OTTestAssignDTO in startTest and
		 * beginTest. Each receiver must cast the extra to its own type.
		 */
		static public void openTestResult(Context context, TestResultDtoRest testResultDtoRest){
			Intent intent = new Intent(context, TestResultActivity.class);
			intent.putExtra("dto", testResultDtoRest);
			context.startActivity(intent);
		}
		
		static public void assignedTestList(Context context){
			Intent intent = new Intent(context, AssignedTestListActivity.class);
			context.startActivity(intent);
		}
		
		/**
		 * The result id goes under "ottestResultId", written with a lowercase t. Every screen that
		 * reads it must spell the key the same way.
		 */
		static public void startTest(Context context, OTTestAssignDTO otTestAssignDTO, Integer otTestResultId){
			Intent intent = new Intent(context, StartTestActivity.class);
			intent.putExtra("dto", otTestAssignDTO);
			intent.putExtra("ottestResultId", otTestResultId);
			context.startActivity(intent);
		}
		
		/**
		 * Same extras as startTest, plus the flag. The flag is sent under "isContinueLocalTest"
		 * rather than the parameter name isContinueTest.
		 */
		static public void beginTest(Context context, OTTestAssignDTO otTestAssignDTO, Integer otTestResultId, boolean isContinueTest){
			Intent intent = new Intent(context, BeginTestActivity.class);
			intent.putExtra("dto", otTestAssignDTO);
			intent.putExtra("ottestResultId", otTestResultId);
			intent.putExtra("isContinueLocalTest", isContinueTest);
			context.startActivity(intent);
		}
		
		/**
		 * Only the result id is passed, under the same "ottestResultId" key as the test screens.
		 */
		static public void testRevision(Context context, Integer otTestResultId){
			Intent intent = new Intent(context, TestRevisionActivity.class);
			intent.putExtra("ottestResultId", otTestResultId);
			context.startActivity(intent);
		}
		
		static public void dashboard(Context context){
			Intent launchIntent = new Intent(context, StudentDashboardActivity.class);
			context.startActivity(launchIntent);
		}
		
		static public void selfProfileView(Context context){
			Intent intent = new Intent(context, StudentProfileSelfViewActivity.class);
			context.startActivity(intent);
		}
		
	}//stud
	
}
