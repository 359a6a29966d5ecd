package net.selsavan.eisdigital.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selsavan.eisdigital.LoginActivity;

public class ImageUtility {
    private static final String LOG_TAG = "EISDIG_ImageUtility";

    /**
     * The image at url, or null. Callers also call it on the main thread, where Android forbids
     * network access, so there it fetches on a worker thread and waits for it.
     */
    public static Bitmap getBitmapByUrl(final String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return fetchBitmap(url);
        }
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap[0] = fetchBitmap(url);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            return null;
        }
        return bitmap[0];
    }

    private static Bitmap fetchBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpUtil.httpTimeoutConnect);
            conn.setReadTimeout(HttpUtil.httpTimeoutRead);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            Log.e(LOG_TAG, "getBitmapByUrl " + url + ": " + e);
            return null;
        }
    }

    /** Shows the logo that LoginService stored for the institute; false when there is none. */
    public static boolean setInstLogo(ImageView imageView) {
        File logo = new File(FileUtility.SERVER_IMAGES_DIR, "instAppLogo_" + LoginActivity.INST_CODE + ".png");
        Bitmap bitmap = imageView != null && logo.exists() ? BitmapFactory.decodeFile(logo.getPath()) : null;
        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    /** Decodes the picture at uri and closes its stream; an error while closing is ignored. */
    public static Bitmap decodeUri(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** JPEG as Base64 (no line breaks), as sent in param imageData. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Base64 image text to a Bitmap, or null. */
    public static Bitmap stringToBitMap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
