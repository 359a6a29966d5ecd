/*
 * A serializable command object that carries an institute id and a list of selected Course
 * objects. Unlike its neighbours it has no JSON annotation, so how unknown properties are handled
 * is left to the mapper's settings.
 */
package com.selsavan.common;

import com.selsavan.mobile.domain.Course;

import java.io.Serializable;
import java.util.List;

public class CommonMultiCourseCommand implements Serializable{

		private Integer instituteId;
		private List<Course> selectedCourseList;
		public Integer getInstituteId() {
			return instituteId;
		}
		public void setInstituteId(Integer instituteId) {
			this.instituteId = instituteId;
		}
		public List<Course> getSelectedCourseList() {
			return selectedCourseList;
		}
		public void setSelectedCourseList(List<Course> selectedCourseList) {
			this.selectedCourseList = selectedCourseList;
		}
}
