/*
 * Shows the institute's branches, which arrive through the launching Intent, under a fixed first
 * row that opens the all-branch report. onCreate sets up the up button and then calls
 * initComponent, which finds the row container and reads the branch list extra. renderData has to
 * run after that, because it appends every row into that container. Each branch row opens the
 * daily business report for that branch's institute id and code.
 */
package net.selsavan.eisdigital.admin.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.mobile.domain.InstituteBranchDto;

import java.util.ArrayList;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;

public class InstituteMultipBranchActivity extends AppCompatActivity {
    Context context;
    LinearLayout instituteBranchLayout;
    ArrayList<InstituteBranchDto> instituteBranchDtos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_institute_multip_branch_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initComponent();
        renderData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initComponent() {
        instituteBranchLayout = (LinearLayout) findViewById(R.id.instituteBranchLayout);
        // The "instituteBranchDtos" extra is read back as a Serializable and cast to an ArrayList
        // of InstituteBranchDto, so the sender must put a list of that type under this exact key.
        instituteBranchDtos = (ArrayList<InstituteBranchDto>) getIntent().getSerializableExtra("instituteBranchDtos");
    }

    public void renderData() {
        // The row is inflated with no parent and attachToRoot false, so it only appears once
        // addView attaches it below. It reuses the branch row layout, but only the name field is
        // filled in.
        LinearLayout branchItemOuterLayout = (LinearLayout) (LayoutInflater
                .from(context).inflate(R.layout.institute_branch_inner, null, false));
        branchItemOuterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.allBranchReport(context);
            }
        });
        TextView instituteNameTxtView = branchItemOuterLayout.findViewById(R.id.instituteName);
        instituteNameTxtView.setText("All Branch Report");
        instituteBranchLayout.addView(branchItemOuterLayout);

        // Branch numbering starts at 2, after the fixed first row. With three branches the rows
        // show 2, 3 and 4.
        Integer instituteCount = 2;
        for (InstituteBranchDto instituteBranchDto : instituteBranchDtos) {
            // The post-increment passes the current number and then advances it for the next
            // branch.
            addItem(instituteBranchDto, instituteCount++);
        }

    }

    public void addItem(final InstituteBranchDto instituteBranchDto, Integer instituteCount) {

        LinearLayout branchItemOuterLayout = (LinearLayout) (LayoutInflater
                .from(this).inflate(R.layout.institute_branch_inner, null, false));
        branchItemOuterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and code are read when the row is clicked, from the branch object that
                // this listener captured.
                Integer instituteId = instituteBranchDto.getInstituteId();
                String instituteCode = instituteBranchDto.getInstituteCode();
                AppNavigator.dailyBusinessReport(context, instituteId, instituteCode);

            }
        });
        TextView branchCountTxtView = branchItemOuterLayout.findViewById(R.id.branchCount);
        branchCountTxtView.setText(instituteCount + "");
        TextView instituteNameTxtView = branchItemOuterLayout.findViewById(R.id.instituteName);
        // The label is the original branch name followed by the upper-cased code in parentheses.
        // For example, name "Main" and code "ab1" display as "Main (AB1)".
        instituteNameTxtView.setText(instituteBranchDto.getOrigionalBranchName()
                .concat(" (")
                .concat(instituteBranchDto.getInstituteCode().toUpperCase())
                .concat(")"));
        instituteBranchLayout.addView(branchItemOuterLayout);
    }
}
