/*
 * Keeps an institute's master data and its enquiries in the local SQLite database reached through
 * getDB() from BaseService. The data covers mediums, colleges, courses, batches, enquiry sources,
 * lead statuses, and module and permission menus. Most rows carry an instituteId: save methods
 * insert one object's fields as ContentValues, find methods read cursor columns by position back
 * into domain objects, and deleteAll methods clear one institute's rows before a fresh save.
 * Courses, module apps, permissions and form config go through DAO objects opened once in the
 * constructor and shared by every later call. Enquiries are read with one joined SELECT whose
 * column order both mapper methods depend on.
 */
package net.selsavan.eisdigital.operator.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.hib.InstModuleApp;
import com.selsavan.base.hib.PermissionApp;
import com.selsavan.cloud.base.hib.Institute;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.hib.Batch;
import com.selsavan.stud.hib.EnquirySource;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.dao.CourseDao;
import net.selsavan.eisdigital.dao.InstFormConfigDao;
import net.selsavan.eisdigital.dao.InstModuleAppDao;
import net.selsavan.eisdigital.dao.PermissionAppDao;
import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class MasterService extends BaseService {

	/**
	 * DAO fields are opened by the constructor and used by later calls without being opened again.
	 */
	InstModuleAppDao instModuleAppDao;
	PermissionAppDao permissionAppDao;
	InstFormConfigDao instFormConfigDao;
	CourseDao courseDao;
	
 	public MasterService(Context context) {
		super(context);
		// Each DAO is created and opened here, so its methods work as soon as this service exists.
		courseDao=new CourseDao(context);
		courseDao.open();
		instModuleAppDao = new InstModuleAppDao(context);
		instModuleAppDao.open();
		permissionAppDao = new PermissionAppDao(context);
		permissionAppDao.open();
		instFormConfigDao = new InstFormConfigDao(context);
		instFormConfigDao.open();
	}

	public void saveMediums(List<String> mediums, Integer instituteId) {
		// No constraint exception is caught here: the first failing insert stops the loop, and
		// mediums inserted before it stay stored.
		for (String mediumName : mediums) {
			saveMedium(mediumName, instituteId);
		}
	}
	
	
	
	public void saveMedium(String mediumName,Integer instituteId) {
		ContentValues values = new ContentValues();
		values.put("name", mediumName);
		values.put("instituteId", instituteId);
		// insertOrThrow raises an SQLException, such as SQLiteConstraintException, instead of
		// returning -1, which is what lets the batch save methods skip single rows.
		getDB().insertOrThrow("medium", null, values);
	}

	public void deleteMedium(String mediumName,Integer instituteId) {
		// The institute id is sent as a string argument, so both the name and the institute must
		// match for a row to go.
		getDB().delete("medium", "name=? AND instituteId=?", new String[] { mediumName, "" + instituteId });
	}

	public List<String> findAllMediums(Integer instituteId) {
		List<String> retVals = new ArrayList<>();
		// Only the name column is read, so the result holds plain strings in the order SQLite
		// returns them, with no ORDER BY.
		Cursor cursor = getDB().query("medium", new String[] { "name" },
									  "instituteId=?",
									  new String[] {""+instituteId}, null, null, null);
		while (cursor.moveToNext()) {
			String mediumName = cursor.getString(0);
			retVals.add(mediumName);
		}
		cursor.close();
		return retVals;
	}
	
	public void saveColleges(List<College> colleges, Integer instituteId) {
		for (College college : colleges) {
			// If an insert raises SQLiteConstraintException, that college is skipped and the loop
			// goes on, so earlier and later colleges are still stored.
			try {
				saveCollege(college, instituteId);
			} catch(SQLiteConstraintException ex) {
				
			}
		}
	}

	public void saveCollege(College college, Integer instituteId) {
		ContentValues values = new ContentValues();
		values.put("collegeId", college.getCollegeId());
		values.put("name", college.getName());
		values.put("shortName", college.getShortName());
		values.put("instituteId", instituteId);
		getDB().insertOrThrow("college", null, values);
	}

	
	public List<College> findAllColleges(Integer instituteId) {
		List<College> colleges = new ArrayList<College>();
		// Cursor indexes 0, 1 and 2 follow this column array, so a change to the array must be
		// matched in the setters below.
		Cursor cursor = getDB().query("college", new String[] { "collegeId", "name", "shortName" },
				"instituteId=?", new String[] {""+instituteId}, null, null,
				null);
		while (cursor.moveToNext()) {
			College college = new College();
			college.setCollegeId(cursor.getInt(0));
			college.setName(cursor.getString(1));
			college.setShortName(cursor.getString(2));
			colleges.add(college);
		}
		cursor.close();
		return colleges;
	}

	public College findCollegeById(Integer collegeId) {
		// The lookup is not limited to one institute. collegeId must be non-null, because
		// toString() is called on it.
		Cursor cursor = getDB().query("college",
				new String[] { "collegeId", "name", "shortName" },
				"collegeId=?", new String[] { collegeId.toString() }, null,
				null, null);
		while (cursor.moveToNext()) {
			College college = new College();
			college.setCollegeId(cursor.getInt(0));
			college.setName(cursor.getString(1));
			college.setShortName(cursor.getString(2));
			// Only the first matching row is returned, and the cursor is closed before returning.
			// When no row matches, the loop is skipped and null comes back.
			cursor.close();
			return college;
		}
		cursor.close();
		return null;
	}

	public void saveCourses(List<Course> courses, Integer instituteId) {
		for (Course course : courses) {
			try {
				// A course that raises SQLiteConstraintException in courseDao.save is skipped, and
				// the other courses are still saved.
				courseDao.save(course, instituteId);
			} catch(SQLiteConstraintException ex) {
			}
		}
	}

	public List<Course> findAllCourses(Integer instituteId) {
		return courseDao.findAll(instituteId);
	}
	
	
	public List<Course> findAllActiveCourses(Integer instituteId) {
		return courseDao.findAllActiveCourses(instituteId);
	}

	public Course findCourseById(Integer courseId) {
		return courseDao.findById(courseId);
	}
	
	public Course findCourseByNameOther(Integer instituteId) {
		return courseDao.findNamedOther(instituteId);
	}

	/**
	 * Each batch is inserted alone, and one that raises SQLiteConstraintException is left out
	 * without stopping the rest.
	 */
	public void saveBatches(List<Batch> batches, Integer instituteId) {
		for (Batch batch : batches) {
			try {
				saveBatch(batch, instituteId);
			} catch(SQLiteConstraintException ex) {
			}
		}
	}

	public void saveBatch(Batch batch, Integer instituteId) {
		ContentValues values = new ContentValues();
		values.put("batchId", batch.getBatchId());
		values.put("batchName", batch.getBatchName());
		values.put("schedule", batch.getSchedule());
		values.put("remark", batch.getRemark());
		values.put("status", batch.getStatus());
		values.put("displayBatchName", batch.getDisplayBatchName());
		values.put("batDisplayName", batch.getBatDisplayName());
		// Dates are stored as the long from getTime(), or as NULL when a date is absent.
		values.put("dateFrom", batch.getDateFrom() != null ? batch.getDateFrom()
				.getTime() : null);
		values.put("dateTo", batch.getDateTo() != null ? batch.getDateTo()
				.getTime() : null);
		values.put("instituteId", instituteId);
		getDB().insertOrThrow("batch", null, values);
	}
	
	public void deleteAllBatches(Integer instituteId) {
		SQLiteDatabase db = getDB();
		// Removes this institute's batches only. Batches of other institutes stay in the table.
		db.execSQL("DELETE FROM batch WHERE instituteId="+ instituteId);
	}

	public List<Batch> findAllBatches(Integer instituteId) {
		List<Batch> batches = new ArrayList<Batch>();
		// The four columns are given as one comma-joined string, so cursor indexes 0 to 3 are
		// batchId, batchName, displayBatchName and status. Only these four fields are filled on
		// each Batch.
		Cursor cursor = getDB().query("batch",
				new String[] { "batchId, batchName,displayBatchName,status" }
				,"instituteId="+ instituteId ,null
				, null,null," status DESC, batchId DESC");
		while (cursor.moveToNext()) {
			Batch batch=new Batch();
			batch.setBatchId(cursor.getInt(0));
			batch.setBatchName(cursor.getString(1));
			batch.setDisplayBatchName(cursor.getString(2));
			batch.setStatus(cursor.getString(3));
			batches.add(batch);
		}
		cursor.close();
		return batches;
	}
	
	public List<Batch> findAllNotCompleteBatches(Integer instituteId) {
		List<Batch> batches = new ArrayList<Batch>();
		Cursor cursor = getDB().query("batch",
				new String[] { "batchId, batchName,displayBatchName,status" }
				,"status!='Complete' AND instituteId=" + instituteId
				, null, null, null," status DESC, batchId DESC");
		while (cursor.moveToNext()) {
			Batch batch=new Batch();
			batch.setBatchId(cursor.getInt(0));
			batch.setBatchName(cursor.getString(1));
			batch.setDisplayBatchName(cursor.getString(2));
			batch.setStatus(cursor.getString(3));
			batches.add(batch);
		}
		cursor.close();
		return batches;
	}

	public void saveEnquirySources(List<EnquirySource> sources, Integer instituteId) {
		// A source that raises SQLiteConstraintException is skipped, and the loop continues with
		// the next one.
		for (EnquirySource source : sources) {
			try {
				saveEnquirySource(source, instituteId);
			} catch (SQLiteConstraintException ex) {
			}
		}
	}

	public void saveEnquirySource(EnquirySource source, Integer instituteId) {
		ContentValues values = new ContentValues();
		values.put("enquirySourceId", source.getEnquirySourceId());
		values.put("name", source.getName());
		values.put("remark", source.getRemark());
		values.put("instituteId", instituteId);
		getDB().insertOrThrow("enquirysource", null, values);
	}
	
	public List<EnquirySource> findAllEnquirySources(Integer instituteId) {
		List<EnquirySource> enquirySources=new ArrayList<>(0);
		Cursor cursor = getDB().query("enquirysource",
				new String[]{"enquirySourceId,name,remark,instituteId"},
				"instituteId="+ instituteId,null,null,null," enquirySourceId DESC");
		while(cursor.moveToNext()){
			EnquirySource es=new EnquirySource();
			es.setEnquirySourceId(cursor.getInt(0));
			es.setName(cursor.getString(1));
			es.setRemark(cursor.getString(2));
			es.setInstituteId(cursor.getInt(3));
			enquirySources.add(es);
		}
		cursor.close();
		return enquirySources;
	}
	
	
	/**
	 * Returns the new row id from insertOrThrow. A failed insert throws instead of returning -1.
	 */
	public long saveEnquiry(EnquiryRest enq, Integer instituteId) {
		ContentValues values = new ContentValues();
		values.put("name",enq.getName());
		values.put("mobile",enq.getMobile());
		values.put("guardianName", enq.getGuardianName());
		values.put("guardianContactNo", enq.getGuardianContactNo());
		values.put("gender",enq.getGender());
		values.put("email",enq.getEmail());
		values.put("courses", enq.getCourses());
		values.put("remark", enq.getRemark());
		values.put("attenderUserId", enq.getAttenderUserId());
		// Only the college's id is stored. Its names are joined back from the college table when
		// enquiries are read.
		values.put("collegeId", enq.getCollege() != null ? enq.getCollege().getCollegeId()
				: null);
		values.put("enquirySource", enq.getEnquirySource());
		values.put("mediumName", enq.getMedium());
		values.put("dateTime", enq.getDateTime());
		values.put("committedFee", enq.getCommittedFee());
		values.put("address", enq.getAddress());
		values.put("grossAmount",enq.getGrossAmount());
		values.put("enquiryType", enq.getEnquiryType());
		values.put("instituteId", instituteId);
		return getDB().insertOrThrow("enquiry", null, values);
	}
	
	/**
	 * dateTime and instituteId are not written here, so an update keeps their stored values.
	 * getEnquiryId() must be non-null for toString().
	 */
	public void updateEnquiry(EnquiryRest enq) {
		ContentValues values = new ContentValues();
		values.put("name",enq.getName());
		values.put("mobile",enq.getMobile());
		values.put("guardianName", enq.getGuardianName());
		values.put("guardianContactNo", enq.getGuardianContactNo());
		values.put("gender",enq.getGender());
		values.put("email",enq.getEmail());
		values.put("courses", enq.getCourses());
		values.put("remark", enq.getRemark());
		values.put("attenderUserId", enq.getAttenderUserId());
		values.put("collegeId", enq.getCollege() != null ? enq.getCollege().getCollegeId()
				: null);
		values.put("enquirySource", enq.getEnquirySource());
		values.put("mediumName", enq.getMedium());
		values.put("committedFee", enq.getCommittedFee());
		values.put("address", enq.getAddress());
		values.put("grossAmount",enq.getGrossAmount());
		values.put("enquiryType", enq.getEnquiryType());
			// Every column in values is overwritten, so a null field in enq clears that column.
			getDB().update("enquiry", values, "enquiryId=?",new String[] { enq.getEnquiryId().toString() });
	}
	
	
	
	public List<EnquiryRest> findEnquiryList(Integer instituteId){
		List<EnquiryRest> enquiryLists=new ArrayList<>();
		// The column order here is the order enquiryMapper reads by index: 0 is enquiryId, 10 is
		// collegeId, 16 and 17 are the college shortName and name, and 18 and 19 are grossAmount
		// and enquiryType.
		String q="SELECT e.enquiryId,e.name,e.mobile,e.guardianName,e.guardianContactNo,e.gender,e.email,"
				+ "e.courses,e.remark,e.attenderUserId,e.collegeId,e.enquirySource,"
				+ "e.mediumName,e.dateTime,e.committedFee,e.address,"
				+" c.shortName,c.name,e.grossAmount,e.enquiryType "
				+" FROM enquiry e"
				+" LEFT JOIN college c ON e.collegeId=c.collegeId "
				+" WHERE e.instituteId="+ instituteId 
				+" ORDER BY enquiryId DESC";
		Cursor cur=getDB().rawQuery(q, null);
		while(cur.moveToNext()){
			enquiryLists.add(enquiryMapper(cur));
		}
		cur.close();
		return enquiryLists;	
	} 
	
	
	public List<EnquiryDetailDTO> findEnquiryDetailDtoList(Integer instituteId){
		List<EnquiryDetailDTO> enquiryLists=new ArrayList<>();
		// Same SELECT and ordering as findEnquiryList, but each row is mapped into an
		// EnquiryDetailDTO with a formatted date.
		String q="SELECT e.enquiryId,e.name,e.mobile,e.guardianName,e.guardianContactNo,e.gender,e.email,"
				+ "e.courses,e.remark,e.attenderUserId,e.collegeId,e.enquirySource,"
				+ "e.mediumName,e.dateTime,e.committedFee,e.address,"
				+" c.shortName,c.name,e.grossAmount,e.enquiryType "
				+" FROM enquiry e"
				+" LEFT JOIN college c ON e.collegeId=c.collegeId "
				+" WHERE e.instituteId="+ instituteId 
				+" ORDER BY enquiryId DESC";
		Cursor cur=getDB().rawQuery(q, null);
		while(cur.moveToNext()){
			enquiryLists.add(EnquiryDetailMapper(cur));
		}
		cur.close();
		return enquiryLists;	
	} 
	
	
	
	public void deleteEnquiry(Long enquiryId) {
		String q="DELETE FROM enquiry WHERE enquiryId=" + enquiryId;
		// The delete is bound through the "enquiryId=?" argument; enquiryId must be non-null for
		// toString().
		getDB().delete("enquiry", "enquiryId=?", new String[] { enquiryId.toString() });
	}
		
	public void deleteAllEnquiry(){
		// Removes the enquiries of every institute, not only one.
		getDB().execSQL("DELETE FROM enquiry");	
	}
	
	public void deleteEnquiryBulk(String enquiryIds){		
		// enquiryIds is placed inside IN(...) as given, so it must already be a comma-separated id
		// list; "3,7,9" removes those three rows.
		String q="DELETE FROM enquiry WHERE enquiryId in("+ enquiryIds + ")";
		getDB().execSQL(q);	
	}
	
	
	public EnquiryRest findEnquiryById(Long enquiryId){ 
		String q="SELECT e.enquiryId,e.name,e.mobile,e.guardianName,e.guardianContactNo,e.gender,e.email," 
				+ "e.courses,e.remark,e.attenderUserId,e.collegeId,e.enquirySource,"
				+ "e.mediumName,e.dateTime,e.committedFee,e.address,"
				+" c.shortName,c.name,e.grossAmount,e.enquiryType "
				+" FROM enquiry e"
				+" LEFT JOIN college c ON e.collegeId=c.collegeId "
				+" WHERE enquiryId=" + enquiryId;
		// No institute filter is applied; the row is found by its enquiryId alone.
		Cursor cur=getDB().rawQuery(q, null);
		try {
			while(cur.moveToNext()){
				// Returns on the first row; the finally block still closes the cursor. When no row
				// matches, null is returned.
				return enquiryMapper(cur);
			}
		} finally {
			cur.close();
		}
		return null;
	}
	
	
	public EnquiryDetailDTO findEnquiryDetailDTOById(Long enquiryId){ 
		String q="SELECT e.enquiryId,e.name,e.mobile,e.guardianName,e.guardianContactNo,e.gender,e.email," 
				+ "e.courses,e.remark,e.attenderUserId,e.collegeId,e.enquirySource,"
				+ "e.mediumName,e.dateTime,e.committedFee,e.address,"
				+" c.shortName,c.name,e.grossAmount,e.enquiryType "
				+" FROM enquiry e "
				+" LEFT JOIN college c ON (e.collegeId=c.collegeId) "
				+" WHERE e.enquiryId=" + enquiryId;
		Cursor cur=getDB().rawQuery(q, null);
		try {
			while(cur.moveToNext()){
				// Only the first row is mapped. The finally block closes the cursor whether a row
				// was found or not.
				return EnquiryDetailMapper(cur);
			}
		} finally {
			cur.close();
		}
		return null;
	}
	
	
	/**
	 * Reads one row of the shared enquiry SELECT by position, so it works only on cursors built
	 * from that column order. It does not move the cursor.
	 */
	public EnquiryRest enquiryMapper(Cursor cur){
		EnquiryRest enq=new EnquiryRest();
		enq.setEnquiryId(cur.getLong(0));
		enq.setName(cur.getString(1));
		enq.setMobile(cur.getString(2));
		enq.setGuardianName(cur.getString(3));
		enq.setGuardianContactNo(cur.getString(4));
		enq.setGender(cur.getString(5));
		enq.setEmail(cur.getString(6));
		enq.setCourses(cur.getString(7));
		enq.setRemark(cur.getString(8));
		enq.setAttenderUserId(cur.getInt(9));
		enq.setEnquirySource(cur.getString(11));
		enq.setMedium(cur.getString(12));
		// dateTime is read as a long, matching the value saveEnquiry stored.
		enq.setDateTime(cur.getLong(13));
		enq.setCommittedFee(cur.getDouble(14));
		enq.setAddress(cur.getString(15));
		// a collegeId of 0 means the enquiry has no college
		Integer collegeId=cur.getInt(10);
		College clg=null;
		if(collegeId != null && collegeId != 0){
			clg=new College();
			clg.setCollegeId(collegeId);
			clg.setShortName(cur.getString(16));
			clg.setName(cur.getString(17));
		}
		// grossAmount and enquiryType are read from indexes 18 and 19, after the two college
		// columns.
		enq.setGrossAmount(cur.getDouble(18));
		enq.setEnquiryType(cur.getString(19));
		enq.setCollege(clg);
		return enq;
	}
	
	
	/**
	 * Maps the same column layout as enquiryMapper into the DTO's own field names: mobile becomes
	 * contact, and the guardian fields become contactPerson and contactPersonNo. Column 9,
	 * attenderUserId, is not read.
	 */
	public EnquiryDetailDTO EnquiryDetailMapper(Cursor cur){
		EnquiryDetailDTO enq=new EnquiryDetailDTO();
		enq.setEnquiryNo(cur.getLong(0));
		enq.setName(cur.getString(1));
		enq.setContact(cur.getString(2));
		enq.setContactPerson(cur.getString(3));
		enq.setContactPersonNo(cur.getString(4));
		enq.setGender(cur.getString(5));
		enq.setEmailId(cur.getString(6));
		enq.setInterestedIn(cur.getString(7));
		enq.setRemark(cur.getString(8));
		enq.setEnquirySource(cur.getString(11));
		enq.setMedium(cur.getString(12));
		// The stored millisecond time is turned into text with the pattern "dd-MMM-yy hh:mm a", a
		// 12-hour clock with an AM/PM marker.
		enq.setEnqDate(DateUtility.longMilliSecondToDateTime(cur.getLong(13), "dd-MMM-yy hh:mm a"));
		enq.setCommitedFee(cur.getDouble(14));
		enq.setAddress(cur.getString(15));
		Integer collegeId=cur.getInt(10);
		College clg=null;
		if(collegeId != null && collegeId != 0){
			clg=new College();
			clg.setCollegeId(collegeId);
			clg.setShortName(cur.getString(16));
			clg.setName(cur.getString(17));
		}
		// The grossAmount column fills stuCommitedFee, and column 14, committedFee, fills
		// commitedFee.
		enq.setStuCommitedFee(cur.getDouble(18));
		enq.setEnquiryType(cur.getString(19));
		enq.setCollege(clg);
		return enq;
	}
	
	
	/** Runs a count query and closes its cursor; 0 when it returns no row. */
	private Integer firstIntOrZero(String q){
		// A count query always yields one row, so the value read here is the count itself. The
		// zero fallback covers a query that returns no row.
		Cursor cur=getDB().rawQuery(q, null);
		try {
			while (cur.moveToNext()) 
				return cur.getInt(0);
			return 0;
		} finally {
			cur.close();
		}
	}

	public Integer getEnquiryCount(Integer instituteId){
		// count(enquiryId) counts this institute's rows whose enquiryId is not NULL.
		String q="SELECT count(enquiryId) FROM enquiry WHERE instituteId=" + instituteId;
		return firstIntOrZero(q);
	}
	public void deleteAllCourses(Integer instituteId) {
		SQLiteDatabase db = getDB();
		// Each deleteAll method below clears only the given institute's rows in its table.
		db.execSQL("DELETE FROM course WHERE instituteId="+ instituteId);
	}
	
	public void deleteAllColleges(Integer instituteId) {
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM college WHERE instituteId="+ instituteId);
	}
	
	public void deleteAllMediums(Integer instituteId) {
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM medium WHERE instituteId="+ instituteId);
	}
	public void deleteAllEnqSources(Integer instituteId){
		SQLiteDatabase db = getDB();
		db.execSQL("DELETE FROM enquirysource WHERE instituteId="+ instituteId);
	}
	
	
	public Integer getMediumCount(Integer instituteId){
		// Like the other count methods, this builds the query text with the institute id and
		// returns firstIntOrZero's result, 0 when there are no rows.
		String q="SELECT count(mediumId) FROM medium WHERE instituteId="+ instituteId;
		return firstIntOrZero(q);
		
	}
	
	public Integer getCollegeCount(Integer instituteId){
		String q="SELECT count(collegeId) FROM college WHERE instituteId="+ instituteId;
		return firstIntOrZero(q);
		
	}
	
	public Integer getCourseCount(Integer instituteId){
		String q="SELECT count(courseId) FROM course WHERE instituteId="+ instituteId;
		return firstIntOrZero(q);
		
	}
	public Integer getBatchCount(Integer instituteId){
		String q="SELECT count(batchId) FROM batch WHERE instituteId=" + instituteId;
		return firstIntOrZero(q);
	}
	public Integer getEnquirySourceCount(Integer instituteId){
		String q="SELECT count(enquirySourceId) FROM enquirysource WHERE instituteId="+ instituteId;
		return firstIntOrZero(q);
		
	}
	

	
	
	public boolean isFormConfigAvailable(Integer instituteId){
		// LIMIT 1 means at most one row is read. The result is true only when that row's id is
		// nonzero, and false when the institute has no config row.
		String q="SELECT instFormConfigId FROM instformconfig WHERE instituteId="+ instituteId +" LIMIT 1";
		Cursor cur=getDB().rawQuery(q, null);
		boolean isFound=false;
		while (cur.moveToNext()) {
			Integer formConfigId =  cur.getInt(0);
			if(formConfigId!=0)
				isFound=true;
		}
		cur.close();
		return isFound;
	}
	
	
	public void saveLeadStatus(List<Leadstatus> arrLeadStatus){
		for (Leadstatus status : arrLeadStatus) {
			try {
				ContentValues values = new ContentValues();
				values.put("leadStatusId", status.getLeadStatusId());
				values.put("name", status.getName());
				values.put("color", status.getColor());
				values.put("status", status.getStatus());
				// The institute id comes from each status's own Institute object, not from a
				// parameter, so getInstitute() must be non-null. The catch below covers only
				// constraint exceptions.
				values.put("instituteId", status.getInstitute().getInstituteId());
				values.put("def", status.getIsDefault());
				// A status that raises SQLiteConstraintException is skipped, and the remaining
				// statuses are still inserted.
				getDB().insertOrThrow("leadstatus", null, values);
			} catch(SQLiteConstraintException ex) {
			}
		}
	}
	
	public void deleteAllLeadStatus(Integer instituteId){
		SQLiteDatabase db = getDB();
        db.execSQL("DELETE FROM leadstatus WHERE instituteId=" + instituteId);
	}
	
	public List<Leadstatus>  findAllLeadStatus(Integer instituteId){
		List<Leadstatus> arrLeadStatus = new ArrayList<Leadstatus>();
		Cursor cursor = getDB().query("leadstatus",
				 new String[]{"leadStatusId", "name", "color", "status","instituteId","def"},
				 "instituteId=?", new String[]{instituteId.toString()}, null, null, null);
		while(cursor.moveToNext()){
			Leadstatus status =new Leadstatus();
			status.setLeadStatusId(cursor.getInt(0));
			status.setName(cursor.getString(1));
			status.setColor(cursor.getString(2));
			status.setStatus(cursor.getString(3));
			// Only the institute id is restored, wrapped in a new Institute object.
			Institute i =new Institute(cursor.getInt(4));
			status.setInstitute(i);
			// The stored def value counts as the default when it is above zero: 1 gives true, and
			// 0 gives false.
			if(cursor.getInt(5) > 0 ){
				status.setIsDefault(true);
			}else{
				status.setIsDefault(false);
			}
			
			arrLeadStatus.add(status);
		}
		cursor.close();
		return arrLeadStatus;
	}
	

	
	public String getLeadStatusNameById(Integer leadStatusId){
		String name = null;
		// A null id skips the query and returns null. Otherwise the name of the first matching row
		// is returned, or null when there is none.
		if(leadStatusId!=null){
			Cursor cursor = getDB().query("leadstatus",
					 new String[]{"name"},
					 "leadStatusId=?", new String[]{leadStatusId.toString()}, null, null, null);
			while(cursor.moveToNext()){
				name = cursor.getString(0);
				break;
			}
			cursor.close();
		
		}
		
		return name;
	}
	
	public boolean isLeadStatusAvailable(Integer instituteId){
		// Works the same way as isFormConfigAvailable: true only when the institute has at least
		// one leadstatus row with a nonzero id.
		String q="SELECT leadStatusId FROM leadstatus WHERE instituteId="+ instituteId +" LIMIT 1";
		Cursor cur=getDB().rawQuery(q, null);
		boolean isFound=false;
		while (cur.moveToNext()) {
			Integer leadStatusId =  cur.getInt(0);
			if(leadStatusId!=0)
				isFound=true;
		}
		cur.close();
		return isFound;
	}
	
	public void saveAllInstModuleApp(List<InstModuleApp> instModuleAppLs,Integer instituteId){
		// A null or empty list does nothing.
		if(instModuleAppLs!=null  && !instModuleAppLs.isEmpty()){
			for(InstModuleApp parentInstModuleApp:instModuleAppLs){
				try {
					// instituteId is set on the caller's object before saving, so the passed items
					// are changed.
					parentInstModuleApp.setInstituteId(instituteId);
					instModuleAppDao.save(parentInstModuleApp);
				} catch (Exception e) {
					Log.e("saveAllInstModule()--", e.toString());
				}
			}
		}
	}
	
	
	public List<Menu> findAllPermittedMenus(Integer instituteId) {
		List<Menu> menuls = null;
		try {
			// Returns null if this lookup throws, since menuls keeps its initial null. An empty
			// list is returned as it came.
			menuls = instModuleAppDao.findAllMenuByInstId(instituteId);
			if (menuls != null && !menuls.isEmpty()) {
				for (Menu topMenu : menuls) {
					// Sub-menus are found by each top menu's instModuleAppId within the same
					// institute and attached to that menu.
					List<SubMenu> subMenus = permissionAppDao.findAllSubMenus(topMenu.getInstModuleAppId(), instituteId);
					topMenu.setSubMenus(subMenus);
				}
			}

		} catch (Exception ex) {
			Log.e("saveAllInstModule()--", ex.toString());
		}
		return menuls;
	}
	
	
	
	public void deleteAllInstModuleApp(Integer instituteId) {
		try {
			// A failure is logged and not rethrown, so callers cannot tell whether the rows were
			// removed.
			instModuleAppDao.deleteAll(instituteId);
		} catch (Exception ex) {
			Log.e("deleteAllInstModule()--", ex.toString());
		}
	}
	
	
	public void saveAllInstPermissionApp(List<PermissionApp> permissionAppLs, Integer instituteId) {
		if (permissionAppLs != null && !permissionAppLs.isEmpty()) {
			for (PermissionApp permissionApp : permissionAppLs) {
				try {
					// Each permission is saved with the given institute id, and a failing one is
					// logged and skipped.
					permissionAppDao.save(permissionApp, instituteId);
				} catch (Exception ex) {
					Log.e("saveAllInstModule()--", ex.toString());
				}
			}
		}
	}
	
	public void deleteAllPermissionApp(Integer instituteId,Integer moduleId) {
		try {
			// The delete is scoped to one institute and one module. Any exception is logged and
			// not passed on.
			permissionAppDao.deleteAll(instituteId,moduleId);
		} catch (Exception ex) {
			Log.e("deleteAllPermission()--", ex.toString());
		}
	}
	
	
	public boolean isInstPermissionExist(Integer instituteId){
		return permissionAppDao.isPermissionAvailable(instituteId);
	}
	
    public void deleteAllConfig(){
    	// Delegates to the DAO's deleteAll, which takes no institute id.
    	instFormConfigDao.deleteAll(); 
    }
	
	
	public void truncateOnlineTestRelatedTables() {
		// Every row of the nine online-test tables is removed, whatever its institute. The
		// statements run one after another, so if one fails, tables emptied before it stay empty.
		SQLiteDatabase db = getDB();		
		db.execSQL("DELETE FROM ottopic");
		db.execSQL("DELETE FROM otsubject");
		db.execSQL("DELETE FROM ottest");
		db.execSQL("DELETE FROM otquestion");
		db.execSQL("DELETE FROM ottestquestion");
		db.execSQL("DELETE FROM ottestconfig");
		db.execSQL("DELETE FROM ottestresult");
		db.execSQL("DELETE FROM ottestquestionresult");
		db.execSQL("DELETE FROM ottestcatdisplay");
	}

	
}
