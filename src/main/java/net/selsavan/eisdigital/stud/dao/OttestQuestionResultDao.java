/*
 * Stores and reads per-question answer records in ottestquestionresult, each tied to a test result
 * id and a question id. save binds eight values positionally, findById and findAll map columns
 * back by index, and deleteAll empties the table. The question start and end times are written and
 * read as strings, with no DateUtility conversion.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestQuestionResultDao extends BaseService {

	private final String LOG_TAG = "EISDig_otqrDao";

	public OttestQuestionResultDao(Context context) {
		super(context);
	}

	/**
	 * getOttestresult() and getOtquestion() are dereferenced without checks, so both must be set.
	 * The values must stay in the same order as the eight columns and placeholders.
	 */
	public void save(Ottestquestionresult ottestquestionresult) {
		StringBuilder query = new StringBuilder("INSERT INTO ottestquestionresult(");
		query.append("ottestQuestionResultId, ");
		query.append("ottestResultId, ");
		query.append("otQuestionId, ");
		query.append("otAnsByUser, ");
		query.append("otCorrect, ");
		// The column name is spelled optSequesnce here and in both SELECTs; every use must keep
		// that exact spelling to match the table.
		query.append("optSequesnce, ");
		query.append("queStartTime, ");
		query.append("queEndTime)");

		query.append(" VALUES(?,?,?,?,?,?,?,?) ");
		List<Object> params = new ArrayList<Object>();

		params.add(ottestquestionresult.getOttestQuestionResultId());
		params.add(ottestquestionresult.getOttestresult().getOttestResultId());
		params.add(ottestquestionresult.getOtquestion().getOtQuestionId());
		params.add(ottestquestionresult.getOtAnsByUser());
		params.add(ottestquestionresult.getOtCorrect());
		params.add(ottestquestionresult.getOptSequesnce());
		params.add(ottestquestionresult.getQueStartTime());
		params.add(ottestquestionresult.getQueEndTime());

		getDB().execSQL(query.toString(), params.toArray());

	}

	/**
	 * Returns the row with the given ottestQuestionResultId, or null if none matches. The id is
	 * concatenated into the SQL text, so id 12 yields "WHERE ottestQuestionResultId=12", and only
	 * the first matching row is read.
	 */
	public Ottestquestionresult findById(Integer id) {
		StringBuilder query = new StringBuilder(" FROM ottestquestionresult");
		query.append(" WHERE ottestQuestionResultId=").append(id);
		Cursor cursor = getDB().rawQuery("SELECT ottestQuestionResultId, ottestResultId, otQuestionId, otAnsByUser, otCorrect, optSequesnce, queStartTime, queEndTime "
				+ query.toString(), null);

		if (cursor.moveToNext()) {
			Ottestquestionresult ottestquestionresult = new Ottestquestionresult();
			ottestquestionresult.setOttestQuestionResultId(cursor.getInt(0));
			// NULL foreign keys become null references; otherwise the result and question are
			// objects built from their ids alone, without reading their tables.
			ottestquestionresult.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
			ottestquestionresult.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
			ottestquestionresult.setOtAnsByUser(cursor.getString(3));
			// otCorrect is narrowed from int to byte, so only values in -128..127 come back
			// unchanged.
			ottestquestionresult.setOtCorrect((byte) cursor.getInt(4));
			ottestquestionresult.setOptSequesnce(cursor.getString(5));
			ottestquestionresult.setQueStartTime(cursor.getString(6));
			ottestquestionresult.setQueEndTime(cursor.getString(7));

			// The cursor is closed on both return paths.
			cursor.close();
			return ottestquestionresult;
		}
		cursor.close();
		return null;
	}

	/**
	 * Reads all rows with the same index mapping as findById; an empty table yields an empty list.
	 */
	public List<Ottestquestionresult> findAll() {
		StringBuilder query = new StringBuilder("SELECT ");
		query.append("ottestQuestionResultId, ");
		query.append("ottestResultId, ");
		query.append("otQuestionId, ");
		query.append("otAnsByUser, ");
		query.append("otCorrect, ");
		query.append("optSequesnce, ");
		query.append("queStartTime, ");
		query.append("queEndTime ");
		query.append(" FROM ottestquestionresult");
		Cursor cursor = getDB().rawQuery(query.toString(), null);
		List<Ottestquestionresult> ottestquestionresultList = new ArrayList<Ottestquestionresult>();
		while (cursor.moveToNext()) {
			Ottestquestionresult ottestquestionresult = new Ottestquestionresult();
			ottestquestionresult.setOttestQuestionResultId(cursor.getInt(0));
			ottestquestionresult.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
			ottestquestionresult.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
			ottestquestionresult.setOtAnsByUser(cursor.getString(3));
			ottestquestionresult.setOtCorrect((byte) cursor.getInt(4));
			ottestquestionresult.setOptSequesnce(cursor.getString(5));
			ottestquestionresult.setQueStartTime(cursor.getString(6));
			ottestquestionresult.setQueEndTime(cursor.getString(7));

			ottestquestionresultList.add(ottestquestionresult);
		}
		cursor.close();
		return ottestquestionresultList;
	}

	/**
	 * Deletes every row in ottestquestionresult.
	 */
	public void deleteAll() {
		String query = "DELETE FROM ottestquestionresult";
		getDB().execSQL(query);

	}

}
