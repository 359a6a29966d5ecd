/*
 * Lets an operator replace a user's profile picture. The launching intent supplies the user id,
 * role, name and an optional existing image path, shown from the upload root. Photo choice goes
 * through ChoosePhoto, whose gallery and crop results return in onActivityResult; after cropping,
 * the image is decoded, displayed and kept as an encoded string. Saving posts that string with the
 * user id and role from a background task under a blocking progress dialog. On success it writes
 * the outcome into static fields of SearchUserForUpdateProfileActivity and finishes.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.ChoosePhoto;
import net.selsavan.eisdigital.util.CropImageFileUtil;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.PermissionUtilityNew;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class ProfileUpdateActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final String LOG_TAG = "EISDig_ProfUpdate";
    Context context;
    private String role;
    private String name;
    private String encodedPhoto;
    private ProgressDialog progress;
    private ImageView ivProfilePicture;
    private Integer userId;
    private ImageView ivThumbnail;
    private RelativeLayout rlThumbnail;
    private TextView tvProfileUserName;
    private Uri cropPictureUrl;
    PermissionUtilityNew permissionUtility;
    private final int CAMERA_REQUEST = 103;
    private final int PICK_IMAGE_REQUEST = 101;
    private final int CROPING_CODE = 102;
    private Uri selectedImageUri = null;
    private Uri cameraUrl = null;
    private ChoosePhoto choosePhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // choosePhoto is rebuilt from the saved state, so results that arrive after the activity
        // is recreated can still be handled by it.
        choosePhoto = ChoosePhoto.restore(this, savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        context = this;
        permissionUtility = new PermissionUtilityNew();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // prepareProgressDialog builds the dialog with context, so it must run after context is
        // assigned above.
        prepareProgressDialog();
        initComponent();


    }

    private void initComponent() {
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        ivThumbnail = (ImageView) findViewById(R.id.ivThumbnail);
        rlThumbnail = (RelativeLayout) findViewById(R.id.rlThumbnail);
        tvProfileUserName = (TextView) findViewById(R.id.tvProfileUserName);
        role = getIntent().getStringExtra("role");
        // The userId extra must be a decimal integer string. A missing or non-numeric value throws
        // NumberFormatException and stops the screen from opening.
        userId = new Integer(getIntent().getStringExtra("userId"));
        name = getIntent().getStringExtra("name");
        String imagePath = getIntent().getStringExtra("imagePath");
        // An existing picture, if any, fills both the thumbnail and the large view, which the
        // cropped image later replaces.
        if (StringUtility.isNotEmpty(imagePath)) {
            rlThumbnail.setVisibility(View.VISIBLE);
            String url = HttpUtil.EISC_UPLOAD_ACCESS_ROOT + imagePath;
            UtilityService.setPictureToImageViewByURL(ivThumbnail, url);
            UtilityService.setPictureToImageViewByURL(ivProfilePicture, url);
        }
        tvProfileUserName.setText(name + " (" + role + ")");
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(context);
        progress.setTitle("Profile Updating");
        progress.setMessage("Please wait...");
        // Also stops the back key from dismissing it, so only showProgress(false) closes it.
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
    }

    private void showProgress(boolean show) {
        if (show)
            progress.show();
        else
            progress.dismiss();
    }

    /**
     * Each tap creates a fresh ChoosePhoto, replacing any earlier one. Later permission and
     * activity results go to this instance.
     */
    public void showCameraOption(View view) {
        choosePhoto = new ChoosePhoto(context);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The chooser dialog is reopened only when the camera request code returns with its first
        // permission granted; a denial does nothing. choosePhoto must already exist here, which a
        // tap on the camera option ensures.
        if (requestCode == CAMERA_REQUEST && (grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            //open alert dialog option (Option of Camera, gallery)
            choosePhoto.showAlertDialog();

        }
    }

    private void capturePhotoByCamera() {
        // The output URI is created before launching, so the camera app writes the full-size image
        // there instead of returning a thumbnail.
        cameraUrl = CropImageFileUtil.getInstance(context).createImageUri();
        Intent takeCameraPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeCameraPictureIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        takeCameraPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUrl);
        startActivityForResult(takeCameraPictureIntent, CAMERA_REQUEST);
    }


    private void choosePhotoFromDevice() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (choosePhoto != null) {
            choosePhoto.save(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Non-OK results, such as the user backing out of the picker, are ignored and keep the
        // current picture.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                if (data != null && data.getData() != null) {
                    // The picked image's URI is passed to ChoosePhoto, which handles the next
                    // step.
                    choosePhoto.handleGalleryResult(data);
                } else {
                    // no picked uri returned, so the photo was taken with the camera
                    choosePhoto.handleCameraResult(choosePhoto.getCameraUri());
                }
            } else if (requestCode == CROPING_CODE) {
                // After cropping, the bitmap is both displayed and encoded. encodedPhoto is what
                // onSave checks, so a save becomes possible only after this succeeds. If the file
                // is missing, encodedPhoto keeps its previous value.
                Uri imgUri = choosePhoto.getCropImageUrl();
                Bitmap profilePicBitmap = null;
                try {
                    profilePicBitmap = ImageUtility.decodeUri(this, imgUri);
                    encodedPhoto = ImageUtility.bitmapToString(profilePicBitmap);
                    ivProfilePicture.setImageBitmap(profilePicBitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save_profile_picture:
                // The toolbar save item reuses the button handler, passing no view.
                onSave(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }

    public void onSave(View view) {
        // A save requires a non-blank encoded photo. Otherwise a toast asks the user to choose a
        // picture and nothing is sent.
        if (encodedPhoto != null && !encodedPhoto.trim().equals("")) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("imageData", encodedPhoto);
            param.put("userId", userId);
            param.put("role", role);
            // The two nulls go into the Void varargs, which doInBackground ignores; the data
            // travels in the constructor map.
            new SaveProfilePictureAsyncTask(param).execute(null, null);
        } else {
            Toast.makeText(context, "Choose Picture", Toast.LENGTH_LONG).show();
        }
    }

    public class SaveProfilePictureAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * This initial empty map is always replaced by the constructor argument.
         */
        Map<String, Object> param = new HashMap<String, Object>();

        public SaveProfilePictureAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any Throwable is logged and turned into a fixed string starting with "ERROR", so
                // onPostExecute treats it as a failure.
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserProfilePicture", "post", this.param, LoginActivity.EISC_ACCESS_TOKEN);
            } catch (Throwable th) {
                Log.e(LOG_TAG, "== Exception in updating user profile pic: " + th);
            }
            return "ERROR: Failed to update profile";
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i(LOG_TAG, "==>Profile Updated ---Response =>" + response);
            showProgress(false);
            // Failure is decided only by the "ERROR" prefix. Any other reply counts as success and
            // is shown verbatim in the toast.
            if (response.startsWith("ERROR")) {
                Toast.makeText(context, "Failed to update profile", Toast.LENGTH_LONG).show();
                SearchUserForUpdateProfileActivity.scanningSaveStatus = "NotSaved";
                Log.e(LOG_TAG, "Failed to update profile " + response);
            } else {
                // On success, the saved role, user id and encoded image are published to static
                // fields of SearchUserForUpdateProfileActivity before this screen closes. The
                // Integer cast holds because onSave stored userId as an Integer.
                SearchUserForUpdateProfileActivity.scanningSaveStatus = "Saved";
                SearchUserForUpdateProfileActivity.scanningRole = param.get("role").toString();
                SearchUserForUpdateProfileActivity.scanningUserId = (Integer) param.get("userId");
                SearchUserForUpdateProfileActivity.imageData = param.get("imageData").toString();
                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }
}
