/*
 * Manages a fixed folder tree under external storage with log, screenshot, server-image and temp
 * folders, writes bitmaps there as PNG, and offers general file helpers: copying, clearing a
 * folder, reading a name from a content or file Uri, and checking or cleaning file names. Each
 * create method makes the app folder before its child, because File.mkdir creates only one level.
 * storeScreenshot calls its create method itself, while storeServerImages needs SERVER_IMAGES_DIR
 * to exist already. Failures are mostly logged and returned as null, but copyFile and getFileName
 * let exceptions reach the caller.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtility {
    static final String LOG_TAG = "EISDIG_FileUtility";

    /**
     * java.io.File normalizes the doubled separator, so this resolves to the eisdigital folder at
     * the external storage root; the subfolders below are built from it.
     */
    public static final File APP_DIR = new File(Environment.getExternalStorageDirectory() + File.separator + "/eisdigital");
    public static final File LOG_DIR = new File(APP_DIR + "/log");
    public static final File SCREENSHOTS_DIR = new File(APP_DIR + "/screenshots");
    public static final File SERVER_IMAGES_DIR = new File(APP_DIR + "/server_images");
    public static final File TEMP = new File(APP_DIR + "/temp");

    /**
     * The mkdir results are ignored, so a folder that cannot be created is not reported here.
     */
    public static void createLogDIR() {

        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!LOG_DIR.exists()) {
            LOG_DIR.mkdir();
        }
    }

    public static void createScreenshotsDIR() {

        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!SCREENSHOTS_DIR.exists()) {
            SCREENSHOTS_DIR.mkdir();
        }
    }

    public static void createServerImagesDIR() {
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!SERVER_IMAGES_DIR.exists()) {
            SERVER_IMAGES_DIR.mkdir();
        }
    }

    public static void createTempDIR() {
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!TEMP.exists()) {
            TEMP.mkdir();
        }
    }

    /**
     * Creates the folder first and then writes the bitmap as PNG; PNG is lossless, so the quality
     * value 85 has no effect. Returns the file, or null if any exception occurs.
     */
    public static File storeScreenshot(Bitmap b, String fName) {
        createScreenshotsDIR();

        File image = new File(SCREENSHOTS_DIR, fName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            b.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "ERROR while Store screenshot at " + SCREENSHOTS_DIR + " : Exception: " + ex);
            ex.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return image;
    }

    /**
     * Deletes only the folder's direct children and keeps the folder itself. File.delete returns
     * false without throwing for a non-empty subfolder, so such subfolders stay in place.
     */
    public static void deleteAllFiles(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        try {
                            new File(dir, children[i]).delete();
                        } catch (Throwable er) {
                            Log.e(LOG_TAG, "ERROR in deleting files at " + dir + " : Exception: " + er);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "ERROR in deleting files at " + dir + " : Exception: " + e);
        }
    }

    /**
     * Does not create SERVER_IMAGES_DIR, so createServerImagesDIR must run first; otherwise
     * opening the stream fails and null is returned. The bitmap is written as PNG.
     */
    public static File storeServerImages(Bitmap b, String fName) {
        File image = new File(SERVER_IMAGES_DIR, fName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "ERROR while Store server images at " + SERVER_IMAGES_DIR + " : Exception: " + ex);
            ex.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return image;
    }

    public static String getFileName(Context context, Uri uri) throws Exception {
        String result = null;
        String uriString = uri.toString();
        File myFile = new File(uriString);
        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor =
                        context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            result = myFile.getName();
        }

        return result;
    }


    /**
     * Returns null if the source is missing and creates the destination if needed.
     * FileOutputStream truncates an existing destination, and the transfer then copies
     * source.size() bytes starting at position 0.
     */
    public static File copyFile(File sourceFile, File destFile, Context context) throws IOException, RuntimeException {
        if (!sourceFile.exists()) {
            return null;
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } finally {
            // The nested finally closes the destination channel even if closing the source throws.
            try {
                if (source != null) {
                    source.close();
                }
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }
        }
        return destFile;
    }


    /**
     * Measures the usable bytes on the volume that holds the app's external files folder.
     */
    public static long getAvailableInternalMemorySize(Context context) {
        long size = context.getExternalFilesDir(null).getUsableSpace();
        return size;
    }

    /**
     * The lookbehind takes the text after the last dot: a.tar.gz gives gz, and a name with no dot
     * gives an empty string, as does a trailing dot.
     */
    public static String getExtension(String fileName) {

        String extension = "";
        Pattern pattern = Pattern.compile("(?<=\\.)[^.]*$");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            extension = matcher.group();
        }
        System.out.println("" + extension);
        return extension;
    }

    /**
     * Each replace in the chain runs once, from left to right; for example, my report.pdf becomes
     * my_report.pdf, and two spaces in a row first become two underscores and then collapse into
     * one.
     */
    public static String fileNameReplace(String fileName) {
        // Replaces whitespace and special characters with underscores, then collapses repeated underscores
        return fileName.replaceAll("\\s", "_")
                .replace("[", "_")
                .replace("]", "_")
                .replaceAll("[*!\\\\\\\"#$%&'()*-+\\s,:;<=>?@\\\\\\\\^`\\\\{|\\\\}~\\\\\\\\[\\\\]\\\\/]", "_")
                .replace("____", "_")
                .replace("___", "_")
                .replace("__", "_");
    }


    /**
     * Runs two checks, one for a forbidden special character and one for an extension. It writes
     * the combined message to tvError, showing the view when there is a message and hiding it when
     * there is none, and returns true only if both checks pass.
     */
    public static boolean validateFileName(String fileName, TextView tvError) {
        String filename = fileName;
        System.out.println("File name: " + filename);
        // No whitespace may appear before the dot, and the text after the dot must end in a letter
        // or digit, so report.pdf passes, while report and my report.pdf fail.
        String fileExten = "([^\\s]+(\\.(?i)(.*[a-zA-Z0-9]))$)";


        System.out.println("matcher value isNotbadFileName: " + (!filename.matches(".*[\\]\\[!\"#$%&\'()*+,/:;<=>?@\\^`{|}~].*")));

        System.out.println("matcher value fileExten: " + filename.matches(fileExten));

        String allSpecialChar = "\\]\\[!\"#$%&\'()*+,/:;<=>?@\\^`{|}~";

        boolean isNotbadFileName = !filename.matches(".*[" + allSpecialChar + "].*");

        boolean fileExtensionPresent = filename.matches(fileExten);

        String errorMsg = "";
        if (!isNotbadFileName) {
            String badCharMsgPrefix = "Special Char not allowed: ";
            String badCharSign = "! \\\" # $ % & \' ( ) * + , / : ; < = > ? @ \\ \\ ^ ` { | } ~ ";
            String badCharSignMsg = badCharMsgPrefix + badCharSign;
            errorMsg += badCharSignMsg;
        }

        if (!fileExtensionPresent) {
            String fileExtenError = "File Extension is missing.";
            // A newline is inserted only when the special-character message is already present.
            errorMsg += (errorMsg.length() > 0 ? "\n" : "") + fileExtenError;
        }

        if (errorMsg.length() > 0) {
            tvError.setText(errorMsg);
            tvError.setVisibility(View.VISIBLE);
        } else {
            tvError.setText(errorMsg);
            tvError.setVisibility(View.GONE);
        }

        if (isNotbadFileName && fileExtensionPresent) {
            return true;
        } else {
            return false;
        }
    }
}
