/*
 * Downloads master data from the cloud REST server and replaces the matching local rows for one
 * institute. The data covers lead statuses, app permissions, form configuration, enquiry sources,
 * batches, mediums, colleges and courses. Each public sync method starts an AsyncTask:
 * onPreExecute shows a loading dialog, doInBackground calls HttpUtil.send on a URL built from the
 * role, and onPostExecute checks the reply, deletes old rows, saves the parsed list and reports a
 * message. All tasks share masterService and instFormConfigDao, both opened in the constructor.
 * Five catalogue syncs refuse to run while any local enquiry exists for LoginActivity.INST_ID.
 */
package net.selsavan.eisdigital.base.service;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.menu.Menu;
import com.selsavan.stud.hib.Batch;
import com.selsavan.stud.hib.EnquirySource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.dao.InstFormConfigDao;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

import org.json.JSONArray;

public class MasterSyncService {


	/**
	 * Tag for most Log.e calls here; the permission and form-config tasks log under their own
	 * literal tags.
	 */
	private final String LOG_TAG = "MasterSyncService";
	/**
	 * Used to build the services and dialog, and as the Toast context.
	 */
	Context context;
	/**
	 * Opened in the constructor and never closed here; every task reads and writes local tables
	 * through it, so it must stay open while tasks are pending.
	 */
	MasterService masterService;
	/**
	 * Null unless the constructor got isDialog true; every helper below checks for null, so a null
	 * dialog silences loading, message dialogs and makeText toasts alike.
	 */
	CustomDialogWithMsg customDialogWithMsg;

	/**
	 * Only SyncInstFormConfigAsyncTask touches this DAO.
	 */
	InstFormConfigDao instFormConfigDao;


	/**
	 * Both stores are opened at once, so building this object already costs database opens even if
	 * no sync is called.
	 */
	public MasterSyncService(Context context, boolean isDialog) {

		this.context = context;
		masterService = new MasterService(context);
		masterService.open();
		instFormConfigDao = new InstFormConfigDao(context);
		instFormConfigDao.open();
		if (isDialog)
			customDialogWithMsg = new CustomDialogWithMsg(context, false);
	}

	private void showLoading(String msg){
		if(customDialogWithMsg!=null){
			// A message that StringUtility.isNotEmpty rejects, such as null, is replaced by the
			// default text.
			if(!StringUtility.isNotEmpty(msg)){
				msg = "Syncing...";
			}
			customDialogWithMsg.showLoading(msg);
		}
	}

	private void showDialogMessage(String msg1, String msg2, boolean isWhitish){
		if(customDialogWithMsg!=null){
			customDialogWithMsg.showDialogMessage(msg1, msg2, isWhitish);
		}
	}

	private void dismiss(){
		if(customDialogWithMsg!=null){
			customDialogWithMsg.dismiss();
		}
	}

