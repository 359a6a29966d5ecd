/*
 * Restores the saved session and settings, points HttpUtil at the root URL and context from string
 * resources, then asks the server to validate this package and platform. An error, a failed call
 * or unparseable JSON leaves no reply object, and that counts as success, so a failed check does
 * not block the app. The session and the reply together choose between the dashboard, the next
 * screen and WelcomeMessageActivity.
 */
package net.selsavan.eisdigital;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selsavan.mobile.dto.SplashValidationResponseDto;
import com.selsavan.util.CustomResponseCode;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.base.act.WelcomeMessageActivity;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.config.SettingsService;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EisDigitalStartup.init(this);
        new LoginService().loadSharedPreferences(this);
        new SettingsService(this).loadConfig(this);
        // The session and config load before the URLs are set, and the URLs before the task
        // starts, since the request reads both the URL and the stored token.
        HttpUtil.ROOT_URL = getString(R.string.eis_debug_root_url);
        HttpUtil.EISC_URL = HttpUtil.ROOT_URL + getString(R.string.eis_debug_context);
        new SplashValidationTask().execute();
    }

    private class SplashValidationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("packageName", getPackageName());
            params.put("devicePlatform", "Android");
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/splashCallValidation", "post", params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            SplashValidationResponseDto dto = HttpUtil.hasError(response) || HttpUtil.isFailed(response)
                    ? null : JsonUtil.jsonToObject(response, SplashValidationResponseDto.class);
            // Cases: goOn with a token and role opens the dashboard; no reply and no session goes
            // to nextFromSplash; any reply that reaches the else branch goes to the welcome
            // screen, including a success reply when no session is stored.
            boolean goOn = dto == null || dto.getResponseCode() == CustomResponseCode.SUCCESS;
            if (goOn && LoginActivity.EISC_ACCESS_TOKEN != null && LoginActivity.EISC_ROLE != null) {
                new LoginService().loadDashboard(SplashActivity.this);
            } else if (dto == null) {
                AppNavigator.nextFromSplash(SplashActivity.this);
            } else {
                Intent intent = new Intent(SplashActivity.this, WelcomeMessageActivity.class);
                intent.putExtra("splashResponseDto", dto);
                startActivity(intent);
                // finish removes the splash, so Back from the welcome screen does not return here.
                finish();
            }
        }
    }
}
