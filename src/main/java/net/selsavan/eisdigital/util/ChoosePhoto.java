package net.selsavan.eisdigital.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Photo pick for the host activity: creating it asks for the camera permission (request code 103,
 * the host calls showAlertDialog on grant) or offers camera / gallery at once. The pick returns to
 * the host with request code 101 (no data for the camera), which hands it to handleCameraResult /
 * handleGalleryResult; the square crop returns with code 102 and getCropImageUrl gives the image.
 */
public class ChoosePhoto {
    private static final int PICK_IMAGE_REQUEST = 101;
    private static final int CROPING_CODE = 102;
    private static final int CAMERA_REQUEST = 103;

    private final Activity activity;
    private Uri cameraUri;
    private Uri cropImageUrl;

    public ChoosePhoto(Context context) {
        activity = (Activity) context;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            showAlertDialog();
        }
    }

    private ChoosePhoto(Activity activity, Bundle savedState) {
        this.activity = activity;
        cameraUri = savedState.getParcelable("choosePhotoCameraUri");
        cropImageUrl = savedState.getParcelable("choosePhotoCropImageUrl");
    }

    /**
     * The pick that the host kept with save before it was recreated (the camera or gallery app in
     * front often causes that), or null when none was under way.
     */
    public static ChoosePhoto restore(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("choosePhotoCameraUri")) {
            return null;
        }
        return new ChoosePhoto(activity, savedInstanceState);
    }

    /** Keeps the pick's files in the host's saved state, for restore. */
    public void save(Bundle outState) {
        outState.putParcelable("choosePhotoCameraUri", cameraUri);
        outState.putParcelable("choosePhotoCropImageUrl", cropImageUrl);
    }

    public void showAlertDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Choose photo")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (which == 0) {
                            cameraUri = CropImageFileUtil.getInstance(activity).createImageUri();
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            intent.setClipData(ClipData.newRawUri("", cameraUri));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        }
                        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
                    }
                })
                .show();
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getCropImageUrl() {
        return cropImageUrl;
    }

    public void handleCameraResult(Uri uri) {
        crop(uri);
    }

    public void handleGalleryResult(Intent data) {
        crop(data.getData());
    }

    /** Without a crop app on the device the picked image itself comes back as the crop result. */
    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (intent.setDataAndType(source, "image/*").resolveActivity(activity.getPackageManager()) == null) {
            cropImageUrl = source;
            try {
                activity.createPendingResult(CROPING_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                        .send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            return;
        }
        cropImageUrl = CropImageFileUtil.getInstance(activity).createImageUri();
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUrl);
        intent.setClipData(ClipData.newRawUri("", cropImageUrl));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CROPING_CODE);
    }
}
