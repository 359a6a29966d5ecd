package net.selsavan.eisdigital.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission checks. When the permission is missing it is requested from the host
 * activity, whose onRequestPermissionsResult gets request code 1 (write) or 2 (read).
 * Android 10+ needs no write permission for the Downloads and app folders, Android 13+ grants
 * no read permission for documents picked by the user.
 */
public class PermissionUtility {
    public static final int WRITE_STORAGE_REQUEST = 1;
    public static final int READ_STORAGE_REQUEST = 2;

    private Context context;

    public PermissionUtility(Context context) {
        this.context = context;
    }

    public boolean isWriteStoragePermissionGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST);
    }

    public boolean isReadStoragePermissionGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, READ_STORAGE_REQUEST);
    }

    private boolean isGranted(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        return false;
    }
}
