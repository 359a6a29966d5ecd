/*
 * Lets a user type SQL and read the result as text. The screen is built in code, and Run passes
 * the field's text to runQuery. runQuery prints a status line, then a header of column names and
 * one line per row, with cells joined by " | ". The query box starts with a query that lists the
 * table names.
 */
package net.selsavan.eisdigital;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.selsavan.eisdigital.db.BaseService;

/** Debug viewer of the local database: runs the typed SQL through MyDatabaseHelper.getData and lists the rows. */
public class AndroidDatabaseManager extends AppCompatActivity {

    private EditText etQuery;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etQuery = new EditText(this);
        etQuery.setText("SELECT name FROM sqlite_master WHERE type='table'");
        Button btnRun = new Button(this);
        btnRun.setText("Run");
        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runQuery(etQuery.getText().toString());
            }
        });
        tvResult = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tvResult);
        layout.addView(etQuery);
        layout.addView(btnRun);
        layout.addView(scrollView);
        setContentView(layout);
    }

    void runQuery(String sql) {
        ArrayList<Cursor> cursors = new BaseService(this).getMyDatabaseHelper().getData(sql);
        // Cursor 1 carries the status text; the first column of its first row heads the output.
        Cursor message = cursors.get(1);
        message.moveToFirst();
        StringBuilder text = new StringBuilder(message.getString(0)).append('\n');
        Cursor rows = cursors.get(0);
        // When the rows cursor is null, only the status line is shown.
        if (rows != null) {
            text.append(String.join(" | ", rows.getColumnNames())).append('\n');
            // The do-while reads the current row before moving, so it relies on getData returning
            // the rows cursor already on its first row.
            do {
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    text.append(i > 0 ? " | " : "").append(rows.getString(i));
                }
                text.append('\n');
            } while (rows.moveToNext());
            rows.close();
        }
        tvResult.setText(text);
    }
}
