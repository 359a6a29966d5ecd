/*
 * Stores app settings as name and value strings in the settings table and turns them into a
 * ConfigProps. getConfigProps lists every stored name and, for the four names it knows, reads the
 * value and parses it. loadConfig then publishes the result to Values.config and copies the two
 * HTTP timeouts into HttpUtil.
 */
package net.selsavan.eisdigital.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.Values;
import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.pojo.SettingsCommand;
import net.selsavan.eisdigital.util.HttpUtil;

public class SettingsService extends BaseService{
	private final String LOG_TAG="EISDIG_SettingService";
	public SettingsService(Context context){
		super(context);
	}
	/**
	 * Inserts without checking for an existing row with the same name. update changes a stored
	 * value in place and touches no rows when the name is absent.
	 */
	public void save(SettingsCommand command) {
		SQLiteStatement statement = getDB().compileStatement("INSERT INTO settings(propertyName, propertyValue) VALUES(?,?)");
		statement.bindString(1, command.getPropertyName());
		statement.bindString(2, command.getPropertyValue());
		statement.execute();
	}
	public void update(SettingsCommand command) {
		SQLiteStatement statement = getDB().compileStatement("UPDATE settings SET propertyValue=? WHERE propertyName=? ");
		statement.bindString(1, command.getPropertyValue());
		statement.bindString(2, command.getPropertyName());
		statement.execute();
		
	}
	public SettingsCommand findByName(String propertyName){
		String sql = "SELECT propertyName, propertyValue FROM settings WHERE propertyName=?";
		// String.valueOf turns a null name into the text "null", so a row with that name is
		// searched for instead of the call failing.
		Cursor cursor = getDB().rawQuery(sql, new String[]{String.valueOf(propertyName)});
		if(cursor.moveToNext()){
			SettingsCommand command = new SettingsCommand();
			command.setPropertyName(cursor.getString(0));
			command.setPropertyValue(cursor.getString(1));
			cursor.close();
			return command;
		}
		cursor.close();
		return null;
	}
	public String findValueByName(String propertyName){
		String sql = "SELECT propertyValue FROM settings WHERE propertyName=?";
		Cursor cursor = getDB().rawQuery(sql, new String[]{String.valueOf(propertyName)});
		if(cursor.moveToNext()){
			String value = cursor.getString(0);
			cursor.close();
			// An empty stored value is reported as null, the same as a missing row, so callers
			// cannot tell the two apart.
			if(value != null && !value.isEmpty()) {
				return value;
			}
			else {return null;}
		}
		else { cursor.close(); return null; }
	}
	
	public List<String> findAllPropertyNames() {
		String sql = " SELECT propertyName FROM settings";
		Cursor cursor = getDB().rawQuery(sql, null);
		List<String> propertiesList = new ArrayList<String>();
		while(cursor.moveToNext()) {
			propertiesList.add(cursor.getString(0));
		}
		cursor.close();
		return propertiesList;
	}
	
	public ConfigProps getConfigProps() {
		List<String> propertiesList = findAllPropertyNames();
		ConfigProps config = new ConfigProps();
		// Names other than the four below are ignored. A missing or empty row leaves the shared
		// static field with whatever value it already had.
		for(String propName : propertiesList ) {
			if(propName.equals("autoSyncStatus")) {
				String autoSyncStatus = findValueByName("autoSyncStatus");
				if(autoSyncStatus != null) {
					// Only the exact text "true" gives true; "TRUE" or "1" gives false.
					config.setAutoSyncStatus(autoSyncStatus.equals("true"));
				}
			}
			if(propName.equals("timerRepeatInterval")) {
				String timerRepeatInterval = findValueByName("timerRepeatInterval");
				if(timerRepeatInterval != null) {
					// A non-numeric value such as "30s" throws NumberFormatException out of this
					// method.
					config.setTimerRepeatInterval(new Long(timerRepeatInterval));
				}
			}
			if(propName.equals("httpTimeoutConnect")) {
				String httpTimeoutConnect = findValueByName("httpTimeoutConnect");
				if(httpTimeoutConnect != null) {
					config.setHttpTimeoutConnect(new Long(httpTimeoutConnect));
				}
			}
			if(propName.equals("httpTimeoutRead")) {
				String httpTimeoutRead = findValueByName("httpTimeoutRead");
				if(httpTimeoutRead != null) {
					config.setHttpTimeoutRead(new Long(httpTimeoutRead));
				}
			}
		}
		return config;
	}
	
	public void loadConfig(Context context) {
		// A fresh, opened instance does the reading, so this method does not rely on the current
		// instance having been opened.
		SettingsService settingsService = new SettingsService(context);
		settingsService.open();
		Values.config = settingsService.getConfigProps();
		// Both timeout rows must hold numbers. If either value is null, intValue throws
		// NullPointerException; a stored 15000 becomes the int 15000.
		HttpUtil.httpTimeoutConnect = Values.config.getHttpTimeoutConnect().intValue();
		HttpUtil.httpTimeoutRead = Values.config.getHttpTimeoutRead().intValue();
	}

}
