/*
 * Lets an operator search students (by batch) or employees (by shift) and open the profile-picture
 * screen for one of them. The "forRole" intent extra decides whether the spinner shows batches or
 * shifts. Those lists are fetched once by background tasks into static caches and are reused by
 * later instances. A search posts the free text, the selected batch or shift id and the role, then
 * parses the JSON reply into UserProfileRest rows; each row is drawn as a list item whose view
 * tags carry the user id, role, name and picture path. Tapping a picture checks the menu
 * permission and the write-storage permission before navigating, and on resume a saved image in
 * the static hand-off fields is patched into the matching row.
 */
package net.selsavan.eisdigital.operator.act;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.BatchShiftRest;
import com.selsavan.vase.hib.UserProfileRest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class SearchUserForUpdateProfileActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final String LOG_TAG = "EISDig_SearchUser";

    Context context;
    PermissionUtility permissionUtility;
    CustomDialogWithMsg customDialogWithMsg;

    /**
     * One spinner serves both modes: it holds batch labels for students and shift labels for
     * everyone else.
     */
    Spinner spBatches;
    EditText etFreeText;
    LinearLayout searchedUserListLinLayout;

    /**
     * Static caches shared by every instance of this activity, so the lists are fetched only once
     * until forceLoadBatchShift clears them. Each list begins with a placeholder label, and each
     * map goes from a numbered label to its server id.
     */
    private static List<String> batchList;
    private static Map<String, Integer> batchIdNameMap;

    private static List<String> shiftList;
    private static Map<String, Integer> shiftIdNameMap;

    /**
     * Read once from the intent extras; a case-insensitive match with "Student" selects batch
     * mode, and any other value selects shift (employee) mode.
     */
    String forRole;
    /**
     * Copied from the tapped row's tags by gotoUpdateProfileActivity and kept on the instance, so
     * a later permission callback can still navigate with them.
     */
    Integer userId;
    String name;
    String imagePath;
    String roleOfPicture;

    /**
     * Results of the last successful search; null when the last search failed or found nothing,
     * which also makes onResume skip patching.
     */
    List<UserProfileRest> userProfileRestList = null;

    /**
     * Static hand-off state read by onResume. This class only ever assigns STATUS_NOT_SAVED; the
     * patch runs only when these package-visible fields hold Saved, a user id, a role and encoded
     * image data.
     */
    static final String STATUS_SAVED = "Saved";
    static final String STATUS_NOT_SAVED = "NotSaved";
    static String scanningSaveStatus;
    static String scanningRole;
    static Integer scanningUserId;
    static String imageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_user_for_update_profile);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must run before onResume, because onResume calls equals on scanningSaveStatus, which
        // initComponent sets.
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved image arrives through the static fields. The matching row, with the same role
        // and user id, gets the encoded data, and the whole list is redrawn. addListItem prefers
        // encoded data over the picture URL, so the new image shows without another search.
        if (scanningSaveStatus.equals(STATUS_SAVED)) {
            if (scanningUserId != null && scanningRole != null && userProfileRestList != null) {
                List<UserProfileRest> tempUserProfileRestList = new ArrayList<>();
                for (UserProfileRest userProfileRest : userProfileRestList) {
                    if (userProfileRest.getRole().equals(scanningRole) && userProfileRest.getUserId().equals(scanningUserId)) {
                        userProfileRest.setImageDataEncoded(imageData);
                    }
                    tempUserProfileRestList.add(userProfileRest);
                }
                userProfileRestList = tempUserProfileRestList;
                searchedUserListLinLayout.removeAllViews();
                renderUserList();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The message argument is ignored, so every caller gets the same "Processing..." loading
     * dialog.
     */
    private void showProgress(boolean show, String msg) {
        if (show) {
            customDialogWithMsg.showLoading("Processing...");
        } else {
            customDialogWithMsg.dismiss();
        }
    }

    private void initComponent() {
        permissionUtility = new PermissionUtility(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        // Resets the hand-off status so that a Saved value left over from an earlier visit cannot
        // patch this new list.
        scanningSaveStatus = STATUS_NOT_SAVED;

        spBatches = (Spinner) findViewById(R.id.spBatches);
        // Throws if the activity was started without extras, so every caller must supply
        // "forRole".
        forRole = (String) getIntent().getExtras().get("forRole");

        if (forRole.equalsIgnoreCase("Student")) {
            setTitle("Update Student Pic");
        } else {
            setTitle("Update Employee Pic");
        }

        searchedUserListLinLayout = (LinearLayout) findViewById(R.id.searchedUserListLinearLayout);

        // Must follow the forRole read and the spinner lookup, because setSpinnerList branches on
        // forRole and sets the adapter on spBatches.
        setSpinnerList(null);

        etFreeText = (EditText) findViewById(R.id.etFreeText);
        etFreeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Action id 6 from the keyboard starts a search as if the search button were
                // pressed. Returning false for any other action leaves it to the default handling.
                if (actionId == 6) {
                    searchUsers(null);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Continues a navigation that gotoUpdateProfileActivity began, using the role, id,
            // name and path it stored on the fields.
            case PermissionUtility.WRITE_STORAGE_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openProfileUpdateActivity();
                } else {
                    Toast.makeText(context, "ERROR: Permission Denied", Toast.LENGTH_LONG).show();
                }
            default:
                break;
        }
    }


    /**
     * Receives the list row itself, because addListItem's click listener passes llItem, which
     * holds the tags. A non-null picture tag means the user already has a picture, so the update
     * permission is checked; otherwise the save permission is checked. For example, a student with
     * profPic "a.jpg" needs updateStudPic, and a student without a picture needs manageStudPic.
     */
    public void gotoUpdateProfileActivity(View view) {

        boolean isPermissionGranted = true;
        if (view.getTag(R.id.btnGotoUpdateProfile) != null) {//Update Image
            if (forRole.equalsIgnoreCase("Student")) {
                isPermissionGranted = MenuManager.isPermitted(RestActionEnum.updateStudPic, context);

            } else {
                isPermissionGranted = MenuManager.isPermitted(RestActionEnum.updateUserPic, context);
            }
            if (!isPermissionGranted) {
                String msg = "You don't have permission to edit " + (forRole.equalsIgnoreCase("Student") ? "Student" : "Employee") + " Profile picture.";
                customDialogWithMsg.showAccessDeniedDialog(context, msg);
                return;
            }
        } else {//Save Image
            if (forRole.equalsIgnoreCase("Student")) {//Save Image for Student
                isPermissionGranted = MenuManager.isPermitted(RestActionEnum.manageStudPic, context);
            } else {//Save Image for Employee
                isPermissionGranted = MenuManager.isPermitted(RestActionEnum.manageUserPic, context);
            }
            if (!isPermissionGranted) {
                String msg = "You don't have permission to save " + (forRole.equalsIgnoreCase("Student") ? "Student" : "Employee") + " Profile picture.";
                customDialogWithMsg.showAccessDeniedDialog(context, msg);
                return;
            }
        }

        // Tag keys reuse view ids only as keys: btnGotoUpdateProfile holds the picture path (empty
        // string when absent), tvMobileNo holds the role rather than a mobile number, and the
        // default tag holds the user id.
        imagePath = view.getTag(R.id.btnGotoUpdateProfile) != null ? view.getTag(R.id.btnGotoUpdateProfile).toString() : "";
        roleOfPicture = view.getTag(R.id.tvMobileNo).toString();
        userId = new Integer(view.getTag().toString());
        name = view.getTag(R.id.tvUserName).toString();

        // When permission is not yet granted, no navigation happens here; the stored fields let
        // onRequestPermissionsResult open the screen once the write-storage request is granted.
        if (permissionUtility.isWriteStoragePermissionGranted()) {
            openProfileUpdateActivity();
        }
    }

    private void openProfileUpdateActivity() {

        AppNavigator.profileUpdate(context, roleOfPicture, userId, name, imagePath);
    }


    /**
     * On first use for a role, creates the placeholder-only list and starts the fetch task. The
     * adapter wraps that same list object, so when the task appends entries and calls
     * notifyDataSetChanged, the spinner updates in place. Errors are shown as a toast instead of
     * being thrown.
     */
    public void setSpinnerList(View view) {
        try {
            ArrayAdapter<String> adapter = null;
            if (forRole.equalsIgnoreCase("Student")) {
                if (batchList == null) {
                    Log.i(LOG_TAG, "==static batchList found null ");
                    batchList = new ArrayList<>();
                    batchIdNameMap = new HashMap<>();
                    batchList.add("--- Select Batch ---");
                    new FindAllBatchAsyncTask().execute(null, null);
                }
                adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, batchList);
            } else {
                if (shiftList == null) {
                    shiftList = new ArrayList<>();
                    shiftIdNameMap = new HashMap<>();
                    shiftList.add("--- Select Shift ---");
                    new FindAllShiftAsyncTask().execute(null, null);
                }
                adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, shiftList);
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBatches.setAdapter(adapter);
        } catch (Throwable e) {
            Toast.makeText(context, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, e.toString());
        }
    }

    /**
     * Dropping the cached list for the current role makes setSpinnerList rebuild the list and its
     * map and refetch from the server; the other role's cache is untouched.
     */
    public void forceLoadBatchShift(View view) {
        if (forRole.equalsIgnoreCase("Student")) {
            batchList = null;
        } else {
            shiftList = null;
        }
        setSpinnerList(null);
    }

    public Boolean isFormValid() {
        // Rejects a missing or empty selection and both placeholder labels, so searchUsers only
        // looks up labels that came from the server and therefore have ids in the map.
        if (spBatches.getSelectedItem() == null || spBatches.getSelectedItem().toString().equals("") || spBatches.getSelectedItem().toString().equals("--- Select Batch ---") || spBatches.getSelectedItem().toString().equals("--- Select Shift ---")) {
            Toast.makeText(context, "Select batch/shift", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void searchUsers(View view) {

        if (isFormValid() == false)
            return;
        try {


            // Hide the keyboard if a view has focus
            View temp = this.getCurrentFocus();
            if (temp != null) {
                InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(temp.getWindowToken(), 0);
            }

            // The selected label maps back to its id; for example, "2. Morning" gives the id that
            // FindAllShiftAsyncTask stored under that label. The role sent is fixed at "Student"
            // or "Employee", whatever the exact case of forRole.
            Map<String, Object> params = new HashMap<>();
            params.put("freetext", etFreeText.getText().toString());
            if (forRole.equalsIgnoreCase("Student")) {
                params.put("batchShiftId", batchIdNameMap.get(spBatches.getSelectedItem().toString()));
                params.put("role", "Student");
            } else {
                params.put("batchShiftId", shiftIdNameMap.get(spBatches.getSelectedItem().toString()));
                params.put("role", "Employee");
            }

            new SearchUsersAsyncTask(params).execute(null, null);
        } catch (Throwable e) {
            Log.e(LOG_TAG, e.toString());
        }
    }

    private void renderUserList() {
        // Rows are appended in list order; callers clear the container first, because this method
        // only adds views.
        int i = 0;
        for (UserProfileRest userProfileRest : userProfileRestList) {
            addListItem(userProfileRest, ++i);
        }
    }

    /**
     * Builds one result row: the first letter of the trimmed name, upper-cased, as an initial,
     * then the name and mobile. The image uses encoded data if present, otherwise the picture
     * loaded from the upload root plus profPic, otherwise the layout's default.
     */
    private void addListItem(final UserProfileRest userProfileRest, final int i) {
        final LinearLayout llItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_user_list_item_layout, null, false);
        TextView text = (TextView) llItem.findViewById(R.id.tvSRNoUserList);
        text.setText(("" + userProfileRest.getName().trim().charAt(0)).toUpperCase());
        text = (TextView) llItem.findViewById(R.id.tvUserName);
        text.setText(userProfileRest.getName());
        text = (TextView) llItem.findViewById(R.id.tvMobileNo);
        text.setText(userProfileRest.getMobile());

        final ImageView image = (ImageView) llItem.findViewById(R.id.btnGotoUpdateProfile);
        Log.i(LOG_TAG, userProfileRest.getName() + "-Image: " + userProfileRest.getProfPic());

        if (StringUtility.isNotEmpty(userProfileRest.getImageDataEncoded())) {
            Bitmap bitMap = ImageUtility.stringToBitMap(userProfileRest.getImageDataEncoded());
            image.setImageBitmap(bitMap);
        } else if (StringUtility.isNotEmpty(userProfileRest.getProfPic())) {

            UtilityService.setPictureToImageViewByURL(image, HttpUtil.EISC_UPLOAD_ACCESS_ROOT + userProfileRest.getProfPic());
        }

        // Passes the whole row rather than the clicked image, because the tags that
        // gotoUpdateProfileActivity reads are set on llItem.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUpdateProfileActivity(llItem);
            }
        });

        llItem.setTag(userProfileRest.getUserId());
        llItem.setTag(R.id.tvMobileNo, userProfileRest.getRole());
        llItem.setTag(R.id.tvUserName, userProfileRest.getName());
        llItem.setTag(R.id.btnGotoUpdateProfile, userProfileRest.getProfPic());
        searchedUserListLinLayout.addView(llItem);
    }

    public class SearchUsersAsyncTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> params;

        public SearchUsersAsyncTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... v) {
            // The endpoint path includes the logged-in role, lower-cased, and the access token
            // goes with the post.
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/searchUserForProfile";
            return HttpUtil.send(url, "post", params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPreExecute() {
            showProgress(true, "Fetching users");
        }

        @Override
        protected void onCancelled() {
            showProgress(false, "");
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                Log.i(LOG_TAG, "UserSearch Response : " + response);
                showProgress(false, "");
                // A null, blank or "ERROR"-prefixed reply clears the rows and results and shows a
                // banner; only the ERROR case also shows the server text in a toast and in the
                // banner.
                if (response == null || response.trim().startsWith("ERROR") || response.trim().equals("")) {
                    searchedUserListLinLayout.removeAllViews();
                    userProfileRestList = null;
                    TextView textView = new TextView(context);
                    textView.setPadding(5, 5, 5, 5);
                    textView.setBackgroundColor(Color.rgb(69, 132, 240));
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(20);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setGravity(Gravity.CENTER);
                    if (response != null && response.trim().startsWith("ERROR")) {
                        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        textView.setText("Please try again. " + response);
                    } else {
                        textView.setText("No record found for given search criteria");
                    }
                    searchedUserListLinLayout.addView(textView);
                    return;
                }
                // If parsing throws, the catch shows a toast while the earlier rows and
                // userProfileRestList stay as they were, because both are replaced only after
                // readValue succeeds.
                byte[] jsonData = response.getBytes("UTF-8");
                ObjectMapper objectMapper = new ObjectMapper();
                CollectionType listType = TypeFactory.defaultInstance().constructCollectionType(List.class, UserProfileRest.class);

                userProfileRestList = objectMapper.readValue(jsonData, listType);

                searchedUserListLinLayout.removeAllViews();

                // An empty JSON array gets the same banner as a blank reply, and
                // userProfileRestList is nulled so onResume skips patching.
                if (userProfileRestList.size() == 0) {
                    searchedUserListLinLayout.removeAllViews();
                    userProfileRestList = null;
                    TextView textView = new TextView(context);
                    textView.setPadding(5, 5, 5, 5);
                    textView.setBackgroundColor(Color.rgb(69, 132, 240));
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(20);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("No record found for given search criteria");
                    searchedUserListLinLayout.addView(textView);
                    Toast.makeText(context, "Rocord not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                renderUserList();

            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString());
                Toast.makeText(context, "Failed to load users", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class FindAllBatchAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Any exception during the call becomes an "ERROR"-prefixed string, so onPostExecute
            // takes its toast branch instead of parsing.
            String response = "";
            try {
                String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getCurrentBatches";
                Log.i(LOG_TAG, "== Finding user HttpUtil call ==");
                response = HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
                return response;
            } catch (Throwable e) {
                Log.e(LOG_TAG, "== Exception in Finding user HttpUtil call : " + e);
                return "ERROR: Failed to find batches";
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress(true, "Fetching batches");
        }

        @Override
        protected void onCancelled() {
            showProgress(false, "");
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(String response) {
            Log.i(LOG_TAG, "==>BatchShiftList ---Response+>" + response);
            try {
                List<BatchShiftRest> list;
                // Each batch is numbered from 1 and appended after the placeholder. Two batches
                // both named "A" become "1. A" and "2. A", so they stay distinct keys in
                // batchIdNameMap. The dialog is dismissed after both success and failure.
                if (!response.startsWith("ERROR")) {
                    list = JsonUtil.jsonToList(response, BatchShiftRest.class);

                    int i = 0;
                    String batchName;
                    for (BatchShiftRest batchShift : list) {
                        batchName = (++i) + ". " + batchShift.getName();
                        batchList.add(batchName);
                        batchIdNameMap.put(batchName, batchShift.getId());
                    }
                    ((ArrayAdapter<?>) spBatches.getAdapter()).notifyDataSetChanged();
                } else {
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, e.toString());
                Toast.makeText(context, "Failed to load Batches", Toast.LENGTH_SHORT).show();
            }
            showProgress(false, "");
        }
    }

    public class FindAllShiftAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Unlike the batch task, exceptions here are not caught, and a null reply makes
            // startsWith throw in onPostExecute, where the catch shows "Failed to load Shifts".
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getActiveShifts";
            return HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPreExecute() {
            showProgress(true, "Fetching shifts");
        }

        @Override
        protected void onCancelled() {
            showProgress(false, "");
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(String response) {
            try {
                List<BatchShiftRest> list;
                // Uses the same numbered-label scheme as the batch task, so shift names that
                // repeat still get distinct keys in shiftIdNameMap.
                if (!response.startsWith("ERROR")) {
                    list = JsonUtil.jsonToList(response, BatchShiftRest.class);

                    int i = 0;
                    String shiftName;
                    for (BatchShiftRest batchShift : list) {
                        shiftName = (++i) + ". " + batchShift.getName();
                        shiftList.add(shiftName);
                        shiftIdNameMap.put(shiftName, batchShift.getId());
                    }
                    ((ArrayAdapter<?>) spBatches.getAdapter()).notifyDataSetChanged();
                } else {
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, e.toString());
                Toast.makeText(context, "Failed to load Shifts", Toast.LENGTH_SHORT).show();
            }
            showProgress(false, "");
        }
    }

}
