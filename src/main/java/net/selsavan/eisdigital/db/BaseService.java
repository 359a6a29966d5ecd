/*
 * Lazily creates one database helper at schema version 12 and one writable database, both static
 * and shared by every instance; the first constructor's context is kept, and getDB returns null
 * until open runs.
 */
package net.selsavan.eisdigital.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseService
{
    private static MyDatabaseHelper helper;
    private static SQLiteDatabase db;

    public BaseService(Context context){
        if(helper ==null)
        helper = new MyDatabaseHelper(context, 12);
    }

    public void open(){
        if(db==null)
            db = helper.getWritableDatabase();
    }

    public MyDatabaseHelper getMyDatabaseHelper(){
        return helper;
    }

    public SQLiteDatabase getDB(){
        return db;
    }


}
