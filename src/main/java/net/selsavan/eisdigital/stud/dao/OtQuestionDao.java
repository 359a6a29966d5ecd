/*
 * Stores and loads online-test questions in the otquestion table through the database from
 * BaseService. save writes a question with its ten option texts, hint, selection type and answer
 * as bound arguments, keeping only the topic's id. findById reads one question back, and deleteAll
 * empties the table.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottopic;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OtQuestionDao extends BaseService {

	public OtQuestionDao(Context context) {
		super(context);
	}

	public void save(Otquestion otquestion) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("INSERT INTO otquestion(");
		stringBuilder.append("otQuestionId,");
		stringBuilder.append("otTopicId,");
		stringBuilder.append("difficultyLevel,");
		stringBuilder.append("question,");
		stringBuilder.append("opA,");
		stringBuilder.append("opB,");
		stringBuilder.append("opC,");
		stringBuilder.append("opD,");
		stringBuilder.append("opE,");
		stringBuilder.append("opF,");
		stringBuilder.append("opG,");
		stringBuilder.append("opH,");
		stringBuilder.append("opI,");
		stringBuilder.append("opJ,");
		stringBuilder.append("hintText,");
		stringBuilder.append("selectionType,");
		stringBuilder.append("otAns)");
		// There are seventeen placeholders, one per column above, filled in the same order as
		// values.
		stringBuilder.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		List<Object> values = new ArrayList<>();
		values.add(otquestion.getOtQuestionId());
		// Only the topic's id is stored, and a question without a topic writes NULL.
		values.add(otquestion.getOttopic() != null ? otquestion.getOttopic().getOtTopicId() : null);
		values.add(otquestion.getDifficultyLevel());
		values.add(otquestion.getQuestion());
		values.add(otquestion.getOpA());
		values.add(otquestion.getOpB());
		values.add(otquestion.getOpC());
		values.add(otquestion.getOpD());
		values.add(otquestion.getOpE());
		values.add(otquestion.getOpF());
		values.add(otquestion.getOpG());
		values.add(otquestion.getOpH());
		values.add(otquestion.getOpI());
		values.add(otquestion.getOpJ());
		values.add(otquestion.getHinttext());
		values.add(otquestion.getSelectionType());
		values.add(otquestion.getOtAns());
		getDB().execSQL(stringBuilder.toString(), values.toArray());
	}

	public Otquestion findById(Integer otQuestionId) {
		// The id is concatenated into the query text. The SELECT list order fixes the cursor
		// indexes used below.
		String sql = " FROM otquestion WHERE otQuestionId=" + otQuestionId;
		sql = "SELECT otQuestionId,otTopicId,difficultyLevel,question,opA,opB,opC,opD,opE,opF,opG,opH,opI,opJ,hintText,selectionType,otAns" + sql;
		Cursor cursor = getDB().rawQuery(sql, null);
		// The finally block closes the cursor on both the found and the not-found return paths.
		try {
		while (cursor.moveToNext()) {
			Otquestion otquestion = new Otquestion();
			otquestion.setOtQuestionId(cursor.getInt(0));
			// A NULL topic column gives no topic. Otherwise an Ottopic is built from just the
			// stored id.
			otquestion.setOttopic(cursor.isNull(1) ? null : new Ottopic(cursor.getInt(1)));
			otquestion.setDifficultyLevel(cursor.getString(2));
			otquestion.setQuestion(cursor.getString(3));
			otquestion.setOpA(cursor.getString(4));
			otquestion.setOpB(cursor.getString(5));
			otquestion.setOpC(cursor.getString(6));
			otquestion.setOpD(cursor.getString(7));
			otquestion.setOpE(cursor.getString(8));
			otquestion.setOpF(cursor.getString(9));
			otquestion.setOpG(cursor.getString(10));
			otquestion.setOpH(cursor.getString(11));
			otquestion.setOpI(cursor.getString(12));
			otquestion.setOpJ(cursor.getString(13));
			otquestion.setHinttext(cursor.getString(14));
			otquestion.setSelectionType(cursor.getString(15));
			otquestion.setOtAns(cursor.getString(16));
			// Returns the first matching row; null is returned after the loop when there is none.
			return otquestion;
		}
		return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes every question, with no filter.
	 */
	public void deleteAll() {
		String sql = "DELETE FROM otquestion";
		getDB().execSQL(sql);
	}
}
