/*
 * Stores and reads Ottestresult records in the ottestresult table, each linked to a test
 * assignment by ottestAssignId. save binds sixteen values in column order, findAll rebuilds every
 * row by index inside try/finally, and deleteAll empties the table. Start and end times pass
 * through DateUtility as millisecond longs, and the assignment is kept only as its id.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottestassign;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class OttestResultDao extends BaseService {

	public OttestResultDao(Context context) {
		super(context);
	}

	/**
	 * getOttestassign() must be non-null because its id is read directly. The sixteen parameters
	 * must stay aligned with the sixteen columns and placeholders.
	 */
	public void save(Ottestresult ottestresult) {
		StringBuilder query = new StringBuilder("INSERT INTO ottestresult(");
		query.append("ottestResultId,");
		query.append("ottestAssignId, ");
		query.append("totalCorrect,");
		query.append("totalWrong,");
		query.append("point,");
		query.append("outofPoint,");
		query.append("startTest,");
		query.append("endTest,");
		query.append("notAttempt,");
		query.append("totalQuestion,");
		query.append("duration,");
		query.append("result,");
		query.append("rank,");
		query.append("comment,");
		query.append("attendance,");
		query.append("status)");

		query.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		List<Object> params = new ArrayList<Object>();

		params.add(ottestresult.getOttestResultId());
		params.add(ottestresult.getOttestassign().getOtTestAssignId());
		params.add(ottestresult.getTotalCorrect());
		params.add(ottestresult.getTotalWrong());
		params.add(ottestresult.getPoint());
		params.add(ottestresult.getOutofPoint());
		// startTest and endTest are stored as millisecond longs; findAll reads them back from
		// indexes 6 and 7.
		params.add(DateUtility.dateToMillisec(ottestresult.getStartTest()));
		params.add(DateUtility.dateToMillisec(ottestresult.getEndTest()));
		params.add(ottestresult.getNotAttempt());
		params.add(ottestresult.getTotalQuestion());
		params.add(ottestresult.getDuration());
		params.add(ottestresult.getResult());
		params.add(ottestresult.getRank());
		params.add(ottestresult.getComment());
		params.add(ottestresult.getAttendance());
		params.add(ottestresult.getStatus());

		getDB().execSQL(query.toString(), params.toArray());

	}

	/**
	 * Returns all rows as new objects, or an empty list for an empty table. The assignment is
	 * restored as an Ottestassign built from its id, or as null when the column is NULL.
	 */
	public List<Ottestresult> findAll() {
		StringBuilder query = new StringBuilder("SELECT ");
		query.append("ottestResultId,");
		query.append("ottestAssignId, ");
		query.append("totalCorrect,");
		query.append("totalWrong,");
		query.append("point,");
		query.append("outofPoint,");
		query.append("startTest,");
		query.append("endTest,");
		query.append("notAttempt,");
		query.append("totalQuestion,");
		query.append("duration,");
		query.append("result,");
		query.append("rank,");
		query.append("comment,");
		query.append("attendance,");
		query.append("status ");
		query.append(" FROM ottestresult ");
		Cursor cursor = getDB().rawQuery(query.toString(), null);
		List<Ottestresult> ottestresultList = new ArrayList<Ottestresult>();
		// The finally block closes the cursor even when a read or setter throws partway through
		// the rows, so a failure never leaves the cursor open.
		try {
		while (cursor.moveToNext()) {
			Ottestresult ottestresult = new Ottestresult();
			ottestresult.setOttestResultId(cursor.getInt(0));
			ottestresult.setOttestassign(cursor.isNull(1) ? null : new Ottestassign(cursor.getInt(1)));
			ottestresult.setTotalCorrect(cursor.getInt(2));
			ottestresult.setTotalWrong(cursor.getInt(3));
			// Point values and the duration are read as float, and the counts are read as int.
			ottestresult.setPoint(cursor.getFloat(4));
			ottestresult.setOutofPoint(cursor.getFloat(5));
			ottestresult.setStartTest(DateUtility.longMilliSecondToDate(cursor.getLong(6)));
			ottestresult.setEndTest(DateUtility.longMilliSecondToDate(cursor.getLong(7)));
			ottestresult.setNotAttempt(cursor.getInt(8));
			ottestresult.setTotalQuestion(cursor.getInt(9));
			ottestresult.setDuration(cursor.getFloat(10));
			ottestresult.setResult(cursor.getString(11));
			ottestresult.setRank(cursor.getInt(12));
			ottestresult.setComment(cursor.getString(13));
			ottestresult.setAttendance(cursor.getString(14));
			ottestresult.setStatus(cursor.getString(15));

			ottestresultList.add(ottestresult);
		}
		} finally {
			cursor.close();
		}
		return ottestresultList;
	}

	/**
	 * Removes every row of ottestresult unconditionally.
	 */
	public void deleteAll() {
		String query = "DELETE FROM ottestresult";
		getDB().execSQL(query);

	}

}
