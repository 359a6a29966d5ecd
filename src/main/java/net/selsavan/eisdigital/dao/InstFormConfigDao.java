/*
 * Keeps per-form settings in the instFormConfig table; each row holds a property name and value
 * for one form name and institute. save and the deletes write rows. findByFormAndProperty returns
 * the whole row with the highest id, while getConfigBoolean, getConfigString and getConfigInt read
 * just the value and return a typed result with a fixed default. The typed getters use the
 * lowercase name instformconfig, which SQLite resolves to the same table because it matches table
 * names without regard to case.
 */
package net.selsavan.eisdigital.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.StringUtility;

public class InstFormConfigDao extends BaseService {

	public InstFormConfigDao(Context context) {
		super(context);
	}

	public void save(InstFormConfigDomain instFormConfig) {
		StringBuilder sql = new StringBuilder(
				"INSERT into instFormConfig (propName ,propValue ,formName ,instituteId ,remark)");
		sql.append(" VALUES (?,?,?,?,?) ");
		List<Object> params = new ArrayList<Object>();
		params.add(instFormConfig.getPropName());
		params.add(instFormConfig.getPropValue());
		params.add(instFormConfig.getFormName());
		params.add(instFormConfig.getInstituteId());
		params.add(instFormConfig.getRemark());
		SQLiteDatabase db = getDB();
		// execSQL binds the five values in the order of the column list, and a null getter result
		// is stored as NULL.
		db.execSQL(sql.toString(), params.toArray());
	}

	public void deleteByForm(String formName, Integer instituteId){
		SQLiteDatabase db = getDB();
		// The form name is bound as a parameter, while the institute id is joined into the SQL
		// text.
		db.execSQL("DELETE FROM instFormConfig WHERE formName=? AND instituteId="+instituteId,
				new Object[]{String.valueOf(formName)});
	}
	
	public void deleteAll(Integer instituteId){
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM instFormConfig WHERE instituteId="+instituteId);
	}
	
	/**
	 * Unlike the overload above, this empties the table for every institute.
	 */
	public void deleteAll(){
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM instFormConfig");
	}

	public List<InstFormConfigDomain> findByForm(String formName) {
		return null;
	}

	public InstFormConfigDomain findByFormAndProperty(String formName,
			String propName, Integer instituteId) {
		String retrieveInstId = String.valueOf(instituteId);
		String sql = "SELECT instFormConfigId  instFornConfigId  ,propName ,propValue ,formName ,instituteId ,remark  FROM instFormConfig  WHERE formName=?"
				+ "  AND propName=?  AND instituteId=" + retrieveInstId+" ORDER BY instFornConfigId DESC ";
		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(formName), String.valueOf(propName)});
		InstFormConfigDomain instFormConfigDomain = null;
		while (cursor.moveToNext()) {
			instFormConfigDomain = new InstFormConfigDomain();
			instFormConfigDomain.setInstFormConfigId(cursor.getInt(0));
			instFormConfigDomain.setPropName(cursor.getString(1));
			instFormConfigDomain.setPropValue(cursor.getString(2));
			instFormConfigDomain.setFormName(cursor.getString(3));
			instFormConfigDomain.setInstituteId(cursor.getInt(4));
			instFormConfigDomain.setRemark(cursor.getString(5));
			break;
		}
		cursor.close();
		return instFormConfigDomain;
	}

	public boolean getConfigBoolean(String propName, String formName,
			Integer instituteId) {
		// Returns false when no row matches, the value is empty, or the query throws.
		// Boolean.parseBoolean accepts "true" in any case, so "True" gives true and "yes" gives
		// false.
		boolean result = false;
		try {
			String sql = "SELECT propValue FROM instformconfig WHERE propName=?"
					+ " AND formName=?"
					+ " AND instituteId=" + instituteId;
			SQLiteDatabase db = getDB();
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(propName), String.valueOf(formName)});
			String value = "";
			if (cursor.moveToNext() && StringUtility.isNotEmpty(cursor.getString(0))) {
				value = cursor.getString(0);
				result = Boolean.parseBoolean(value);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getConfigString(String propName, String formName, Integer instituteId) {
		// Defaults to the empty string, not null, for a missing or empty value.
		String result = "";

		try {
			String sql = "SELECT propValue FROM instformconfig WHERE propName=? AND formName=?"
					+ " AND instituteId=" + instituteId;
			SQLiteDatabase db = getDB();
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(propName), String.valueOf(formName)});
			if (cursor.moveToNext()  && StringUtility.isNotEmpty(cursor.getString(0))) {
				result = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public Integer getConfigInt(String propName, String formName, Integer instituteId) {
		Integer result = null;
		try {
			String sql = "SELECT propValue FROM instformconfig WHERE propName=? AND formName=?"
					+ " AND instituteId=" + instituteId;
			SQLiteDatabase db = getDB();
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(propName), String.valueOf(formName)});
			
			try {
				if (cursor.moveToNext() && StringUtility.isNotEmpty(cursor.getString(0))) {
					String value = cursor.getString(0);
					// A non-numeric value such as "12a" makes parseInt throw. The outer catch
					// prints the error and null is returned, and the finally block still closes
					// the cursor.
					result = Integer.parseInt(value);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
