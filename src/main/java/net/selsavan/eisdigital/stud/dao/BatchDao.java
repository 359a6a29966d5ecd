/*
 * Reads and writes the batch table through the SQLite database from BaseService. save inserts a
 * Batch with bound arguments and tags it with the given institute id. findById and findAll rebuild
 * Batch objects from rows selected by id or by institute, and deleteAll clears one institute's
 * rows. Dates are stored as milliseconds and converted back through DateUtility.
 */
package net.selsavan.eisdigital.stud.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class BatchDao extends BaseService {

	public BatchDao(Context context) {
		super(context);
	}

	/**
	 * The institute id is taken from the argument, not from the Batch.
	 */
	public void save(Batch batch, Integer instituteId) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("INSERT INTO batch(");
		stringBuilder.append("batchId,");
		stringBuilder.append("batchName,");
		stringBuilder.append("schedule,");
		stringBuilder.append("remark,");
		stringBuilder.append("displayBatchName,");
		stringBuilder.append("instituteId,");
		stringBuilder.append("dateFrom,");
		stringBuilder.append("dateTo)");
		// The eight placeholders match the column list and are filled in the same order from
		// values below.
		stringBuilder.append(" VALUES(?,?,?,?,?,?,?,?) ");
		List<Object> values = new ArrayList<>();
		values.add(batch.getBatchId());
		values.add(batch.getBatchName());
		values.add(batch.getSchedule());
		values.add(batch.getRemark());
		values.add(batch.getDisplayBatchName());
		values.add(instituteId);
		values.add(DateUtility.dateToMillisec(batch.getDateFrom()));
		values.add(DateUtility.dateToMillisec(batch.getDateTo()));
		getDB().execSQL(stringBuilder.toString(), values.toArray());
	}

	public Batch findById(Integer batchId) {
		// The id is concatenated into the query text. A null id becomes the literal null, which
		// matches no row.
		String sql = " FROM batch WHERE batchId=" + batchId;
		sql = "SELECT batchId,batchName,schedule,remark,displayBatchName,instituteId,dateFrom,dateTo" + sql;
		Cursor cursor = getDB().rawQuery(sql, null);
		// Only the first matching row is read, and the cursor is closed before that row is
		// returned. When no row matches, the method returns null.
		while (cursor.moveToNext()) {
			Batch batch = new Batch();
			// Cursor indexes follow the SELECT column order, from 0 for batchId through 7 for
			// dateTo.
			batch.setBatchId(cursor.getInt(0));
			batch.setBatchName(cursor.getString(1));
			batch.setSchedule(cursor.getString(2));
			batch.setRemark(cursor.getString(3));
			batch.setDisplayBatchName(cursor.getString(4));
			batch.setInstituteId(cursor.getInt(5));
			batch.setDateFrom(DateUtility.longMilliSecondToDate(cursor.getLong(6)));
			batch.setDateTo(DateUtility.longMilliSecondToDate(cursor.getLong(7)));
			cursor.close();
			return batch;
		}
		cursor.close();
		return null;
	}

	/**
	 * Returns an empty list, not null, when the institute has no batches.
	 */
	public List<Batch> findAll(Integer instituteId) {
		String sql = "SELECT batchId,batchName,schedule,remark,displayBatchName,instituteId,dateFrom,dateTo" +
				" FROM batch WHERE instituteId=" + String.valueOf(instituteId);
		Cursor cursor = getDB().rawQuery(sql, null);
		List<Batch> batchs = new ArrayList<>();
		while (cursor.moveToNext()) {
			Batch batch = new Batch();
			batch.setBatchId(cursor.getInt(0));
			batch.setBatchName(cursor.getString(1));
			batch.setSchedule(cursor.getString(2));
			batch.setRemark(cursor.getString(3));
			batch.setDisplayBatchName(cursor.getString(4));
			batch.setInstituteId(cursor.getInt(5));
			batch.setDateFrom(DateUtility.longMilliSecondToDate(cursor.getLong(6)));
			batch.setDateTo(DateUtility.longMilliSecondToDate(cursor.getLong(7)));
			batchs.add(batch);
		}
		cursor.close();
		return batchs;
	}

	/**
	 * Removes only the given institute's batches.
	 */
	public void deleteAll(Integer instituteId) {
		String sql = "DELETE FROM batch WHERE instituteId=" + String.valueOf(instituteId);
		getDB().execSQL(sql);
	}
}
