/*
 * Stores module app rows in the instmoduleapp table and reads back, as Menu objects, the rows
 * flagged as menus for an institute. deleteAll clears one institute's rows.
 */
package net.selsavan.eisdigital.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.mobile.menu.Menu;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class InstModuleAppDao extends BaseService {

	public InstModuleAppDao(Context context) {
		super(context);
	}

	public void save(InstModuleApp app) {
		ContentValues values = new ContentValues();
		values.put("instModuleAppId", app.getInstModuleAppId());
		values.put("restAction", app.getRestAction());
		values.put("isMenu", app.getIsMenu());
		values.put("sequence", app.getSequence());
		values.put("remark", app.getRemark());
		values.put("name", app.getName());
		values.put("instituteId", app.getInstituteId());
		
		SQLiteDatabase db = getDB();
		// insertOrThrow raises SQLException when the row cannot be inserted, instead of returning
		// -1.
		db.insertOrThrow("instmoduleapp", null, values);
	}

	public List<Menu> findAllMenuByInstId(Integer instID) {
		List<Menu> menus = new ArrayList<Menu>();
		SQLiteDatabase db = getDB();
		String[] columns = { "instModuleAppId", "restAction", "isMenu","sequence","remark","name","instituteId"};
		// Only rows with isMenu equal to 1 are returned, sorted by sequence ascending. instID is
		// joined into the SQL text, so a null id matches nothing.
		Cursor cursor = db.query("instmoduleapp", columns, "instituteId="+instID+" AND isMenu=1", null,
				null, null,"sequence");
		
		while (cursor.moveToNext()) {
			Menu menu = new Menu();
			menu.setInstModuleAppId(cursor.getInt(0));
			menu.setRestAction(cursor.getString(1));
			// Any positive stored flag reads as true; 0 reads as false.
			menu.setIsMenu(cursor.getInt(2)>0?true:false);
			menu.setSequence(cursor.getInt(3));
			menu.setRemark(cursor.getString(4));
			menu.setName(cursor.getString(5));
			menu.setInstituteId(cursor.getInt(6));
			menus.add(menu);
		}
		cursor.close();

		return menus;
	}
	
	public void deleteAll(Integer instID){
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM instmoduleapp WHERE instituteId="+instID);
	}
}
