/*
 * Runs a two-step password change screen. The current password is first posted to a verifUser
 * endpoint, and only a "true" reply switches the view to the new-password fields. The new password
 * must pass a pattern check before it is posted to a changePassword endpoint, and a "true" reply
 * then loads the dashboard through LoginService. Both requests run in AsyncTasks that show the
 * progress bar while in flight, and both read the user id, role, access token and base URL from
 * static fields of LoginActivity and HttpUtil, so those must be set before this screen opens.
 */
package net.selsavan.eisdigital;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class ChangePasswordActivity extends AppCompatActivity {
    private Context context;
    private final String LOG_TAG="EISDIG_ChangePWDActivity";
    private EditText etCurrentPwd,etNewPwd;
    private Button btnChange,btnNext;
    private TextView tvVerif,tvUserName,tvLoginId,tvPwdMsg;
    private ImageView imgPwd,imgNewPwd;
    private LinearLayout layoutPassword,layoutNewPassword;
    private Boolean isPasswordShow=false;
    /**
     * Loaded once in initComponent and swapped onto the eye icon on each visibility toggle.
     */
    Drawable drawableViewPwd, drawableViewPwdCross;
    LoginService loginService;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The action bar can be absent depending on the theme, so the up arrow is enabled only
        // when one exists.
        if(getSupportActionBar()!=null) {            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initComponent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow arrives as android.R.id.home; handling it as back closes this
        // screen.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in that
     * layout; it also stores this activity as the context used by the Toasts.
     */
    public void initComponent() {
        context=this;
        loginService=new LoginService();
        layoutNewPassword=(LinearLayout)findViewById(R.id.layoutNewPassword);
        layoutPassword=(LinearLayout)findViewById(R.id.layoutPassword);
        etCurrentPwd=(EditText)findViewById(R.id.etCurrentPwd);
        etNewPwd=(EditText)findViewById(R.id.etNewPwd);
        imgPwd=(ImageView)findViewById(R.id.imgPwd);
        imgNewPwd=(ImageView)findViewById(R.id.imgNewPwd);
        btnChange=(Button)findViewById(R.id.btnChange);
        btnNext=(Button)findViewById(R.id.btnNext);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        tvVerif=(TextView)findViewById(R.id.tvVerif);
        tvUserName=(TextView)findViewById(R.id.tvUserName);
        tvLoginId=(TextView)findViewById(R.id.tvLoginId);
        // Each control gets its own listener instance, but the listener dispatches on the clicked
        // view's id, so one class serves all four.
        btnChange.setOnClickListener(new BtnOnClickListener());
        btnNext.setOnClickListener(new BtnOnClickListener());
        // Name and login id come from static fields on LoginActivity; the login id replaces the
        // layout's text only when it is non-empty.
        tvUserName.setText(LoginActivity.EISC_USER_NAME);
        if(StringUtility.isNotEmpty(LoginActivity.LOGIN_NAME)) {
            tvLoginId.setText(LoginActivity.LOGIN_NAME);
        }
        tvPwdMsg=(TextView)findViewById(R.id.tvPwdMsg);
        drawableViewPwd = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_view_pwd);
        drawableViewPwdCross = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_view_pwd_cross);
        imgNewPwd.setOnClickListener(new BtnOnClickListener());
        imgPwd.setOnClickListener(new BtnOnClickListener());
    }

    class BtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids not listed here fall through with no action.
            switch (v.getId()) {
                case R.id.btnNext: {
                    validateUser();
                    break;
                }
                case R.id.btnChange: {
                    changePassword();
                    break;
                }
                case R.id.imgPwd: {
                    showHidePwd(v,etCurrentPwd);
                    break;
                }
                case R.id.imgNewPwd: {
                    showHidePwd(v,etNewPwd);
                    break;
                }
            }
        }
    }
    /**
     * Posts the user id as loginId and the current password to EISC_URL + "/rest/" + role in lower
     * case + "/verifUser"; for example, role ADMIN gives .../rest/admin/verifUser. The raw reply
     * goes to verifUserSuccessHanlder on the UI thread.
     */
    public class VerifUser extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String,String> parameter=new HashMap<>(0);
            parameter.put("loginId",String.valueOf(LoginActivity.USER_ID));
            // The field is read when the background work runs, so it sends whatever text is
            // present at that moment.
            parameter.put("password",etCurrentPwd.getText().toString());
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+ "/verifUser", "post", parameter,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            verifUserSuccessHanlder(result);
        }
    }
    /**
     * An empty current password is flagged on the field and no request is sent.
     */
    public void validateUser(){
        if(StringUtility.isEmpty(etCurrentPwd.getText().toString())){
            etCurrentPwd.setError("Enter current password.");
            return;
        }
        new VerifUser().execute();
    }
    public void showHidePwd(View v,EditText etPass){
        ImageView view=(ImageView) v;
        // Any transformation other than a password one, including null, counts as visible. On a
        // field that starts masked, the first tap reveals the text and sets the open-eye icon, and
        // the next tap masks it again with the crossed icon.
        if(!(etPass.getTransformationMethod() instanceof PasswordTransformationMethod)){
            etPass.setTransformationMethod(new PasswordTransformationMethod());
            setCursorAtEnd(etPass);
            isPasswordShow=false;
            view.setImageDrawable(drawableViewPwdCross);
        }else{
            etPass.setTransformationMethod(null);
            setCursorAtEnd(etPass);
            isPasswordShow=true;
            view.setImageDrawable(drawableViewPwd);
        }
    }
    private void setCursorAtEnd(EditText et){
        // Puts the cursor after the last character so typing continues at the end after a toggle.
        et.setSelection(et.getText().length());
    }
    /**
     * An error reply, as judged by HttpUtil.hasError, is shown verbatim; "true" in any case opens
     * the new-password step; "false" asks for the correct password. Any other reply leaves the
     * screen unchanged with no message.
     */
    public void verifUserSuccessHanlder(String response){
        if(HttpUtil.hasError(response)){
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        }else if (response.equalsIgnoreCase("true")){
            prepareViewForNewPwd();
        }
        else if (response.equalsIgnoreCase("false")){
            Toast.makeText(context, "Please enter correct password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the current-password row and the Next button, reveals the new-password row and the
     * Change button, and moves focus to the new-password field.
     */
    public void prepareViewForNewPwd(){
        layoutPassword.setVisibility(View.GONE);
        etNewPwd.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        tvVerif.setText("Choose new Password");
        layoutNewPassword.setVisibility(View.VISIBLE);
        etNewPwd.setVisibility(View.VISIBLE);
        etNewPwd.requestFocus();
        btnChange.setVisibility(View.VISIBLE);
    }
    public void changePassword(){
        // Hides any earlier rule message so it shows only for the current attempt.
        tvPwdMsg.setVisibility(View.GONE);
        String etPwd= etNewPwd.getText().toString();
        // Empty input is marked on the field; a non-empty password that fails isValidPassword
        // shows the rule text instead, and nothing is sent.
        if(StringUtility.isEmpty(etPwd)){
            etNewPwd.setError("Password required");
            return;
        }else if(isValidPassword(etPwd)){
            new ChangePasswordAsyncTask().execute();
        }else{
            tvPwdMsg.setText("Your password must be at least 8 characters long and contain at least one number, one character and one special character.");
            tvPwdMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as VerifUser, but it posts newPassword to the changePassword endpoint and passes
     * the reply to changePwdSuccessHandler.
     */
    class ChangePasswordAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String,String> parameter=new HashMap<>(0);
            parameter.put("loginId",String.valueOf(LoginActivity.USER_ID));
            parameter.put("newPassword",etNewPwd.getText().toString());
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+ "/changePassword", "post", parameter,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            changePwdSuccessHandler(result);
        }
    }

    /**
     * On "true" it shows a success Toast and opens the dashboard through LoginService; "false" and
     * error replies only show a Toast and leave the user on this screen.
     */
    public void changePwdSuccessHandler(String response){
        if(HttpUtil.hasError(response)){
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        }else if (response.equalsIgnoreCase("true")){
            Toast.makeText(context, "Password changed successfully", Toast.LENGTH_SHORT).show();
            loginService.loadDashboard(context);
        }
        else if (response.equalsIgnoreCase("false")){
            Toast.makeText(context, "Failed to change password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches only when the whole string is at least 8 characters long with no whitespace, and
     * holds at least one digit, one letter and one of @#$%^&+=. For example, "abcd123@" passes,
     * "abcdefgh1" fails because it has none of the listed symbols, and "abc 123@x" fails on the
     * space.
     */
    public boolean isValidPassword(String password) {
        String pattern= "(?=.*[0-9])(?=.*[a-z A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}";
        Pattern passPttrn = Pattern.compile(pattern);
        Matcher matcher = passPttrn.matcher(password);
        return matcher.matches();
    }
}
