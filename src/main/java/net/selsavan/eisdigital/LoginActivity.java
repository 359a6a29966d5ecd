/*
 * Signs a user in. onLogin checks the id and password with LoginService, and LoginTask then posts
 * them to the login endpoint, with the device's push token when one is stored. A readable reply
 * with no error message records the login id and goes to LoginService.loginSuccessHandler, which
 * sets up the session. An HTTP error, a failed reply or an error message shows a fail dialog, and
 * the user stays on the form.
 */
package net.selsavan.eisdigital;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.selsavan.mobile.dto.RestLoginResponseDto;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.pushnotification.FCMSharedPrefManager;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class LoginActivity extends AppCompatActivity {

    // Session of the logged-in user, kept by LoginService in the shared preferences "my_pref_store"
    public static String EISC_ACCESS_TOKEN;
    public static String EISC_ROLE;
    public static String EISC_USER_NAME;
    public static String INST_NAME;
    public static String INST_TAG_LINE;
    public static String INST_BG_COLOR;
    public static String LOGIN_NAME;
    public static String INST_CODE;
    public static String CURRENCY_CODE;
    public static Integer USER_ID;
    public static Integer INST_ID;
    public static Integer INST_BRANCH_COUNT;
    /**
     * These defaults hold until a session sets them; being static, the values outlive this
     * activity and are read across the app.
     */
    public static boolean HIDE_STUD_PAYMENTS = false;
    public static boolean SHOW_ALL_LIB_STORE_ITEMS = false;
    public static boolean IS_MAIN_BRANCH = true;

    private Context context;
    private EditText etLoginId, etPassword;
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        EisDigitalStartup.init(this);
        loginService = new LoginService();
        etLoginId = (EditText) findViewById(R.id.etLoginId);
        etPassword = (EditText) findViewById(R.id.etPassword);
    }

    public void onLogin(View view) {
        // The id is trimmed, but the password is sent exactly as typed, so spaces in a password
        // count.
        String loginId = etLoginId.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Checks stop at the first failing field; setError marks that field and no request starts.
        if (!loginService.isValidIdentifier(loginId)) {
            etLoginId.setError("Login id must not contain spaces");
            return;
        }
        if (!loginService.isPasswordValid(password)) {
            etPassword.setError("Password must have at least 6 characters");
            return;
        }
        new LoginTask(loginId, password).execute();
    }

    private class LoginTask extends AsyncTask<Void, Void, String> {

        private final String loginId;
        private final Map<String, Object> params = new HashMap<String, Object>();
        /**
         * Field initializers run before the constructor body, so the token check below sees the
         * stored value.
         */
        private final String fcmToken = FCMSharedPrefManager.getInstance(context).getDeviceToken();
        private final CustomDialogWithMsg customDialogWithMsg = new CustomDialogWithMsg(context, false);

        LoginTask(String loginId, String password) {
            this.loginId = loginId;
            params.put("loginId", loginId);
            params.put("password", password);
            // The token key is left out when no token is stored, rather than sent empty.
            if (StringUtility.isNotEmpty(fcmToken)) {
                params.put("fcmUserToken", fcmToken);
            }
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Signing in...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Sends null as the access token, as none exists before login.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/login", "post", params, null);
        }

        @Override
        protected void onPostExecute(String response) {
            if (HttpUtil.hasError(response) || HttpUtil.isFailed(response)) {
                customDialogWithMsg.showFailMessage(response, false);
                return;
            }
            RestLoginResponseDto responseDto = JsonUtil.jsonToObject(response, RestLoginResponseDto.class);
            // A reply that cannot be parsed, or that carries an error message, keeps the user on
            // the form with a fail message.
            if (responseDto == null || StringUtility.isNotEmpty(responseDto.getErrorMsg())) {
                customDialogWithMsg.showFailMessage(responseDto == null ? "Unable to read the login reply" : responseDto.getErrorMsg(), false);
                return;
            }
            customDialogWithMsg.dismiss();
            // Set before loginSuccessHandler is called, from the trimmed id typed here.
            LOGIN_NAME = loginId;
            loginService.loginSuccessHandler(context, responseDto, fcmToken);
        }
    }
}
