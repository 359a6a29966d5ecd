/*
 * Screen with two tabs: one triggers master-data syncs through MasterSyncService, the other edits
 * stored configuration properties through SettingsService. onCreate creates the services and looks
 * up the views, then attaches the spinner listener. Each onResume opens the settings store,
 * refills the property-name spinner and switches back to the sync tab. Choosing a property
 * pre-fills its stored value, and onSave validates the entry, inserts or updates it, reloads the
 * config and, for autoSyncStatus, starts or stops the sync scheduler.
 */
package net.selsavan.eisdigital.base.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.List;

import net.selsavan.eisdigital.EisDigitalStartup;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.MasterSyncService;
import net.selsavan.eisdigital.config.SettingsService;
import net.selsavan.eisdigital.db.DatabaseTask;
import net.selsavan.eisdigital.pojo.SettingsCommand;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;

public class MasterSyncOptionsActivity extends AppCompatActivity implements DatabaseTask{
	/**
	 * Tag used for the error entries logged from onSave.
	 */
	private final String LOG_TAG = "EISDIG_MasterSyncAct";

	Context context;

	MasterSyncService masterSyncService;
	CustomDialogWithMsg customDialogWithMsg;
	SettingsService settingsService;

	Button btnSyncOptions, btnConfigSettings, btnSyncSchoolColleges, btnSyncMediums;
	LinearLayout linLayoutSyncButtons, linLayoutConfigSettings;

