package net.selsavan.eisdigital.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Files for camera and crop output, handed to other apps as content Uris of the FileProvider whose
 * authority is the package name (the one TestResultActivity uses).
 */
public class CropImageFileUtil {
    private static CropImageFileUtil instance;
    private final Context context;

    private CropImageFileUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CropImageFileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CropImageFileUtil(context);
        }
        return instance;
    }

    /** A new, empty image file in the app's pictures folder, as a Uri other apps may write. */
    public Uri createImageUri() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }
}
