/*
 * Lets the user pick several employees from a list handed in through the launching intent, then
 * returns the choice to the caller as an activity result. onCreate builds the views and shows the
 * full list; typing in the search box swaps in an adapter over a filtered sublist. Save gathers
 * every entry whose checked flag is set and stores it in the command object; Save and Cancel both
 * send that command back under result code EMP_SELECTED and close the screen.
 */
package net.selsavan.eisdigital.admin.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavan.common.CommonMultiEmpCommand;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.EmpListAdapter;
import net.selsavan.eisdigital.util.StringUtility;

public class MultiEmpSearchAndSelectActivity extends AppCompatActivity {
	Context context;
	Button btnSave, btnCancel;
	RecyclerView empRV;
	SearchView searchView;
	/**
	 * Replaced in initComponent by the list taken from the intent extras; the filtered lists hold
	 * these same bean objects, so checked state set on a filtered row is the state Save later
	 * reads.
	 */
	List<LabelValueBean> empList = new ArrayList<>(0);
	CommonMultiEmpCommand empCommand;
	/**
	 * Result code sent back by both Save and Cancel, so the caller can't tell the two apart by
	 * this code alone.
	 */
	public static int EMP_SELECTED = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_batch_search_and_select);
		initComponent();
		prepareEmpList();
	}

	public void initComponent() {
		context = this;
		// Precondition: the launching intent must carry extras named "empList" and "empCommand";
		// both are read here and used by every later method.
		Bundle bundle = getIntent().getExtras();
		empList = (List<LabelValueBean>) bundle.getSerializable("empList");
		empCommand = (CommonMultiEmpCommand) bundle.getSerializable("empCommand");
		empRV = findViewById(R.id.batchListView);
		empRV.setLayoutManager(new LinearLayoutManager(context));
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setQueryHint("Search Employee");
		searchView.setIconifiedByDefault(false);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.setIconified(false);
			}
		});

		ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
		searchIcon.setImageResource(R.drawable.ic_searchicon_image);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				filterTopics(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				filterTopics(newText);
				return true;
			}
		});

		// One listener instance serves both buttons and tells them apart by view id.
		OnClickListner onClickListner = new OnClickListner();
		btnSave.setOnClickListener(onClickListner);
		btnCancel.setOnClickListener(onClickListner);
	}

	public void filterTopics(String filterText) {
		// A non-empty query rebuilds the adapter over matches; an empty or cleared query restores
		// the adapter over the full list.
		if (StringUtility.isNotEmpty(filterText)) {
			List<LabelValueBean> filteredBatchList = new ArrayList<>(0);
			for (LabelValueBean dto : empList) {
				// Case-insensitive substring match on the bean's value, for example value "ABC
				// Clerk" with query "clerk" gives "abc clerk".contains("clerk"), which is true.
				if (dto.getValue().toLowerCase().contains(filterText.toLowerCase())) {
					filteredBatchList.add(dto);
				}
			}
			// A new adapter is set on every keystroke, since onQueryTextChange also calls this
			// method.
			EmpListAdapter batchListAdapter = new EmpListAdapter(context, filteredBatchList);
			empRV.setAdapter(batchListAdapter);
		} else {
			prepareEmpList();
		}
	}

	public void prepareEmpList() {
		EmpListAdapter empListAdapter = new EmpListAdapter(context, empList);
		empRV.setAdapter(empListAdapter);
	}

	public void saveSelectedEmp() {
		List<LabelValueBean> selectedBatchList = new ArrayList<>(0);
		// Scans the full list rather than the visible filtered one, so entries checked earlier but
		// hidden by the current filter are still included.
		for (LabelValueBean dto : empList) {
			if (dto.isChecked()) {
				selectedBatchList.add(dto);
			}
		}
		empCommand.setSelectedEmpList(selectedBatchList);
		openUploadActivity();
	}

	/**
	 * Cancel also reaches this method, but skips the selection step, so the command goes back with
	 * whatever selection it arrived with.
	 */
	public void openUploadActivity() {
		Intent data = new Intent();
		data.putExtra("empCommand", empCommand);
		setResult(EMP_SELECTED, data);
		finish();
	}

	class OnClickListner implements View.OnClickListener {
		public OnClickListner() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnSave:
					saveSelectedEmp();
					break;
				case R.id.btnCancel:
					openUploadActivity();
					break;
			}
		}
	}

}