	/**
	 * Toasts depend on the dialog's existence too, so with isDialog false this shows nothing.
	 */
	private void makeText(String msg){
		if(customDialogWithMsg!=null){
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The task starts only when the enquiry count for LoginActivity.INST_ID is 0. For example, a
	 * count of 3 shows the "Cannot Sync Courses" dialog and starts no network call.
	 */
	public void syncCourses(){

		if(masterService.getEnquiryCount(LoginActivity.INST_ID)==0) {
			new FetchCourseTask().execute();
		}else{
			showDialogMessage("Cannot Sync Courses", "Before this you need to sync all Enquiries to cloud.", false);
		}
	}
	
	public void syncColleges(){

		if(masterService.getEnquiryCount(LoginActivity.INST_ID)==0) {
			new FetchCollegesTask().execute();
		}else{
			showDialogMessage("Cannot Sync Colleges", "Before this you need to sync all Enquiries to cloud.", false);
		}
	}

	public void syncMediums(){

		if(masterService.getEnquiryCount(LoginActivity.INST_ID)==0) {
			new FetchMediumsTask().execute();
		}else{
			showDialogMessage("Cannot Sync Mediums", "Before this you need to sync all Enquiries to cloud.", false);
		}
	}

	public void syncBatches(){

		if(masterService.getEnquiryCount(LoginActivity.INST_ID)==0) {
			new FetchBatchesTask().execute();
		}else{
			showDialogMessage("Cannot Sync Batches", "Before this you need to sync all Enquiries to cloud.", false);
		}
	}

	public void syncEnqSources(){

		if(masterService.getEnquiryCount(LoginActivity.INST_ID)==0) {
			new FetchEnqSourcesTask().execute();
		}else{
			showDialogMessage("Cannot Sync Enquiry Source", "Before this you need to sync all Enquiries to cloud.", false);
		}
	}

	/**
	 * Unlike the five catalogue syncs, lead statuses are fetched with no enquiry-count check.
	 */
	public void syncLeadStatus(){

		new GetLeadStatusAsyncTask().execute();

	}


	class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Lead Status...");
		}

		@Override
		protected String doInBackground(Void... params) {
			// The URL is EISC_URL + "/rest/" + the lower-cased role + the endpoint, so role
			// "ADMIN" gives EISC_URL/rest/admin/getLeadStatusList. It is sent as a post with no
			// parameters and the logged-in access token.
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+ "/getLeadStatusList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			getLeadStatusSuccessHandler(result);
		}
	}

	/**
	 * Runs on the main thread from onPostExecute. A reply flagged by HttpUtil.hasError is shown
	 * as-is and leaves the stored statuses untouched. SQLiteConstraintException is a subclass of
	 * SQLiteException, so it must be caught first to get its own message; JSON parse errors fall
	 * to the generic catch.
	 */
	private void getLeadStatusSuccessHandler(String result) {
		dismiss();
		String message;
		try{
			if(HttpUtil.hasError(result)){
				makeText(result);
				return;
			}
			List<Leadstatus> leadStatusList = JsonUtil.jsonToList(result,
					Leadstatus.class);

			// Existing rows for the institute are removed before saving, so the local table ends
			// up holding just the server's list rather than a merge.
			masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
			masterService.saveLeadStatus(leadStatusList);
			message = "Lead Status - Sync Successful";

		}catch(SQLiteConstraintException e){
			Log.e(LOG_TAG, e+"");
			message = "Leas Status already present";
		}catch(SQLiteException e){
			Log.e(LOG_TAG, e+"");
			message = "Error: Leas Status sync failed";
		}catch (Exception e) {
			Log.e(LOG_TAG, e+"");
			message = "Unable to load Lead Status";
		}
		makeText(message);
	}



	/**
	 * userId and instituteId go to the server as query parameters. forInstId is also handed to the
	 * task separately, because the local deletes and saves are scoped by it.
	 */
	public void syncPermission(Integer userId, Integer forInstId, String role,
								String accessToken) {
		Map<String, Object> parameters = new HashMap<String, Object>(0);
		parameters.put("userId", userId);
		parameters.put("instituteId", forInstId);
		new LoadPermissionAsyncTask(parameters, forInstId, role, accessToken).execute();
	}

	/**
	 * Unlike the catalogue syncs, this and syncPermission take the role and token as arguments
	 * instead of reading LoginActivity's static fields.
	 */
	public void syncInstFormConfigProps(Integer instituteId, String role, String access_token) {
		new SyncInstFormConfigAsyncTask(instituteId, role, access_token).execute();
	}

	class LoadPermissionAsyncTask extends AsyncTask<Map, Void, String>{

		Map<String, Object> parameters;
		Integer instituteId;
		String role, access_token;

		public LoadPermissionAsyncTask(Map<String, Object> parameters, Integer instituteId, String role, String access_token) {
			super();
			this.parameters = parameters;
			this.instituteId = instituteId;
			this.role = role;
			this.access_token = access_token;
		}


		@Override
		protected void onPreExecute() {
			showLoading("Fetching Permission...");
		}

		@Override
		protected String doInBackground(Map... maps) {


			// Sends a GET with the parameters map stored by the constructor.
			String result = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + role.toLowerCase() + "/loadPermissionApp",
					"GET", parameters, access_token);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			dismiss();

