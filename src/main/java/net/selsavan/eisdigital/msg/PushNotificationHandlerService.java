/*
 * Reads and writes the local pushnotif table through the database from BaseService. Messages are
 * inserted one per push and listed newest first, at most 200 rows at a time. Rows are mapped back
 * into PushMessage objects with their JSON data decoded to a map. Messages are deleted per
 * institute, or per action and institute.
 */
package net.selsavan.eisdigital.msg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selsavan.pushnotify.MsgEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.util.JsonUtil;

public class PushNotificationHandlerService extends BaseService {

    Context context;
    public PushNotificationHandlerService(Context context){
        super(context);
        this.context = context;
    }

    /**
     * title, body and action must be non-null because bindString rejects null, and msgDateTime and
     * instituteId are unboxed; only jsonData gets a fallback.
     */
    public void savePushMessage(String title, String body, String action, String jsonData , Long msgDateTime, Integer instituteId) {
        String data = jsonData;
        if(data == null)
            data="";

        SQLiteStatement statement = getDB().compileStatement("INSERT INTO pushnotif(title, body, `action`, data, msgDateTime, instituteId) VALUES(?,?,?,?,?,?)");
        try {
        statement.bindString(1, title);
        statement.bindString(2, body);
        statement.bindString(3, action);
        statement.bindString(4, data);
        statement.bindLong(5, msgDateTime);
        statement.bindLong(6, instituteId);
        statement.execute();
        } finally {
            // Closing in finally releases the compiled statement even when execute throws.
            statement.close();
        }
    }

    public List<PushMessage> findInboxMessageList() throws IOException {
        List<PushMessage> pushMessageList = new ArrayList<PushMessage>();
        // The general inbox hides uninstall checks, forced logouts and attendance messages across
        // all institutes.
        String query = "SELECT pushNotifId, title, body, action, data, msgDateTime FROM pushnotif WHERE action  NOT IN('"+ MsgEnum.ACT_DEVICE_UNINSTALL_CHECK.toString()+"','"+MsgEnum.ACT_FORCE_LOGOUT.toString()+"','"+MsgEnum.ACT_ATTN_BO_NOTIF.toString()+"') ORDER BY msgDateTime DESC LIMIT 200";
        Cursor cursor = getDB().rawQuery(query, null);

        try {
        while(cursor.moveToNext()){
            pushMessageList.add(pushMsgMapper(cursor));
        }
        } finally {
            cursor.close();
        }
        return pushMessageList;
    }

    public List<PushMessage> findInboxMessageList(String action, Integer instituteId) throws IOException {
        List<PushMessage> pushMessageList = new ArrayList<PushMessage>();
        // Unlike the overload above, attendance messages are allowed, so passing the
        // ACT_ATTN_BO_NOTIF name and 5 returns institute 5's attendance messages newest first; an
        // uninstall-check or force-logout action always returns an empty list.
        String query = "SELECT pushNotifId, title, body, action, data, msgDateTime FROM pushnotif WHERE action  NOT IN('"+ MsgEnum.ACT_DEVICE_UNINSTALL_CHECK.toString()+"','"+MsgEnum.ACT_FORCE_LOGOUT.toString()+"') AND action=? AND instituteId=? ORDER BY msgDateTime DESC LIMIT 200";
        Cursor cursor = getDB().rawQuery(query, new String[]{String.valueOf(action), String.valueOf(instituteId)});

        try {
        while(cursor.moveToNext()){
            PushMessage message = pushMsgMapper(cursor);
            pushMessageList.add(message);
        }
        } finally {
            cursor.close();
        }
        return pushMessageList;
    }

    /**
     * Expects the column order of the two SELECTs above; a blank data column leaves data unset,
     * and invalid JSON throws IOException to the caller.
     */
    public PushMessage pushMsgMapper(Cursor cursor) throws IOException {
        PushMessage record = new PushMessage();
        record.setPushNotifId(cursor.getLong(0));
        record.setTitle(cursor.getString(1));
        record.setBody(cursor.getString(2));
        record.setAction(cursor.getString(3));
        String dataJson = cursor.getString(4);
        if(dataJson != null && !dataJson.trim().isEmpty() ){
            Map<String, String> dataMap = null;
            byte[] jsonData = dataJson.getBytes("UTF-8");
            dataMap = JsonUtil.objectMapper.readValue(jsonData, Map.class);
            record.setData(dataMap);
        }
        record.setMsgDateTime(cursor.getLong(5));
        return record;
    }

    public void deleteAllMessagesFromMobileDatabase(Integer instituteId){
        // Removes every stored message of one institute, whatever its action.
        String query = "DELETE FROM pushnotif WHERE instituteId="+instituteId;
        getDB().execSQL(query);
    }

    public void deleteAllMessagesFromMobileDatabase(String action, Integer instituteId){
        // Bound parameters keep the action text out of the SQL string; only rows that match both
        // action and institute are removed.
        String query = "DELETE FROM pushnotif WHERE action =? AND instituteId=?";
        getDB().execSQL(query, new Object[]{String.valueOf(action), instituteId});
    }
}
