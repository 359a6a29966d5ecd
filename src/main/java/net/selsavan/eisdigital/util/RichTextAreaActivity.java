/*
 * Edits HTML as styled text: the incoming HTML is converted with Html.fromHtml for the EditText,
 * and on Done the edited text is converted back with Html.toHtml.
 */
package net.selsavan.eisdigital.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import net.selsavan.eisdigital.R;

/** Edits the HTML of extra "htmlContent"; Done returns the edited HTML under the same key. */
public class RichTextAreaActivity extends AppCompatActivity {
    private EditText etRichText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_area);
        etRichText = (EditText) findViewById(R.id.etRichText);
        String htmlContent = getIntent().getStringExtra("htmlContent");
        // Missing, empty or blank HTML leaves the field empty.
        if (StringUtility.isNotEmpty(htmlContent)) {
            etRichText.setText(Html.fromHtml(htmlContent));
        }
        findViewById(R.id.btnRichTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                // Html.toHtml writes its own markup, so the returned HTML may differ from the
                // input even when nothing was edited.
                result.putExtra("htmlContent", Html.toHtml(etRichText.getText()));
                // Only Done sets RESULT_OK; leaving by Back gives the caller RESULT_CANCELED and
                // no extra.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
