/*
 * Mutable holder for one menu entry: two ids, an action string, a menu flag, a sequence number,
 * two permission strings, a display name and an icon. The icon is an
 * android.graphics.drawable.Drawable, so this class depends on the Android framework. Every
 * accessor reads or writes its field directly with no validation.
 */
package com.selsavan.mobile.menu;

import android.graphics.drawable.Drawable;

public class SubMenu {
	private Integer permissionAppId;
	private Integer instModuleAppId;
	private String restAction;
	/**
	 * Boxed Boolean that is null until set, so getIsMenu() can return null and not only true or
	 * false.
	 */
	private Boolean isMenu;
	private Integer sequence;
	private String defPermission;
	private String name;
	private String permissionTo;
	private Drawable icon;


	

	public Integer getPermissionAppId() {
		return permissionAppId;
	}



	public void setPermissionAppId(Integer permissionAppId) {
		this.permissionAppId = permissionAppId;
	}



	public Integer getInstModuleAppId() {
		return instModuleAppId;
	}



	public void setInstModuleAppId(Integer instModuleAppId) {
		this.instModuleAppId = instModuleAppId;
	}



	public String getRestAction() {
		return restAction;
	}



	public void setRestAction(String restAction) {
		this.restAction = restAction;
	}



	/**
	 * Unboxing the result directly, as in if (item.getIsMenu()), throws NullPointerException when
	 * the flag was never set.
	 */
	public Boolean getIsMenu() {
		return isMenu;
	}



	public void setIsMenu(Boolean isMenu) {
		this.isMenu = isMenu;
	}



	public Integer getSequence() {
		return sequence;
	}



	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}



	public String getDefPermission() {
		return defPermission;
	}



	public void setDefPermission(String defPermission) {
		this.defPermission = defPermission;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getPermissionTo() {
		return permissionTo;
	}



	public void setPermissionTo(String permissionTo) {
		this.permissionTo = permissionTo;
	}



	public Drawable getIcon() {
		return icon;
	}



	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	


	
}
