/*
 * Builds the About screen in code, with no layout file: one padded TextView showing the app name
 * and a fixed line about the product.
 */
package net.selsavan.eisdigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutEISActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvAbout = new TextView(this);
        // setPadding takes raw pixels, not dp, so the margin shrinks on denser screens.
        tvAbout.setPadding(32, 32, 32, 32);
        tvAbout.setText(getString(R.string.app_name) + "\n\nEnquiries, students, attendance, payments and reports for training institutes.");
        setContentView(tvAbout);
    }
}
