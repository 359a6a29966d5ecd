/*
 * Maps Ottestconfig objects to rows of the ottestconfig table and back through hand-built SQL.
 * save binds 37 getter values positionally into an INSERT, findAll reads every row with the same
 * column order and rebuilds objects by cursor index, and deleteAll empties the table. Dates travel
 * through DateUtility as millisecond longs in both directions. The linked test is stored only as
 * its id and read back as an Ottest built from that id. The column list in save, the SELECT list
 * in findAll and the setter indexes must all be kept in step.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestconfig;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

/**
 * Each instance passes its Context to BaseService, and every method reaches the database through
 * getDB().
 */
public class OttestConfigDao extends BaseService {

	public OttestConfigDao(Context context) {
		super(context);
	}

	/**
	 * Inserts one row; the params list must follow the column list above position by position,
	 * because the array is bound to the placeholders in order. getOttest() is dereferenced without
	 * a check, so the config must have its test set or a NullPointerException is thrown before any
	 * SQL runs.
	 */
	public void save(Ottestconfig ottestconfig) {
		StringBuilder query = new StringBuilder("INSERT INTO ottestconfig(");
		query.append("ottestConfigId,");
		query.append("ottestId,");
		query.append("availability,");
		query.append("availabilityStart,");
		query.append("availabilityEnd,");
		query.append("attempt,");
		query.append("testInstruction,");
		query.append("displayQuePerPage,");
		query.append("ansMandatory,");
		query.append("ansInstantReview,");
		query.append("overallTestSetting,");
		query.append("overallTestTime,");
		query.append("overallTestQueCorrect,");
		query.append("overallTestQueNegative,");
		query.append("perQuestionSetting,");
		query.append("perQuestionMin,");
		query.append("perQuestionCorrect,");
		query.append("perQuestionNegative,");
		query.append("randomize,");
		query.append("ansChange,");
		query.append("ansRandom,");
		query.append("categoryWiseDisplay,");
		query.append("resultScorePoints,");
		query.append("resultScrorePercentage,");
		query.append("feedback,");
		query.append("questiongraded,");
		query.append("resultQuestionCorrect,");
		query.append("resultQuestionIncorrect,");
		query.append("resultCategoryWise,");
		query.append("passFeedback,");
		query.append("email,");
		query.append("emailScorePoint,");
		query.append("emailScorePercentage,");
		query.append("emailFeedback,");
		query.append("emailResultCategory,");
		query.append("questionLimit,");
		query.append("resume)");

		// Thirty-seven columns are listed above and 37 values are added below; adding a column
		// means adding a placeholder and a params entry at the same position.
		query.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		List<Object> params = new ArrayList<Object>();

		params.add(ottestconfig.getOttestConfigId());
		// Only the test's id is written; no other Ottest field is stored in this table.
		params.add(ottestconfig.getOttest().getOtTestId());
		params.add(ottestconfig.getAvailability());
		// Dates are stored as millisecond longs via DateUtility, and findAll reverses this with
		// getLong and longMilliSecondToDate on indexes 3 and 4.
		params.add(DateUtility.dateToMillisec(ottestconfig.getAvailabilityStart()));
		params.add(DateUtility.dateToMillisec(ottestconfig.getAvailabilityEnd()));
		params.add(ottestconfig.getAttempt());
		params.add(ottestconfig.getTestInstruction());
		params.add(ottestconfig.getDisplayQuePerPage());
		params.add(ottestconfig.getAnsMandatory());
		params.add(ottestconfig.getAnsInstantReview());
		params.add(ottestconfig.getOverallTestSetting());
		params.add(ottestconfig.getOverallTestTime());
		params.add(ottestconfig.getOverallTestQueCorrect());
		params.add(ottestconfig.getOverallTestQueNegative());
		params.add(ottestconfig.getPerQuestionSetting());
		params.add(ottestconfig.getPerQuestionMin());
		params.add(ottestconfig.getPerQuestionCorrect());
		params.add(ottestconfig.getPerQuestionNegative());
		params.add(ottestconfig.getRandomize());
		params.add(ottestconfig.getAnsChange());
		params.add(ottestconfig.getAnsRandom());
		params.add(ottestconfig.getCategoryWiseDisplay());
		params.add(ottestconfig.getResultScorePoints());
		params.add(ottestconfig.getResultScrorePercentage());
		params.add(ottestconfig.getFeedback());
		params.add(ottestconfig.getQuestiongraded());
		params.add(ottestconfig.getResultQuestionCorrect());
		params.add(ottestconfig.getResultQuestionIncorrect());
		params.add(ottestconfig.getResultCategoryWise());
		params.add(ottestconfig.getPassFeedback());
		params.add(ottestconfig.getEmail());
		params.add(ottestconfig.getEmailScorePoint());
		params.add(ottestconfig.getEmailScorePercentage());
		params.add(ottestconfig.getEmailFeedback());
		params.add(ottestconfig.getEmailResultCategory());
		params.add(ottestconfig.getQuestionLimit());
		params.add(ottestconfig.getResume());

		// execSQL binds the Object array to the placeholders in order and returns nothing, so a
		// failed insert shows up only as a thrown SQLException.
		getDB().execSQL(query.toString(), params.toArray());

	}

