/*
 * Reads and writes course rows in the local course table, each tagged with the institute id passed
 * to save. save writes all thirteen course fields. findAll, findById and findNamedOther fill only
 * the id, name and fees, and only findAllActiveCourses reads every column back.
 */
package net.selsavan.eisdigital.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.mobile.domain.Course;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class CourseDao extends BaseService {

	public CourseDao(Context context) {
		super(context);
	}

	public void save(Course course, Integer instID) {
		ContentValues values = new ContentValues();
		values.put("courseId", course.getCourseId());
		values.put("name", course.getName());
		values.put("fees", course.getFees());
		values.put("courseNotes", course.getCourseNotes());
		values.put("studRegPrefix", course.getStudRegPrefix());
		values.put("studRegCounter", course.getStudRegCounter());
		values.put("parentCourseId", course.getParentCourseId());
		values.put("duration", course.getDuration());
		values.put("durationType", course.getDurationType());
		values.put("perDayCharges", course.getPerDayCharges());
		values.put("superCourseId", course.getSuperCourseId());
		values.put("superInstId", course.getSuperInstId());
		values.put("status", course.getStatus());
		values.put("instituteId", instID);
		
		SQLiteDatabase db = getDB();
		// insertOrThrow raises SQLException when the row cannot be inserted, for example on a
		// constraint clash, rather than returning -1.
		db.insertOrThrow("course", null, values);
	}

	public List<Course> findAll(Integer instID) {
		List<Course> courses = new ArrayList<Course>();
		SQLiteDatabase db = getDB();
		String[] columns = { "courseId", "name", "fees" };
		// The id is bound as text, so a null instID becomes "null" and matches no course.
		Cursor cursor = db.query("course", columns, "instituteId=?", new String[]{""+instID}, null,
				null, null);

		while (cursor.moveToNext()) {
			Course crs = new Course();
			crs.setCourseId(cursor.getInt(0));
			crs.setName(cursor.getString(1));
			crs.setFees(cursor.getDouble(2));
			courses.add(crs);
		}

		cursor.close();
		return courses;
	}
	
	/**
	 * Looks up by course id alone, across all institutes. Returns null without querying when
	 * courseId is null, and null when no row matches; the loop stops after the first row.
	 */
	public Course findById(Integer courseId) {
		Course course = null;
		if(courseId != null) {
			SQLiteDatabase db = getDB();
			String[] columns = { "courseId", "name", "fees" };
			Cursor cursor = db.query("course", columns, "courseId=?", new String[] {courseId.toString()},
					null, null, null);
			while (cursor.moveToNext()) {
				course = new Course();
				course.setCourseId(cursor.getInt(0));
				course.setName(cursor.getString(1));
				course.setFees(cursor.getDouble(2));
				break;
			}
			cursor.close();
		}
		return course;
	}
	
	public Course findNamedOther(Integer instID) {
		SQLiteDatabase db = getDB();
		String[] columns = { "courseId", "name", "fees" };
		// The name must match exactly, so "other" or "Other " is not found. instID is joined into
		// the SQL text, so a null id gives "instituteId=null", which matches nothing.
		Cursor cursor = db.query("course", columns, "name='Other' AND instituteId=" + instID, null,
				null, null, null);
		while (cursor.moveToNext()) {
			Course crs = new Course();
			crs.setCourseId(cursor.getInt(0));
			crs.setName(cursor.getString(1));
			crs.setFees(cursor.getDouble(2));
			// The cursor is closed before the early return of the first match.
			cursor.close();
			return crs;
		}
		cursor.close();
		return null;
	}
	
	public void deleteAll(Integer instID){
		SQLiteDatabase db = getDB();
		// Removes only the given institute's courses; rows for other institutes stay.
		db.execSQL("DELETE FROM course WHERE instituteId="+instID);
	}

	public List<Course> findAllActiveCourses(Integer instID) {
		List<Course> elements = new ArrayList<Course>();
		SQLiteDatabase db = getDB();
		String[] columns = {"courseId", "name","fees","status","courseNotes","studRegPrefix","studRegCounter","parentCourseId","duration","durationType","perDayCharges","superCourseId","superInstId" };
		// Only rows whose status is exactly 'Active' are returned, in no set order since no ORDER
		// BY is given.
		Cursor cursor = db.query("course", columns, "status='Active' AND instituteId=" + instID, null,
				null, null, null);

		while (cursor.moveToNext()) {
			Course element = new Course();
			element.setCourseId(cursor.getInt(0));
			element.setName(cursor.getString(1));
			element.setFees(cursor.getDouble(2));
			element.setStatus(cursor.getString(3));
			element.setCourseNotes(cursor.getString(4));
			element.setStudRegPrefix(cursor.getString(5));
			// Columns are read by position, so these indexes must keep matching the order of the
			// columns array.
			element.setStudRegCounter(cursor.getInt(6));
			element.setParentCourseId(cursor.getInt(7));
			element.setDuration(cursor.getInt(8));
			element.setDurationType(cursor.getString(9));
			element.setPerDayCharges(cursor.getDouble(10));
			element.setSuperCourseId(cursor.getInt(11));
			element.setSuperInstId(cursor.getInt(12));
			elements.add(element);
		}

		cursor.close();
		return elements;
	}
}
