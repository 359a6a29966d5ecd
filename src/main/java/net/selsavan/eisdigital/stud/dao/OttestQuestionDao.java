/*
 * Writes link rows into ottestquestion, pairing a test id with a question id under the link's own
 * id, and can clear that table; this class has no read method.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;

import com.selsavan.onlinetest.hib.Ottestquestion;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestQuestionDao extends BaseService {

	public OttestQuestionDao(Context context) {
		super(context);
	}

	/**
	 * getOttest() and getOtquestion() are both dereferenced, so each must be non-null or the call
	 * throws before any SQL runs.
	 */
	public void save(Ottestquestion ottestquestion) {
		StringBuilder query = new StringBuilder("INSERT INTO ottestquestion(");
		query.append("ottestQuestionId,");
		query.append("otTestId,");
		query.append("otQuestionId)");

		query.append(" VALUES(?,?,?) ");
		List<Object> params = new ArrayList<Object>();

		params.add(ottestquestion.getOtTestQuestionId());
		params.add(ottestquestion.getOttest().getOtTestId());
		params.add(ottestquestion.getOtquestion().getOtQuestionId());

		getDB().execSQL(query.toString(), params.toArray());

	}

	public void deleteAll() {
		String query = "DELETE FROM ottestquestion";
		getDB().execSQL(query);

	}

}
