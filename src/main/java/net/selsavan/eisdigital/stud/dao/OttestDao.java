/*
 * Persists Ottest records in the ottest table. save inserts one with ten positional parameters,
 * findById and findAll rebuild objects by column index, and deleteAll clears the table. The test
 * date travels as milliseconds through DateUtility. The batch is kept only as its batchId, written
 * as NULL when absent and read back as a Batch built from that id.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class OttestDao extends BaseService {

	public OttestDao(Context context) {
		super(context);
	}

	/**
	 * Column names are appended with a leading space or comma so the pieces join into a valid
	 * list, for example "( ottestId ,name ,description".
	 */
	public void save(Ottest ottest) {
		StringBuilder query = new StringBuilder("INSERT INTO ottest(");
		query.append(" ottestId");
		query.append(" ,name");
		query.append(" ,description");
		query.append(" ,totalQuestion");
		query.append(" ,testMode");
		query.append(" ,totalMarks");
		query.append(" ,totalDuration");
		query.append(" ,instituteId");
		query.append(" ,dateOftest");
		query.append(" ,batchId)");

		query.append(" VALUES(?,?,?,?,?,?,?,?,?,?) ");
		List<Object> params = new ArrayList<Object>();

		params.add(ottest.getOtTestId());
		params.add(ottest.getName());
		params.add(ottest.getDescription());
		params.add(ottest.getTotalQuestion());
		params.add(ottest.getTestMode());
		params.add(ottest.getTotalMarks());
		params.add(ottest.getTotalDuration());
		params.add(ottest.getInstituteId());
		params.add(DateUtility.dateToMillisec(ottest.getDateOfTest()));
		// A test with no batch stores NULL here, which the readers below turn back into a null
		// Batch via isNull(9).
		params.add(ottest.getBatch() != null ? ottest.getBatch().getBatchId() : null);

		getDB().execSQL(query.toString(), params.toArray());

	}

	/**
	 * Returns the first row whose ottestId equals id, or null if none matches. The id is
	 * concatenated into the SQL, so id 5 gives "... batchId FROM ottest WHERE ottestId=5". A null
	 * id gives "ottestId=null", which SQL never treats as true, so null is returned.
	 */
	public Ottest findById(Integer id) {
		// The leading space in " FROM" is needed because the SELECT string ends directly at
		// batchId.
		StringBuilder query = new StringBuilder(" FROM ottest");
		query.append(" WHERE ottestId=").append(id);
		Cursor cursor = getDB().rawQuery("SELECT  ottestId ,name ,description ,totalQuestion ,testMode ,totalMarks ,totalDuration ,instituteId ,dateOftest ,batchId"
				+ query.toString(), null);

		if (cursor.moveToNext()) {
			Ottest ottest = new Ottest();
			ottest.setOtTestId(cursor.getInt(0));
			ottest.setName(cursor.getString(1));
			ottest.setDescription(cursor.getString(2));
			ottest.setTotalQuestion(cursor.getInt(3));
			ottest.setTestMode(cursor.getString(4));
			ottest.setTotalMarks(cursor.getFloat(5));
			ottest.setTotalDuration(cursor.getFloat(6));
			ottest.setInstituteId(cursor.getInt(7));
			ottest.setDateOfTest(DateUtility.longMilliSecondToDate(cursor.getLong(8)));
			ottest.setBatch(cursor.isNull(9) ? null : new Batch(cursor.getInt(9)));

			// The cursor is closed on both the found and the not-found paths before returning.
			cursor.close();
			return ottest;
		}
		cursor.close();
		return null;
	}

	/**
	 * Applies the same column order and mapping as findById to every row; an empty table gives an
	 * empty list.
	 */
	public List<Ottest> findAll() {
		StringBuilder query = new StringBuilder("SELECT ");
		query.append(" ottestId");
		query.append(" ,name");
		query.append(" ,description");
		query.append(" ,totalQuestion");
		query.append(" ,testMode");
		query.append(" ,totalMarks");
		query.append(" ,totalDuration");
		query.append(" ,instituteId");
		query.append(" ,dateOftest");
		query.append(" ,batchId");

		query.append(" FROM ottest ");
		Cursor cursor = getDB().rawQuery(query.toString(), null);
		List<Ottest> ottestList = new ArrayList<Ottest>();
		while (cursor.moveToNext()) {
			Ottest ottest = new Ottest();
			ottest.setOtTestId(cursor.getInt(0));
			ottest.setName(cursor.getString(1));
			ottest.setDescription(cursor.getString(2));
			ottest.setTotalQuestion(cursor.getInt(3));
			ottest.setTestMode(cursor.getString(4));
			ottest.setTotalMarks(cursor.getFloat(5));
			ottest.setTotalDuration(cursor.getFloat(6));
			ottest.setInstituteId(cursor.getInt(7));
			ottest.setDateOfTest(DateUtility.longMilliSecondToDate(cursor.getLong(8)));
			ottest.setBatch(cursor.isNull(9) ? null : new Batch(cursor.getInt(9)));

			ottestList.add(ottest);
		}
		cursor.close();
		return ottestList;
	}

	/**
	 * Deletes every row of ottest unconditionally.
	 */
	public void deleteAll() {
		String query = "DELETE FROM ottest";
		getDB().execSQL(query);

	}

}
