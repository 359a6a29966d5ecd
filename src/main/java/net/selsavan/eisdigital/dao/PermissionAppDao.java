/*
 * Stores permission app rows in the permissionapp table, each tied to a module app id and an
 * institute. findAllSubMenus turns one module app's menu rows into SubMenu objects. getPermission
 * looks up a row id by rest action, and isPermissionAvailable tells whether an institute has any
 * menu permission stored. deleteAll removes one module app's rows.
 */
package net.selsavan.eisdigital.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.base.hib.PermissionApp;
import com.selsavan.mobile.menu.SubMenu;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class PermissionAppDao extends BaseService {

	public PermissionAppDao(Context context) {
		super(context);
	}

	public void save(PermissionApp permissionApp, Integer instID) {
		
		ContentValues values = new ContentValues();
		values.put("permissionAppId", permissionApp.getPermissionAppId());
		values.put("instModuleAppId", permissionApp.getInstModuleAppId());
		values.put("restAction", permissionApp.getRestAction());
		values.put("isMenu", permissionApp.getIsMenu());
		values.put("sequence", permissionApp.getSequence());
		values.put("defPermission", permissionApp.getDefPermission());
		values.put("name", permissionApp.getName());
		values.put("instituteId", instID);
		
		SQLiteDatabase db = getDB();
		db.insertOrThrow("permissionapp", null, values);
	}
	
	public List<SubMenu> findAllSubMenus(Integer menuId,
			Integer instituteId) {
		SQLiteDatabase db = getDB();
		
		String sql = "SELECT pa.permissionAppId, pa.instModuleAppId, pa.restAction, "
				+ "pa.isMenu, pa.sequence, pa.defPermission, pa.name "
				+ "FROM permissionapp pa "
				+ " WHERE pa.instModuleAppId=? "
				+ "AND pa.isMenu=1 AND pa.instituteId=? ORDER BY pa.sequence";
		// menuId and instituteId must not be null, because toString is called on them. Only
		// isMenu=1 rows are included, sorted by sequence ascending.
		Cursor cursor = db.rawQuery(sql, new String[]{menuId.toString(), instituteId.toString()});
		List<SubMenu> subMenus = new ArrayList<SubMenu>();
		while(cursor.moveToNext()) {
			SubMenu subMenu = new SubMenu();
			subMenu.setPermissionAppId(cursor.getInt(0));
			subMenu.setInstModuleAppId(cursor.getInt(1));
			subMenu.setRestAction(cursor.getString(2));
			subMenu.setIsMenu(cursor.getInt(3) > 0 ? true : false);
			subMenu.setSequence(cursor.getInt(4));
			subMenu.setDefPermission(cursor.getString(5));
			subMenu.setName(cursor.getString(6));
			subMenus.add(subMenu);
		}
		cursor.close();
		return subMenus;
	}
	
	public void deleteAll(Integer menuId, Integer instituteId){
		SQLiteDatabase db = getDB();
		// Both ids are joined into the SQL text, so only rows under that one module app and
		// institute are removed.
		db.execSQL("DELETE FROM permissionapp "
					+ "WHERE instModuleAppId="+menuId + " "
					+ "AND instituteId="+instituteId);
	}
	
	/**
	 * Returns the permissionAppId of the first row whose restAction matches, or null when none
	 * does. With several matches SQLite picks the row, because the query has no ORDER BY.
	 */
	public Integer getPermission(String restActionPermission, Integer instituteId) {
		Integer permission = null;
		SQLiteDatabase db = getDB();
		
		String sql = "SELECT permissionAppId "
				+ "FROM permissionapp pa "
				+ " WHERE pa.instituteId=? "
				+ "AND pa.restAction=?";
		Cursor cursor = db.rawQuery(sql, new String[]{instituteId.toString(), restActionPermission});
		while(cursor.moveToNext()) {
			permission = cursor.getInt(0);
			break;
		}
		
		cursor.close();
		return permission;
	}
	
	public boolean isPermissionAvailable(Integer instituteId) {
		boolean isAvailable = false;
		SQLiteDatabase db = getDB();
		
		String sql = "SELECT permissionAppId FROM permissionapp pa WHERE pa.instituteId=? AND isMenu=1 AND permissionAppId IS NOT NULL LIMIT 1";
		Cursor cursor = db.rawQuery(sql, new String[]{instituteId.toString()});
		while(cursor.moveToNext()) {
			// LIMIT 1 means only one row is checked, and true needs a positive id, so a stored id
			// of 0 gives false.
			if(cursor.getInt(0) > 0) {
				isAvailable = true;
			}
			
			break;
		}
		
		cursor.close();
		return isAvailable;
	}
	
}
