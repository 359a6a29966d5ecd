/*
 * Fixed message screen. onCreate shows its layout under the title "Video Library" and turns on the
 * Up arrow. Both that arrow and the close handler leave the screen.
 */
package net.selsavan.eisdigital.stud.act.videolibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import net.selsavan.eisdigital.R;

/**
 * Message screen opened by VideoLibraryActivity when no video library is set up for the institute.
 */
public class VideoLibNotConfigured extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lib_not_configured);
        setTitle("Video Library");

        // The action bar is null when the theme has none, so the Up arrow is only turned on when a
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back here rather than opening a parent screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, as a click handler does. finish closes the screen without setting a result.
     */
    public void onClickClose(View view) {
        finish();
    }
}
