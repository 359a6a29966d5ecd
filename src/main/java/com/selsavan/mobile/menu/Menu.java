/*
 * Describes one menu entry with an action string, a sequence number and a list of SubMenu
 * children, filled in through setters.
 */
package com.selsavan.mobile.menu;

import java.util.List;

public class Menu {
	private Integer instModuleAppId;
	private String restAction;
	private Boolean isMenu;
	private Integer sequence;
	private String remark;
	private String name;
	private Integer instituteId;
	private List<SubMenu> subMenus;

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
	 * isMenu, sequence, remark and instituteId have setters but no getters, so code outside this
	 * class can set them but not read them back.
	 */
	public void setIsMenu(Boolean isMenu) {
		this.isMenu = isMenu;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}

	public List<SubMenu> getSubMenus() {
		return subMenus;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getSubMenus.
	 */
	public void setSubMenus(List<SubMenu> subMenus) {
		this.subMenus = subMenus;
	}
}