	Spinner spPropertyNames;
	EditText etPropertyValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_sync_options);

		context = this;

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		initServices();
		addListener();
	}

	/**
	 * Must run before addListener, because the listener is attached to the spinner found here.
	 */
	@Override
	public void initServices() {
		// The sync service and dialog receive this activity as their context, so they are rebuilt
		// on each onCreate.
		masterSyncService = new MasterSyncService(context, true);

		settingsService = new SettingsService(context);
		customDialogWithMsg = new CustomDialogWithMsg(context, false);

		spPropertyNames = (Spinner) findViewById(R.id.spPropertyNames);
		etPropertyValue = (EditText) findViewById(R.id.etPropertyValue);

		linLayoutSyncButtons = (LinearLayout) findViewById(R.id.linLayoutSyncButtons);
		linLayoutConfigSettings = (LinearLayout) findViewById(R.id.linLayoutConfigSettings);

		btnConfigSettings = (Button) findViewById(R.id.btnConfigSettings);
		btnSyncOptions = (Button) findViewById(R.id.btnSyncOptions);
		btnSyncSchoolColleges = (Button) findViewById(R.id.btnSyncSchoolColleges);
		btnSyncMediums = (Button) findViewById(R.id.btnSyncMediums);
	}

	public void addListener() {
		spPropertyNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Looks up the stored setting for the chosen name; if none is found, the value box
				// keeps whatever text it already had.
				String propName = spPropertyNames.getSelectedItem().toString();
				SettingsCommand settingsCommand = settingsService.findByName(propName);
				if (settingsCommand != null)
					etPropertyValue.setText(settingsCommand.getPropertyValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each sync handler only forwards to the matching MasterSyncService call; the View parameter
	 * gives these methods the signature Android needs for click handlers.
	 */
	public void onSyncCourses(View view) {
		masterSyncService.syncCourses();
	}

	public void onSyncColleges(View view) {
		masterSyncService.syncColleges();
	}

	public void onSyncMediums(View view) {
		masterSyncService.syncMediums();
	}

	public void onSyncBatches(View view) {
		masterSyncService.syncBatches();
	}

	public void onSyncEnqSources(View view) {
		masterSyncService.syncEnqSources();
	}

	public void syncLeadStatus(View view) {
		masterSyncService.syncLeadStatus();
	}
	/**
	 * Sends the session values held in LoginActivity's static fields, read at the moment of the
	 * click, so they must already be set by login.
	 */
	public void updatePermission(View view){
		masterSyncService.syncPermission(LoginActivity.USER_ID,
				LoginActivity.INST_ID,
				LoginActivity.EISC_ROLE,
				LoginActivity.EISC_ACCESS_TOKEN);
	}
	public void updateInstFormConfigProps(View view){
		masterSyncService.syncInstFormConfigProps(LoginActivity.INST_ID,
				LoginActivity.EISC_ROLE,
				LoginActivity.EISC_ACCESS_TOKEN);
	}


	@Override
	public void onResume(){
		super.onResume();

		// The settings store is opened before setPropertyNames and the spinner listener query it.
		settingsService.open();

		setPropertyNames();
		// Passing null is allowed because the view argument is never used; it returns the screen
		// to the sync tab on every resume.
		showSyncButtons(null);
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	/**
	 * Tab switch: the active tab button gets gray2 with white text, the other gets
	 * extra_light_gray with dark_gray text, and only the matching panel stays visible.
	 */
	public void showConfigSettings(View view){
		btnSyncOptions.setBackgroundColor(getResources().getColor(R.color.extra_light_gray));
		btnSyncOptions.setTextColor(getResources().getColor(R.color.dark_gray));

		btnConfigSettings.setBackgroundColor(getResources().getColor(R.color.gray2));
		btnConfigSettings.setTextColor(getResources().getColor(R.color.white));

		linLayoutConfigSettings.setVisibility(View.VISIBLE);
		linLayoutSyncButtons.setVisibility(View.GONE);
	}

	public void showSyncButtons(View view){
		btnSyncOptions.setBackgroundColor(getResources().getColor(R.color.gray2));
		btnSyncOptions.setTextColor(getResources().getColor(R.color.white));

		btnConfigSettings.setBackgroundColor(getResources().getColor(R.color.extra_light_gray));
		btnConfigSettings.setTextColor(getResources().getColor(R.color.dark_gray));

		linLayoutConfigSettings.setVisibility(View.GONE);
		linLayoutSyncButtons.setVisibility(View.VISIBLE);
	}

	public void setPropertyNames(){
		List<String> propertyNames = settingsService.findAllPropertyNames();
		// Rebuilt on each resume, so names saved since the last visit appear in the spinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, propertyNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPropertyNames.setAdapter(dataAdapter);
	}

	public void onSave(View view){
		try {
			// Hides the soft keyboard first, when a view has focus, so the toasts below aren't
			// covered.
			View mainView = this.getCurrentFocus();
			if (mainView != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
			}

			// If the spinner has no items, getSelectedItem returns null and the exception that
			// follows is handled by the outer catch, which shows "Unable to save property".
			String propertyName = spPropertyNames.getSelectedItem().toString();
			String propertyValue = etPropertyValue.getText().toString().trim();

			if (propertyValue.trim().equals("")) {
				Toast.makeText(context, "Enter Property value", Toast.LENGTH_SHORT).show();
				return;
			}

			// autoSyncStatus only accepts the exact lowercase strings, so "True" or "yes" are
			// rejected before anything is stored.
			if (propertyName.equals("autoSyncStatus") && !propertyValue.equals("false") && !propertyValue.equals("true")) {
				Toast.makeText(context, "Value must be true or false", Toast.LENGTH_LONG).show();
				return;
			}

			// Upsert: an existing name is updated, an unknown one is inserted, and either way
			// loadConfig reloads the settings into memory.
			SettingsCommand settingsCommand = settingsService.findByName(propertyName);
			if (settingsCommand != null) {
				settingsService.update(new SettingsCommand(propertyName, propertyValue));
				settingsService.loadConfig(context);

				Toast.makeText(context, "Property updated successfully", Toast.LENGTH_SHORT).show();
			} else {
				settingsService.save(new SettingsCommand(propertyName, propertyValue));
				settingsService.loadConfig(context);

				Toast.makeText(context, "Property saved successfully", Toast.LENGTH_SHORT).show();
			}

			// sync scheduler calls
			if (propertyName.equals("autoSyncStatus")) {
				// The property is already saved at this point, so these inner catches only log a
				// scheduler failure and don't report the save as failed.
				if (propertyValue.equals("true")) {
					try{
						EisDigitalStartup.startTimer();
						Toast.makeText(context, "Scheduler Started", Toast.LENGTH_SHORT).show();
					} catch (Throwable t){
						Log.e(LOG_TAG, t.toString());
					}

				} else if (propertyValue.equals("false")){
					try{
						EisDigitalStartup.stopTimerTask();
						Toast.makeText(context, "Scheduler Stopped", Toast.LENGTH_SHORT).show();
					} catch (Throwable t){
						Log.e(LOG_TAG, t.toString());
					}

				}
			}
		} catch (Throwable t) {
			Log.e(LOG_TAG, ""+t);
			Toast.makeText(context, "Unable to save property", Toast.LENGTH_LONG).show();
		}

	}


}
