/*
 * Holds an institute id, a full list of employee label/value options and the list selected from
 * it. Nothing here checks that the selected entries appear in the full list.
 */
package com.selsavan.common;

import com.selsavan.util.LabelValueBean;

import java.io.Serializable;
import java.util.List;

public class CommonMultiEmpCommand implements Serializable{

	    /**
	     * These fields have no access modifier, so other classes in com.selsavan.common can read
	     * and write them without going through the accessors.
	     */
	    Integer instituteId;
		List<LabelValueBean> empList;
		List<LabelValueBean> selectedEmpList;
		public Integer getInstituteId() {
			return instituteId;
		}
		public void setInstituteId(Integer instituteId) {
			this.instituteId = instituteId;
		}
		public List<LabelValueBean> getEmpList() {
			return empList;
		}
		public void setEmpList(List<LabelValueBean> empList) {
			this.empList = empList;
		}
		public List<LabelValueBean> getSelectedEmpList() {
			return selectedEmpList;
		}
		public void setSelectedEmpList(List<LabelValueBean> selectedEmpList) {
			this.selectedEmpList = selectedEmpList;
		}
	
	
}