			// Either check failing keeps every stored permission row as it was.
			if(HttpUtil.isFailed(s)||HttpUtil.hasError(s)){
				makeText("Failed to update permission");
				return;
			}

			// The permitted menus are read while the old rows still exist, and their module-app
			// ids drive the per-app permission deletes. Only then are the institute's module apps
			// deleted.
			List<Menu> allPermittedMenus = masterService.findAllPermittedMenus(instituteId);
			for(Menu menu:allPermittedMenus){
				masterService.deleteAllPermissionApp(menu.getInstModuleAppId(), instituteId);
			}

			List<InstModuleApp> moduleAppList = JsonUtil.jsonToList(s, InstModuleApp.class);
			masterService.deleteAllInstModuleApp(instituteId);

			// A null or empty list leaves the institute with no module apps or permissions, and
			// shows no toast at all.
			if(moduleAppList!=null&&!moduleAppList.isEmpty()){

				try {
					// Module apps are saved before the permissions nested in each of them; any
					// exception in either step produces the failure toast.
					masterService.saveAllInstModuleApp(moduleAppList, instituteId);
					for(InstModuleApp ma:moduleAppList) {
						masterService.saveAllInstPermissionApp(ma.getPermissionApps(), instituteId);
					}
					makeText("Permission Updated successfully");

				} catch(Exception e){
					Log.e("reloadPermission--", e.toString());
					makeText("Failed to update permission");

				}
			}
		}
	}

	class SyncInstFormConfigAsyncTask extends AsyncTask<Map, Void, String>{

		Integer instituteId;
		String role, access_token;

		public SyncInstFormConfigAsyncTask(Integer instituteId, String role, String access_token) {
			super();
			this.instituteId = instituteId;
			this.role = role;
			this.access_token = access_token;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading("Please wait...");
		}

		@Override
		protected String doInBackground(Map... maps) {
			// The request carries only instituteId; the role picks the URL path.
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("instituteId", instituteId);

			return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + role.toLowerCase() + "/getAllFormConfigForMobile",
					"GET", parameters, access_token);
		}

		@Override
		protected void onPostExecute(String s) {

			dismiss();

			String message;
			try {
				// The check sits inside the try, but its early return skips the final makeText, so
				// only one toast is shown.
				if(HttpUtil.isFailed(s)||HttpUtil.hasError(s)){
					makeText("Failed to update configuration");
					return;
				}

				List<InstFormConfigDomain> instFormConfigDomainList = JsonUtil.jsonToList(s, InstFormConfigDomain.class);
				// All configuration for the institute is deleted first. An empty or null list
				// therefore clears it and still reports "Configuration updated".
				instFormConfigDao.deleteAll(instituteId);

				if(instFormConfigDomainList!=null&&!instFormConfigDomainList.isEmpty()){

					for(InstFormConfigDomain ifc:instFormConfigDomainList) {
						instFormConfigDao.save(ifc);
					}
				}
				message = "Configuration updated";

			} catch(Exception e){
				Log.e("MasterSyncService", ""+e);
				message = "Failed to update permission";

			}
			makeText(message);
		}
	}

	
	public class FetchEnqSourcesTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Enquiry Source...");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase() + "/getEnqSourceList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();

			String message;
			try{
				// An error reply is shown raw through makeText and nothing is deleted.
				if(HttpUtil.hasError(result)){
					makeText(result);
					return;
				}
				
				List<EnquirySource> enqSources= JsonUtil.jsonToList(result, EnquirySource.class);

				// Delete-then-save replaces the enquiry sources for LoginActivity.INST_ID with the
				// server's list.
				masterService.deleteAllEnqSources(LoginActivity.INST_ID);
				masterService.saveEnquirySources(enqSources, LoginActivity.INST_ID);

				message = "EnquirySource - Sync Successful";
			} catch (Exception e) {
				Log.e(LOG_TAG, e+"");
				message = "EnquirySource - Failed to sync";
			}
			makeText(message);

		}
	}

	public class FetchBatchesTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Batches...");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+ "/getBatchList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			String message;
			try{
				if(HttpUtil.hasError(result)){
					makeText(result);
					return;
				}
				List<Batch> batches = JsonUtil.jsonToList(result, Batch.class);

				masterService.deleteAllBatches(LoginActivity.INST_ID);
				masterService.saveBatches(batches, LoginActivity.INST_ID);

				message = "Batches - Sync Successful";
			} catch (Exception e) {
				Log.e(LOG_TAG, e+"");
				message = "Batches - Failed to sync";
			}
			makeText(message);

		}
	}

	public class FetchMediumsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Mediums...");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+ "/getMediumList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			String message;
			try{
				if(HttpUtil.hasError(result)){
					makeText(result);
					return;
				}
				// The reply is a JSON array of plain strings. For example, ["English","Hindi"]
				// becomes a two-element list. A malformed reply throws JSONException, which is not
				// an SQLiteException, so it ends in "Unable to load Mediums".
				JSONArray jsonArray = new JSONArray(result);
				List<String> mediums = new ArrayList<String>();
				for(int i=0; i<jsonArray.length();i++){
					mediums.add(jsonArray.getString(i));
				}
				// Mediums are stored as bare strings per institute, replacing the previous set.
				masterService.deleteAllMediums(LoginActivity.INST_ID);
				masterService.saveMediums(mediums, LoginActivity.INST_ID);

				message = "Medium - Sync successful";
			}catch(SQLiteConstraintException e){
				Log.e(LOG_TAG, e+"");
				message = "Medium already present";
			}catch(SQLiteException e){
				Log.e(LOG_TAG, e+"");
				message = "Error: Medium sync failed";
			}catch (Exception e) {
				Log.e(LOG_TAG, e+"");
				message = "Unable to load Mediums";
			}
			makeText(message);

		}
	}

	
	public class FetchCollegesTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Colleges...");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+  "/getCollegeList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();

			String message;
			try{
				if(HttpUtil.hasError(result)){
					// This error toast is built directly with Toast, so it appears even when the
					// service was created without a dialog, unlike makeText.
					Toast.makeText(context, result, Toast.LENGTH_LONG).show();
					return;
				}
				List<College> colleges = JsonUtil.jsonToList(result, College.class);

				// If saving throws after the delete, the catch blocks only choose the message; the
				// delete is not undone here.
				masterService.deleteAllColleges(LoginActivity.INST_ID);
				masterService.saveColleges(colleges, LoginActivity.INST_ID);

				message = "College - Sync successful";
			}catch(SQLiteConstraintException e){
				Log.e(LOG_TAG, e+"");
				message = "Error: College already present";
			}catch(SQLiteException e){
				Log.e(LOG_TAG, e+"");
				message = "Error: College sync failed";
			}catch (Exception e) {
				Log.e(LOG_TAG, e+"");
				message = "Unable to load Colleges";
			}
			makeText(message);

		}
	}

	public class FetchCourseTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("Syncing Courses...");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = HttpUtil.send(HttpUtil.EISC_URL +"/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+  "/getCourseList",
					"post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			String message;
			try{
				if(HttpUtil.hasError(result)){
					// As with colleges, an error reply is toasted directly, independent of
					// customDialogWithMsg.
					Toast.makeText(context, result, Toast.LENGTH_LONG).show();
					return;
				}
				List<Course> courses = JsonUtil.jsonToList(result, Course.class);
				// Courses for LoginActivity.INST_ID are cleared and rewritten from the parsed list
				// in this order.
				masterService.deleteAllCourses(LoginActivity.INST_ID);
				masterService.saveCourses(courses, LoginActivity.INST_ID);
				message = "Courses - Sync successful";
			}catch(SQLiteConstraintException e){
				Log.e(LOG_TAG, e+"");
				message = "Courses already present";
			}catch(SQLiteException e){
				Log.e(LOG_TAG, e+"");
				message = "Error: Courses sync failed";
			}catch (Exception e) {
				Log.e(LOG_TAG, e+"");
				message = "Unable to load courses";
			}
			makeText(message);

		}
	}


}
