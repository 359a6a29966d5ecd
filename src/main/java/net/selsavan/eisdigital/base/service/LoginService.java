/*
 * Manages the login session. After a login response, it splits the token string into access token,
 * role and user name, and copies the institute settings into static fields on LoginActivity. It
 * then saves those fields to the private "my_pref_store" preferences, may subscribe to a push
 * topic, downloads the logo, replaces the stored module and permission records through
 * MasterService, and opens the dashboard for the role. loadSharedPreferences restores the same
 * statics from those keys, and removeSharedPreferences clears both the keys and the statics.
 * Logout is refused while enquiries are unsynced or there is no connection. Otherwise it asks for
 * confirmation and deletes the push token on the server in a background task before navigating
 * out.
 */
package net.selsavan.eisdigital.base.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.mobile.menu.Menu;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.EisDigitalStartup;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.AdminDashboardActivity;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.faculty.FacultyDashboard;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginService {

	/**
	 * Tag for Logcat entries from the logo download and the logout connectivity check.
	 */
	private final String LOG_TAG = "LoginService";

	/**
	 * Writes the current static session fields of LoginActivity to preferences, so it stores
	 * whatever saveInstData or loadSharedPreferences last set; only the push token comes from the
	 * caller. commit() writes synchronously, so the values are on disk when the method returns.
	 */
	public void saveSharedPreferences(Context context, String actualFcmUserToken){
		
		SharedPreferences exeSharedPref = context.getSharedPreferences("my_pref_store", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = exeSharedPref.edit();
		editor.putString("access_token", LoginActivity.EISC_ACCESS_TOKEN);
		editor.putString("role", LoginActivity.EISC_ROLE);
		editor.putString("user_name", LoginActivity.EISC_USER_NAME);
		editor.putString("fcm_user_token", actualFcmUserToken);
		editor.putString("instName", LoginActivity.INST_NAME);
		editor.putString("instTag", LoginActivity.INST_TAG_LINE);
		editor.putString("instBGColor", LoginActivity.INST_BG_COLOR);
		
		// USER_ID and INST_ID are unboxed by putInt, so both must be non-null when this runs.
		editor.putInt("loggedInUserId", LoginActivity.USER_ID);
		editor.putInt("loggedInInstId", LoginActivity.INST_ID);
		editor.putString("loggedInInstCode", LoginActivity.INST_CODE);
		editor.putString("loginId", LoginActivity.LOGIN_NAME);

		editor.putString("currencyCode", LoginActivity.CURRENCY_CODE);		
		// INST_BRANCH_COUNT can be null, as removeSharedPreferences sets it so; null is stored as
		// 0 to avoid an unboxing NullPointerException.
		editor.putInt("instBranchCount", LoginActivity.INST_BRANCH_COUNT != null ? LoginActivity.INST_BRANCH_COUNT : 0);
		editor.putBoolean("hideStudPayments", LoginActivity.HIDE_STUD_PAYMENTS);
		editor.putBoolean("showAllLibStoreItems", LoginActivity.SHOW_ALL_LIB_STORE_ITEMS);
		editor.putBoolean("isMainBranch", LoginActivity.IS_MAIN_BRANCH);
		
		editor.commit();
		
	}
	
	/**
	 * Static, so callers can clear a session without an instance by passing the preferences object
	 * directly. The boolean flags are reset to the same defaults loadSharedPreferences uses
	 * (false, false, true), so loading an empty store afterwards gives the same state.
	 */
	public static void removeSharedPreferences(SharedPreferences exeSharedPref){
		
        SharedPreferences.Editor editor = exeSharedPref.edit();
		editor.remove("access_token");
		editor.remove("role");
		editor.remove("user_name");
		editor.remove("fcm_user_token");
		editor.remove("instName");
		editor.remove("instTag");
		editor.remove("instBGColor");
		
		editor.remove("loggedInUserId");
		editor.remove("loggedInInstId");
		editor.remove("loggedInInstCode");
		editor.remove("loginId");
		
		editor.remove("currencyCode");
		editor.remove("instBranchCount");
		editor.remove("hideStudPayments");
		editor.remove("showAllLibStoreItems");
		editor.remove("isMainBranch");
		
		editor.remove("role");
		editor.remove("userId");
		editor.remove("vid_lib_url");
		
		editor.commit();
		
		// Resetting the in-memory fields too means code that reads them, such as loadDashboard and
		// LogoutTask, no longer sees the old session.
		LoginActivity.EISC_ACCESS_TOKEN = null;
        LoginActivity.EISC_ROLE = null;
        LoginActivity.EISC_USER_NAME = null;
        LoginActivity.INST_NAME = null;
        LoginActivity.INST_TAG_LINE = null;
        LoginActivity.INST_BG_COLOR = null;
        LoginActivity.USER_ID = null;
        LoginActivity.LOGIN_NAME = null;
		LoginActivity.INST_ID = null;
		LoginActivity.INST_CODE = null;
        
		
		LoginActivity.CURRENCY_CODE = null;
		LoginActivity.INST_BRANCH_COUNT = null;
		LoginActivity.HIDE_STUD_PAYMENTS = false;
		LoginActivity.SHOW_ALL_LIB_STORE_ITEMS = false;
		LoginActivity.IS_MAIN_BRANCH = true;
	}
	
	/**
	 * Inverse of saveSharedPreferences, reading the same keys. Missing strings become null but
	 * missing ints become 0, so USER_ID and INST_ID are 0 rather than null when no session was
	 * saved.
	 */
	public void loadSharedPreferences(Context context){
		
		SharedPreferences exeSharedPref = context.getSharedPreferences("my_pref_store", Activity.MODE_PRIVATE);
		LoginActivity.EISC_ACCESS_TOKEN = exeSharedPref.getString("access_token", null);
		LoginActivity.EISC_ROLE = exeSharedPref.getString("role", null);
		LoginActivity.EISC_USER_NAME = exeSharedPref.getString("user_name", null);
		LoginActivity.INST_NAME = exeSharedPref.getString("instName", null);
		LoginActivity.INST_TAG_LINE = exeSharedPref.getString("instTag", null);
		LoginActivity.INST_BG_COLOR = exeSharedPref.getString("instBGColor", null);
		
		LoginActivity.USER_ID = exeSharedPref.getInt("loggedInUserId", 0);
		LoginActivity.LOGIN_NAME = exeSharedPref.getString("loginId", null);
		LoginActivity.INST_ID = exeSharedPref.getInt("loggedInInstId", 0);
		LoginActivity.INST_CODE = exeSharedPref.getString("loggedInInstCode", null);
		
		LoginActivity.CURRENCY_CODE = exeSharedPref.getString("currencyCode", null);
		LoginActivity.INST_BRANCH_COUNT = exeSharedPref.getInt("instBranchCount", 0);
		LoginActivity.HIDE_STUD_PAYMENTS = exeSharedPref.getBoolean("hideStudPayments", false);
		LoginActivity.SHOW_ALL_LIB_STORE_ITEMS = exeSharedPref.getBoolean("showAllLibStoreItems", false);
		LoginActivity.IS_MAIN_BRANCH = exeSharedPref.getBoolean("isMainBranch", true);
		
	}
	
	/**
	 * Stores a login response as the current session. The statics are filled first because
	 * saveSharedPreferences reads them, and INST_ID and INST_CODE must be set before the logo file
	 * name and the menu queries use them.
	 */
	public void saveInstData(Context context, RestLoginResponseDto responseDto,
			String actualFcmUserToken, boolean isMainBranch) {
		// Token format: accessToken###role###userName
		String[] jwtTokenArr = responseDto.getJwtToken().split("###");
		// Example: "abc###Admin###jdoe" gives token "abc", role "Admin", user "jdoe"; a value with
		// fewer than three parts throws ArrayIndexOutOfBoundsException partway through these
		// assignments.
		LoginActivity.EISC_ACCESS_TOKEN = jwtTokenArr[0];
		LoginActivity.EISC_ROLE = jwtTokenArr[1];
		LoginActivity.EISC_USER_NAME = jwtTokenArr[2];
		LoginActivity.INST_BG_COLOR = responseDto.getInstAppBGColor();
		LoginActivity.INST_NAME = responseDto.getInstituteName();
		LoginActivity.INST_TAG_LINE = responseDto.getInstituteTag();
		LoginActivity.INST_ID = responseDto.getLoggedInInstId();
		LoginActivity.INST_CODE = responseDto.getLoggedInInstCode();
		LoginActivity.USER_ID = responseDto.getLoggedInUserId();
		
		LoginActivity.CURRENCY_CODE = responseDto.getCurrencyCode();
		LoginActivity.INST_BRANCH_COUNT = responseDto.getInstBranchCount();
		LoginActivity.IS_MAIN_BRANCH = isMainBranch;
		// These flags may be absent from the response; null is treated as false so unboxing cannot
		// throw.
		LoginActivity.HIDE_STUD_PAYMENTS = (responseDto.getHideStudPayments() == null) ? false : responseDto.getHideStudPayments();
		LoginActivity.SHOW_ALL_LIB_STORE_ITEMS = (responseDto.getShowAllLibStoreItems() == null) ? false : responseDto.getShowAllLibStoreItems();
		
		// Save logged in user details into shared preference
		saveSharedPreferences(context, actualFcmUserToken);
		
		// Subscribe to the role's notification topic when FCM is enabled
		if(context.getResources().getString(R.string.app_fcm_status).equalsIgnoreCase("true")){
			subscribeNotificationTopic();
		}
		
		// The logo is only fetched for a non-empty path; failures inside are logged and do not
		// stop the login.
		if(StringUtility.isNotEmpty(responseDto.getLogoPath())){
			saveInstLogoToLocal(responseDto.getLogoPath());
		}
		
		//saveInstModuleApp
		try{
			// Local module and permission records are replaced only when the response carries at
			// least one module; a null or empty list leaves the earlier records in place.
			if(responseDto.getInstModuleApps() != null && !responseDto.getInstModuleApps().isEmpty()){
				MasterService masterService = new MasterService(context);
				// Order of steps: remove the permission rows for each currently permitted menu's
				// module id, then delete the modules, then save the new modules and each module's
				// permissions.
				List<Menu> exMenus = masterService.findAllPermittedMenus(LoginActivity.INST_ID);
				if(exMenus != null){
					for(Menu menu : exMenus){
						masterService.deleteAllPermissionApp(menu.getInstModuleAppId(), 
								LoginActivity.INST_ID);
					}
				}
				masterService.deleteAllInstModuleApp(LoginActivity.INST_ID);
				masterService.saveAllInstModuleApp(responseDto.getInstModuleApps(),
						LoginActivity.INST_ID);
				//To save menu list to local storage
				for(InstModuleApp moduleApp : responseDto.getInstModuleApps()){
					// getLoggedInInstId() is the same value assigned to INST_ID above.
					masterService.saveAllInstPermissionApp(
							moduleApp.getPermissionApps(), responseDto.getLoggedInInstId());
				}								
			}
		}catch(Exception ex){
			// Failures are only logged; the session is already saved, so login goes on with
			// whatever menu data was written before the exception.
			Log.e("SavePermissions--",ex.toString());
		}
	}
	
	/**
	 * Fetches the image at the upload root plus the path and writes it as
	 * instAppLogo_<INST_CODE>.png; code "X1" gives instAppLogo_X1.png. A null bitmap writes
	 * nothing, and any Throwable is logged rather than passed to the caller.
	 */
	private void saveInstLogoToLocal(String instLogoPath) {
		
		try{
			Bitmap instLogoBitmap = ImageUtility
					.getBitmapByUrl(HttpUtil.EISC_UPLOAD_ACCESS_ROOT+instLogoPath);
			if(instLogoBitmap != null) {
				
				FileUtility.createServerImagesDIR();
				FileUtility.storeServerImages(instLogoBitmap, "instAppLogo_"+
								LoginActivity.INST_CODE+".png");
				
			}
			
		}catch(Throwable ex){
			Log.e(LOG_TAG, "Failed to store Institute Logo: "+ex.getMessage());
		}	
	}
	
	/**
	 * Rejects only identifiers containing a space character; an empty string passes and null
	 * throws NullPointerException.
	 */
	public boolean isValidIdentifier(String email) {
		return !email.contains(" ");
	}

	/**
	 * Requires at least six characters: "abcde" (5) fails and "abcdef" passes; null throws.
	 */
	public boolean isPasswordValid(String password) {
		return password.length() > 5;
	}

	/**
	 * A fresh login always counts as the main branch, so IS_MAIN_BRANCH is true before the
	 * dashboard opens.
	 */
	public void loginSuccessHandler(Context context,
			RestLoginResponseDto responseDto, String actualFcmUserToken){
		
		saveInstData(context, responseDto, actualFcmUserToken, true);
		loadDashboard(context);
		
	}
	
	/**
	 * Chooses the dashboard by exact, case-sensitive match on EISC_ROLE, which must be non-null.
	 * An unrecognised role leaves intent null, so nothing starts and the current screen stays.
	 */
	public void loadDashboard(Context context){
		// Start home activity
		Intent intent = null;
		if(LoginActivity.EISC_ROLE.equals("Admin")){
			intent = new Intent(context, AdminDashboardActivity.class);
		} else if (LoginActivity.EISC_ROLE.equals("Student")) {
			intent = new Intent(context , StudentDashboardActivity.class);
		} else if(LoginActivity.EISC_ROLE.equals("Operator")) { 
			intent = new Intent(context , OperatorDashboardActivity.class);
		} else if (LoginActivity.EISC_ROLE.equals("Manager")) { 
			intent = new Intent(context , ManagerDashboardActivity.class);
		} else if (LoginActivity.EISC_ROLE.equals("Employee")) { 
			intent = new Intent(context, EmpDashboardActivity.class);
	    } else if (LoginActivity.EISC_ROLE.equals("Faculty")) {
			intent = new Intent(context, FacultyDashboard.class);
		}
		
		if(intent != null){
			if(!LoginActivity.EISC_ROLE.equalsIgnoreCase("Student")){//startup works run for every role except Student
				EisDigitalStartup.doStartupWorks();
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The context must be an Activity for the cast below; finishing it keeps Back from
			// returning to the login screen.
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}
	
	/**
	 * The topic name is the raw role string, so every user with role "Admin" shares the topic
	 * "Admin".
	 */
	private void subscribeNotificationTopic(){
		FirebaseMessaging.getInstance().subscribeToTopic(LoginActivity.EISC_ROLE);
	}

    /**
     * Three checks run in order: no unsynced enquiries for INST_ID, a network connection, then a
     * stored push token. With a token a confirmation dialog is shown; without one the app logs out
     * locally at once.
     */
    public void logoutFromApp(final Context context) {
    	//Before logout check whether all enquiries are synced to cloud
    	MasterService masterService = new MasterService(context);
    	masterService.open();
    	// enqCount is unboxed for the comparison, so getEnquiryCount must not return null.
    	Integer enqCount = masterService.getEnquiryCount(LoginActivity.INST_ID);
    	if(enqCount > 0){
    		new CustomDialogWithMsg(context, false)
    			.showDialogMessage("Cannot Logout", "Before logout you need to sync all Enquiries to cloud.", false);
    		return;
    	}
    	//Logout needs a connection to delete the device token from the server
    	try{
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	boolean isConnected = HttpUtil.hasConnection(connectivityManager);
      	if(!isConnected) {
    	  Toast.makeText(context, "No Internet Connection, Check and Retry", Toast.LENGTH_LONG).show();
    	  return;
      	}
    	}catch (Throwable th){
    		// If the connectivity check itself throws, the error is only logged and logout
    		// continues as if connected.
    		Log.e(LOG_TAG, th.getMessage());
    	}
    	
		SharedPreferences myPrefs = context.getSharedPreferences(
				"my_pref_store",Activity.MODE_PRIVATE);
		final String fcmUserToken = myPrefs.getString("fcm_user_token", null);
		// With no stored token there is nothing to delete on the server, so logout skips both the
		// request and the confirmation.
		if(StringUtility.isEmpty(fcmUserToken)){
			AppNavigator.logout(context);
			((Activity)context).finish();
			return;
		}
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Confirm Logout?")
                .setMessage("This action will Logout you.\nNext time you have to re-login.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	try{
                    		Map<String, Object> params = new HashMap<String, Object>();
                    		params.put("fcmUserToken", fcmUserToken);
                    		params.put("devicePlatform", "Android");
							// Token and platform form the request body; from here the task's own
							// loading dialog and result handling take over.
							new LogoutTask(context, params).execute();
                    		
                    	}catch(Throwable th){
                    		Log.e("LoginService", th.toString());
                    	}
                    }
                })
                .setNegativeButton("Cancel", null);
        
        final AlertDialog dialog = alertDialogBuilder.create(); 
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
            	// getButton is called from the show listener because the dialog's buttons exist
            	// only once it is shown.
            	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }
    
    /**
     * Sends the token deletion off the UI thread. onPreExecute shows a loading dialog,
     * doInBackground posts to the role's endpoint, and onPostExecute dismisses the dialog and then
     * either shows the error or logs out.
     */
    private class LogoutTask extends AsyncTask<Void, Void, String>{

    	Context context;
		CustomDialogWithMsg customDialogWithMsg;
		Map<String, Object> params;
		
		public LogoutTask(Context context, Map<String, Object> params){
			this.context = context;
			this.params = params;
			customDialogWithMsg = new CustomDialogWithMsg(context, false);
		}
		
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			customDialogWithMsg.showLoading("Processing...");
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			// Example: role "Manager" gives EISC_URL + "/rest/manager/fcm/deleteUserToken".
			// EISC_ROLE and the access token must still be set here, so the session must not be
			// cleared before this request.
			String urlAddr = HttpUtil.EISC_URL+"/rest/"+
					LoginActivity.EISC_ROLE.toLowerCase()+"/fcm/deleteUserToken";

			String resText = HttpUtil.send(urlAddr, "post", this.params,
					LoginActivity.EISC_ACCESS_TOKEN);
			
			return resText;
		}
		
		@Override
		protected void onPostExecute(String resText) {
			customDialogWithMsg.dismiss();
            try{
                // An error response is shown as it is and the session stays, so the user can
                // retry; only a success logs out.
                if(HttpUtil.hasError(resText)){
                	
            		Toast.makeText(context, resText, Toast.LENGTH_LONG).show();
            		
                } else {
                	
        			AppNavigator.logout(context);
        			((Activity)context).finish();
                }
            } catch (Exception e) {
            	// Exceptions from the logout or from finishing the Activity are reported with a
            	// toast instead of crashing the screen.
            	e.printStackTrace();
            	Toast.makeText(context, "Failed to process logout, try again", 
            			Toast.LENGTH_LONG).show();
            }
		}
    }
}
