/*
 * Shows the result of the splash validation call passed in the intent and chooses where the app
 * goes next. onCreate reads the response code. Some codes leave at once through AppNavigator,
 * while the others fill the title, description and button label. The button and the back key then
 * act on the same code. The debug-status string resource changes how one code behaves on both
 * screens.
 */
package net.selsavan.eisdigital.base.act;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsavan.mobile.dto.SplashValidationResponseDto;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;

public class WelcomeMessageActivity extends AppCompatActivity {

    Button btnGotIt;
    TextView tvTitle, tvDescription, tvDebugAppMsg;
    Context context;
    /**
     * Holds the response read in onCreate; onBackPressed and onClickGotIt both branch on it later.
     */
    SplashValidationResponseDto dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_message);
        context = this;

        initComponent();

        Intent intent = getIntent();

        dto = (SplashValidationResponseDto) intent.getSerializableExtra("splashResponseDto");

        if(dto != null){
            // Codes not listed here leave the layout's default texts and labels in place.
            switch (dto.getResponseCode()){
                case 1201 :
                    AppNavigator.nextFromSplash(context);
                break;

                case 1202 :
                    AppNavigator.logout(context);
                    break;

                case 1203 :
                    tvTitle.setText(dto.getTitle());
                    tvDescription.setText(dto.getDescription());
                    btnGotIt.setText("NEXT");
                    break;

                case 1204 :
                    tvTitle.setText(dto.getTitle());

                    // The debug check compares the resource string to "true" ignoring case, so
                    // "TRUE" also counts as debug mode.
                    if(getResources().getString(R.string.app_debug_status).equalsIgnoreCase("true")){
                        tvDebugAppMsg.setVisibility(View.VISIBLE);
                        // Appends the debug root URL and context to the text already in the view,
                        // on a new line.
                        tvDebugAppMsg.setText(tvDebugAppMsg.getText().toString()+"\n"
                                +"splashCallValidation at "
                                +getResources().getString(R.string.eis_debug_root_url)
                                +getResources().getString(R.string.eis_debug_context));
                        tvDescription.setText(dto.getDescription());
                        btnGotIt.setText("NEXT");

                    } else {
                        tvDescription.setText(dto.getDescription());
                        // In non-debug mode the label reads CLOSE because the button then calls
                        // finish instead of moving on.
                        btnGotIt.setText("CLOSE");
                    }
                    break;

                case 1205 :
                    tvTitle.setText(dto.getTitle());
                    tvDescription.setText(dto.getDescription());
                    btnGotIt.setText("UPDATE");
                    break;
            }


        }
    }

    private void initComponent(){
        btnGotIt = (Button) findViewById(R.id.btnGotIt);

        tvDebugAppMsg = (TextView) findViewById(R.id.tvDebugAppMsg);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
    }

    @Override
    public void onBackPressed() {

        // For code 1205, back skips the update prompt and continues; for any other code, or no
        // response, back does what the button does.
        if(dto != null) {
            if (dto.getResponseCode() == 1205) {
                AppNavigator.nextFromSplash(context);
            } else {
                onClickGotIt(null);
            }
        }else{
            onClickGotIt(null);
        }
    }

    public void onClickGotIt(View view){

        if(dto != null) {
            // Codes 1201 and 1202 already navigated away in onCreate, so here they, and any
            // unlisted code, do nothing.
            switch (dto.getResponseCode()) {
                case 1203:
                    AppNavigator.nextFromSplash(context);
                    break;

                case 1204:
                    if (getResources().getString(R.string.app_debug_status).equalsIgnoreCase("true")) {
                        AppNavigator.nextFromSplash(context);

                    } else {
                        finish();
                    }
                    break;

                case 1205:
                    final String appPackageName = getPackageName();
                    try {
                        // Tries the store app through the market scheme first; if no activity can
                        // handle it, falls back to the store's web page for the same package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
            }
        } else {
            // With no response passed in, the button just continues to the next screen.
            AppNavigator.nextFromSplash(context);
        }

    }

}
