/*
 * Lets the user set which server the app talks to before logging in. startEISDigital reads a root
 * URL, a context path, an upload access root and a download URL from text fields, requires the
 * first two, writes all four into static HttpUtil fields and then opens login. startEISDigitalLive
 * opens login with whatever HttpUtil already holds. Both take a View, the signature Android needs
 * for handlers named in a layout's onClick attribute, and both catch any Throwable and show its
 * message in a Toast.
 */
package net.selsavan.eisdigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class EISLauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eislauncher);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void startEISDigital(View view) {
        try {
            String eisRootUrl = ((TextView) findViewById(R.id.tvEisRootUrl)).getText().toString();
            String eisContext = ((TextView) findViewById(R.id.tvEISContext)).getText().toString();
            String eisUploadAccessRoot = ((TextView) findViewById(R.id.tvEISUploadAccessRoot)).getText().toString();
            String eisDownloadRoot = ((TextView) findViewById(R.id.tvEISDownloadUrl)).getText().toString();


            if (StringUtility.isEmpty(eisRootUrl)) {
                Toast.makeText(this, "Root url is required", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtility.isEmpty(eisContext)) {
                Toast.makeText(this, "Context is required", Toast.LENGTH_SHORT).show();
                return;
            }

            HttpUtil.ROOT_URL = eisRootUrl;
            // Plain concatenation: root "A" and context "/b" give "A/b". Nothing inserts a
            // separator, so any slash must come from one of the two fields.
            HttpUtil.EISC_URL = eisRootUrl + eisContext;
            // Upload and download roots are optional and are stored even when empty.
            HttpUtil.EISC_UPLOAD_ACCESS_ROOT = eisUploadAccessRoot;
            HttpUtil.EISC_DOWNLOAD_URL = eisDownloadRoot;

            AppNavigator.login(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void startEISDigitalLive(View view) {
        try {
            // Skips all field input and relies on the HttpUtil values as they currently stand.
            AppNavigator.login(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
