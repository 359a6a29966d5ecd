/*
 * Describes one app module of an institute: its REST action, name, menu flag, order number,
 * remark, institute id and a list of PermissionApp entries. JSON properties it does not declare
 * are ignored.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstModuleApp {
	private Integer instModuleAppId;
	private String restAction;
	private String name;
	/**
	 * This is a Boolean wrapper, so it may be null; because the accessors are named getIsMenu and
	 * setIsMenu, bean tools map them to a property called isMenu.
	 */
	private Boolean isMenu;
	private Integer sequence;
	private String remark;
	private Integer instituteId;
	/**
	 * The setter stores the given list by reference, and nothing here keeps each entry's
	 * instModuleAppId equal to this module's id.
	 */
	private List<PermissionApp> permissionApps;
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
	public String getRemark() {
		return remark;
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
	public List<PermissionApp> getPermissionApps() {
		return permissionApps;
	}
	public void setPermissionApps(List<PermissionApp> permissionApps) {
		this.permissionApps = permissionApps;
	}
	public Integer getInstituteId() {
		return instituteId;
	}
	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	
	
	
	

	

}