	/**
	 * Returns every row as a new Ottestconfig, in the order the query yields since there is no
	 * ORDER BY; an empty table gives an empty list, not null. open() is called here before getDB()
	 * is used.
	 */
	public List<Ottestconfig> findAll() {
		open();
		StringBuilder query = new StringBuilder("SELECT ");
		query.append("ottestConfigId,");
		query.append("ottestId,");
		query.append("availability,");
		query.append("availabilityStart,");
		query.append("availabilityEnd,");
		query.append("attempt,");
		query.append("testInstruction,");
		query.append("displayQuePerPage,");
		query.append("ansMandatory,");
		query.append("ansInstantReview,");
		query.append("overallTestSetting,");
		query.append("overallTestTime,");
		query.append("overallTestQueCorrect,");
		query.append("overallTestQueNegative,");
		query.append("perQuestionSetting,");
		query.append("perQuestionMin,");
		query.append("perQuestionCorrect,");
		query.append("perQuestionNegative,");
		query.append("randomize,");
		query.append("ansChange,");
		query.append("ansRandom,");
		query.append("categoryWiseDisplay,");
		query.append("resultScorePoints,");
		query.append("resultScrorePercentage,");
		query.append("feedback,");
		query.append("questiongraded,");
		query.append("resultQuestionCorrect,");
		query.append("resultQuestionIncorrect,");
		query.append("resultCategoryWise,");
		query.append("passFeedback,");
		query.append("email,");
		query.append("emailScorePoint,");
		query.append("emailScorePercentage,");
		query.append("emailFeedback,");
		query.append("emailResultCategory,");
		query.append("questionLimit,");
		// The trailing space, together with the leading space of " FROM", keeps the last column
		// name and the FROM keyword apart.
		query.append("resume ");
		query.append(" FROM ottestconfig ");
		// No selection arguments are passed because the query has no WHERE clause.
		Cursor cursor = getDB().rawQuery(query.toString(), null);
		List<Ottestconfig> ottestconfigList = new ArrayList<Ottestconfig>();
		// Each setter reads by position, so index n is the n-th name in the SELECT list: 0 is
		// ottestConfigId, 3 is availabilityStart and 36 is resume. Reordering the SELECT without
		// changing these indexes would put values into the wrong fields.
		while (cursor.moveToNext()) {
			Ottestconfig ottestconfig = new Ottestconfig();
			ottestconfig.setOttestConfigId(cursor.getInt(0));
			// This is the only column checked for NULL; a non-null id becomes an Ottest built from
			// that id alone, and the ottest table itself is not read here.
			ottestconfig.setOttest(cursor.isNull(1) ? null : new Ottest(cursor.getInt(1)));
			ottestconfig.setAvailability(cursor.getString(2));
			ottestconfig.setAvailabilityStart(DateUtility.longMilliSecondToDate(cursor.getLong(3)));
			ottestconfig.setAvailabilityEnd(DateUtility.longMilliSecondToDate(cursor.getLong(4)));
			ottestconfig.setAttempt(cursor.getInt(5));
			ottestconfig.setTestInstruction(cursor.getString(6));
			ottestconfig.setDisplayQuePerPage(cursor.getInt(7));
			// Flag columns are read as int and cast to byte, so a stored value outside -128..127
			// wraps; for example, 200 becomes -56.
			ottestconfig.setAnsMandatory((byte) cursor.getInt(8));
			ottestconfig.setAnsInstantReview((byte) cursor.getInt(9));
			ottestconfig.setOverallTestSetting((byte) cursor.getInt(10));
			ottestconfig.setOverallTestTime(cursor.getFloat(11));
			ottestconfig.setOverallTestQueCorrect(cursor.getFloat(12));
			ottestconfig.setOverallTestQueNegative(cursor.getFloat(13));
			ottestconfig.setPerQuestionSetting((byte) cursor.getInt(14));
			ottestconfig.setPerQuestionMin(cursor.getFloat(15));
			ottestconfig.setPerQuestionCorrect(cursor.getFloat(16));
			ottestconfig.setPerQuestionNegative(cursor.getFloat(17));
			// randomize is read as a string, not as one of the byte flags around it.
			ottestconfig.setRandomize(cursor.getString(18));
			ottestconfig.setAnsChange((byte) cursor.getInt(19));
			ottestconfig.setAnsRandom((byte) cursor.getInt(20));
			ottestconfig.setCategoryWiseDisplay((byte) cursor.getInt(21));
			ottestconfig.setResultScorePoints((byte) cursor.getInt(22));
			ottestconfig.setResultScrorePercentage((byte) cursor.getInt(23));
			ottestconfig.setFeedback((byte) cursor.getInt(24));
			ottestconfig.setQuestiongraded((byte) cursor.getInt(25));
			ottestconfig.setResultQuestionCorrect((byte) cursor.getInt(26));
			ottestconfig.setResultQuestionIncorrect((byte) cursor.getInt(27));
			ottestconfig.setResultCategoryWise((byte) cursor.getInt(28));
			ottestconfig.setPassFeedback(cursor.getString(29));
			ottestconfig.setEmail((byte) cursor.getInt(30));
			ottestconfig.setEmailScorePoint((byte) cursor.getInt(31));
			ottestconfig.setEmailScorePercentage((byte) cursor.getInt(32));
			ottestconfig.setEmailFeedback((byte) cursor.getInt(33));
			ottestconfig.setEmailResultCategory((byte) cursor.getInt(34));
			ottestconfig.setQuestionLimit(cursor.getInt(35));
			ottestconfig.setResume((byte) cursor.getInt(36));

			ottestconfigList.add(ottestconfig);
		}
		cursor.close();
		return ottestconfigList;
	}

	/**
	 * Removes every row from ottestconfig with no condition; on an empty table it has no effect.
	 */
	public void deleteAll() {
		String query = "DELETE FROM ottestconfig";
		getDB().execSQL(query);

	}

}
