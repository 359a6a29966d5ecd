/*
 * Shows the student course batch layout, with no further logic or state of its own.
 */
package net.selsavan.eisdigital.operator.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.selsavan.eisdigital.R;

public class StudentCourseBatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course_batch);
    }
}
