/*
 * Writes rows of the ottestcatdisplay table through the database from BaseService. Each row links
 * a test configuration and a subject with per-question timing, sequence and scoring values. save
 * inserts one row with bound arguments, and deleteAll empties the table.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;

import com.selsavan.onlinetest.hib.Ottestcatdisplay;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestCatDisplayDao extends BaseService {

	public OttestCatDisplayDao(Context context) {
		super(context);
	}

	public void save(Ottestcatdisplay ottestcatdisplay) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("INSERT INTO ottestcatdisplay(");
		stringBuilder.append("ottestCatDisplayId,");
		stringBuilder.append("ottestConfigId,");
		stringBuilder.append("otSujectId,");
		stringBuilder.append("timePerQuestion,");
		stringBuilder.append("sequence,");
		stringBuilder.append("correctAnsPerQuestion,");
		stringBuilder.append("negativeAnsPerQuestion)");
		// The seven placeholders match the columns above, in order, and are filled from values.
		stringBuilder.append(" VALUES(?,?,?,?,?,?,?) ");
		List<Object> values = new ArrayList<>();
		values.add(ottestcatdisplay.getOttestCatDisplayId());
		// The configuration and subject objects are reduced to their ids, and a missing one is
		// stored as NULL.
		values.add(ottestcatdisplay.getOttestconfig() != null ? ottestcatdisplay.getOttestconfig().getOttestConfigId() : null);
		values.add(ottestcatdisplay.getOtsubject() != null ? ottestcatdisplay.getOtsubject().getOtSubjectId() : null);
		values.add(ottestcatdisplay.getTimePerQuestion());
		values.add(ottestcatdisplay.getSequence());
		values.add(ottestcatdisplay.getCorrectAnsPerQuestion());
		values.add(ottestcatdisplay.getNegativeAnsPerQuestion());
		getDB().execSQL(stringBuilder.toString(), values.toArray());
	}

	public List<Ottestcatdisplay> findAll() {
		return null;
	}

	/**
	 * Removes all rows, with no filter.
	 */
	public void deleteAll() {
		String sql = "DELETE FROM ottestcatdisplay";
		getDB().execSQL(sql);
	}
}
