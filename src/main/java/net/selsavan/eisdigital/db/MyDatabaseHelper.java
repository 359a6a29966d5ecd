/*
 * Manages the app's local SQLite database "eisdigital_mobile_client_db" through Android's
 * SQLiteOpenHelper. When the database is first created, and on every version upgrade,
 * fullScriptVer12 drops the known tables, recreates the whole schema and seeds four default
 * settings rows, so an upgrade discards stored rows rather than migrating them. The methods ver1
 * through ver11 build the schema step by step, each running its own statements, if any, and then
 * calling the next, ending in ver12, which hands off to the same full script. getData runs an
 * arbitrary SQL query and returns its result cursor together with a one-row status cursor.
 */
package net.selsavan.eisdigital.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class MyDatabaseHelper extends SQLiteOpenHelper
{
    Context context;
    /**
     * The version goes straight to SQLiteOpenHelper, which compares it with the stored version on
     * the first getWritableDatabase call to choose onCreate or onUpgrade; for example, BaseService
     * passes 12, so a device holding version 11 gets onUpgrade(db, 11, 12). The null factory means
     * default cursors are used.
     */
    public MyDatabaseHelper(Context context, int version){
        super(context, "eisdigital_mobile_client_db", null, version);
        this.context = context;
    }
    /**
     * Runs only when the database file has no schema yet; it reuses the full rebuild, whose DROP
     * TABLE IF EXISTS statements are no-ops on an empty database.
     */
    @Override
    public void onCreate(SQLiteDatabase db){
        fullScriptVer12(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer){
        // Logs the stored and target versions, which is the only place oldVer is used, since every
        // branch below does the same work.
        Log.i("DB_HELPER", "Database Ver OLD : "+oldVer+" , "+newVer);
        // every upgrade rebuilds the schema from the full version 12 script
        switch (oldVer){

            // Old version 11 and any other value end in the same rebuild; for example, oldVer 3
            // falls to default and reaches fullScriptVer12 just as 11 does.
            case 11: ver12(db);
             // Without this break, case 11 would fall into default and run the whole
             // drop-and-recreate a second time.
             break;
             default: ver12(db);
        }

    }

    /**
     * Builds the base tables and then hands on to ver2, so calling ver1 on an empty database runs
     * every step through ver12.
     */
    private void ver1(SQLiteDatabase db){

        // Here the medium name itself is the primary key, so a duplicate name is rejected;
        // enquiry's mediumName refers to it.
        db.execSQL("CREATE TABLE medium (name text not null primary key)");
        db.execSQL("CREATE TABLE college (collegeId int(11) primary key , shortName text ,  name text)");
        db.execSQL("CREATE TABLE course (courseId int(11) primary key , name text ,  fees real)");
        db.execSQL("CREATE TABLE profile (profileId integer primary key autoincrement, name text, image text, role text, regNo text)");
        // SQLite checks these foreign keys only when foreign key enforcement is enabled on the
        // connection.
        db.execSQL("CREATE TABLE enquiry(enquiryId integer primary key autoincrement,name text,mobile text not null,guardianName text,guardianContactNo text,gender text,email text,courses text,address text,remark text,attenderUserId integer,committedFee real,grossAmount real,collegeId integer,enquirySource text,mediumName text,dateTime integer,FOREIGN KEY (collegeId) REFERENCES college(collegeId),FOREIGN KEY (mediumName) REFERENCES medium(name))");

        db.execSQL("CREATE TABLE smsprops(smsPropsId integer primary key autoincrement,senderCode text,enqSource text,name text,separator text,lastRead real not null )");
        db.execSQL(" CREATE TABLE settings(propertyName Text Primary Key  NOT NULL, propertyValue Text) ");
        // All four defaults are stored as text, so readers must parse numbers and the boolean
        // themselves; because propertyName is the primary key, running this insert twice on the
        // same table throws an SQLException.
        db.execSQL(" INSERT INTO settings(propertyName, propertyValue) VALUES   ('autoSyncStatus','true')  ,('timerRepeatInterval','900000')  ,('httpTimeoutRead','50000')  ,('httpTimeoutConnect','50000') ");

        ver2(db);

    }

    /**
     * Adds the push notification and batch tables, then continues to ver3.
     */
    private void ver2(SQLiteDatabase db){

            db.execSQL("CREATE TABLE pushnotif(pushNotifId INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, `action` TEXT, data TEXT, msgDateTime INTEGER)");
        // Only title and body are given, so the other columns are null and pushNotifId is assigned
        // automatically, which is 1 on a fresh table.
        db.execSQL("INSERT INTO pushnotif(title, body) VALUES   ('Welcome to LearnHub.example App','Best Coaching Software - Manage, " +
                "Analyze and Grow. Lets make the world " +
                "Happier and Easier through the combination " +
                "of education and technology')");

        db.execSQL("CREATE TABLE batch(batchId integer primary key autoincrement,batchName text,schedule text ,remark text,status text,displayBatchName text,batDisplayName text,dateFrom integer,dateTo integer,instituteId integer)");
        ver3(db);
    }

    /**
     * Creates the online test tables; their ids are INTEGER PRIMARY KEY without AUTOINCREMENT, so
     * inserts may supply their own ids, and SQLite picks one when the id is omitted.
     */
    private void ver3(SQLiteDatabase db){

        db.execSQL("CREATE TABLE otsubject(otSubjectId INTEGER PRIMARY KEY,subject TEXT,remark TEXT,instituteId INTEGER,faculty TEXT,degreeId INTEGER)");
        db.execSQL("CREATE TABLE ottopic(otTopicId INTEGER PRIMARY KEY,otSubjectId INTEGER NOT NULL,topic TEXT,remark TEXT,chapterId INTEGER)");
        db.execSQL("CREATE TABLE ottest(ottestId INTEGER PRIMARY KEY,name TEXT,description TEXT,totalQuestion INTEGER,testMode TEXT,totalMarks REAL,totalDuration REAL,instituteId INTEGER,dateOftest TEXT,batchId INTEGER,thirdPartyUrl INTEGER,timeFrom INTEGER,timeTo INTEGER,passingMarks INTEGER)");
        // The question has room for ten options, opA to opJ, alongside the answer and selection
        // type.
        db.execSQL("CREATE TABLE otquestion(otQuestionId INTEGER PRIMARY KEY,otTopicId INTEGER,difficultyLevel TEXT,question TEXT,opA TEXT,opB TEXT,opC TEXT,opD TEXT,opE TEXT,opF TEXT,opG TEXT,opH TEXT,opI TEXT,opJ TEXT,hintText TEXT,selectionType TEXT,otAns TEXT)");
        db.execSQL("CREATE TABLE ottestquestion(ottestQuestionId INTEGER PRIMARY KEY,otTestId INTEGER NOT NULL,otQuestionId INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE ottestconfig(ottestConfigId INTEGER PRIMARY KEY,ottestId INTEGER NOT NULL,availability TEXT,availabilityStart INTEGER,availabilityEnd INTEGER,attempt INTEGER,testInstruction TEXT,displayQuePerPage INTEGER,ansMandatory INTEGER,ansInstantReview INTEGER,overallTestSetting INTEGER,overallTestTime REAL,overallTestQueCorrect REAL,overallTestQueNegative REAL,perQuestionSetting INTEGER,perQuestionMin REAL,perQuestionCorrect REAL,perQuestionNegative REAL,randomize TEXT,ansChange INTEGER,ansRandom INTEGER,categoryWiseDisplay INTEGER,resultScorePoints INTEGER,resultScrorePercentage INTEGER,feedback INTEGER,questiongraded INTEGER,resultQuestionCorrect INTEGER,resultQuestionIncorrect INTEGER,resultCategoryWise INTEGER,passFeedback TEXT,email INTEGER,emailScorePoint INTEGER,emailScorePercentage INTEGER,emailFeedback INTEGER,emailResultCategory INTEGER,questionLimit INTEGER,resume INTEGER)");
        db.execSQL("CREATE TABLE ottestresult(ottestResultId INTEGER PRIMARY KEY,ottestAssignId INTEGER NOT NULL,totalCorrect INTEGER,totalWrong INTEGER,point REAL,outofPoint REAL,startTest INTEGER,endTest INTEGER,notAttempt INTEGER,totalQuestion INTEGER,duration REAL,result TEXT,rank INTEGER,comment TEXT,attendance TEXT,status TEXT)");
        db.execSQL("CREATE TABLE ottestquestionresult(ottestQuestionResultId INTEGER PRIMARY KEY,ottestResultId INTEGER NOT NULL,otQuestionId INTEGER NOT NULL,otAnsByUser TEXT,otCorrect TEXT,optSequesnce TEXT,queStartTime INTEGER,queEndTime INTEGER)");

        ver4(db);
    }

    /**
     * Adds the category display and form configuration tables before moving on to ver5.
     */
    private void ver4(SQLiteDatabase db){

        db.execSQL("CREATE TABLE ottestcatdisplay(ottestCatDisplayId INTEGER PRIMARY KEY,ottestConfigId INTEGER NOT NULL,otSujectId INTEGER NOT NULL,timePerQuestion REAL,sequence INTEGER,correctAnsPerQuestion REAL,negativeAnsPerQuestion REAL)");
        db.execSQL("CREATE TABLE instformconfig(instFormConfigId INTEGER PRIMARY KEY AUTOINCREMENT,propName TEXT NOT NULL,propValue TEXT NOT NULL,formName TEXT,instituteId INTEGER,remark TEXT)");

        ver5(db);
    }

    private void ver5(SQLiteDatabase db){

        // remark is NOT NULL here, so any insert into enquirysource must provide it.
        db.execSQL("CREATE TABLE enquirysource(enquirySourceId INTEGER PRIMARY KEY,name TEXT NOT NULL,remark TEXT NOT NULL,instituteId integer)");

        ver6(db);
    }

    private void ver6(SQLiteDatabase db){

        // ALTER TABLE needs smsprops from ver1 to exist, otherwise execSQL throws; existing rows
        // get NULL in each new column.
        db.execSQL("ALTER TABLE smsprops ADD COLUMN defMobileNo TEXT ");
        db.execSQL("ALTER TABLE smsprops ADD COLUMN defCourse INTEGER ");

        ver7(db);
    }

    /**
     * Runs no statements and only passes control to ver8, keeping the chain unbroken.
     */
    private void ver7(SQLiteDatabase db){

     ver8(db);
    }

    private void ver8(SQLiteDatabase db){

        // Adding a column that already exists makes SQLite fail, so each ALTER step can run only
        // once per database.
        db.execSQL("ALTER TABLE enquiry ADD COLUMN enquiryType TEXT ");
            ver9(db);

    }

    private void ver9(SQLiteDatabase db){

        // IF NOT EXISTS makes a repeated run a no-op here, unlike the ALTER steps before it.
        db.execSQL("CREATE TABLE IF NOT EXISTS leadstatus(leadStatusId INTEGER PRIMARY KEY,name TEXT NOT NULL,status TEXT NOT NULL,instituteId integerdefault TINYINT NOT NULL )");

        ver10(db);

    }

    /**
     * SQLite's ADD COLUMN takes one column per statement, hence ten separate statements; course
     * rows already present get NULL in each new column.
     */
    public void ver10(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE course ADD COLUMN status TEXT");
        db.execSQL("ALTER TABLE course ADD COLUMN courseNotes TEXT");
        db.execSQL("ALTER TABLE course ADD COLUMN studRegPrefix TEXT");
        db.execSQL("ALTER TABLE course ADD COLUMN studRegCounter INTEGER");
        db.execSQL("ALTER TABLE course ADD COLUMN duration INTEGER");
        db.execSQL("ALTER TABLE course ADD COLUMN durationType TEXT");
        db.execSQL("ALTER TABLE course ADD COLUMN perDayCharges REAL");
        db.execSQL("ALTER TABLE course ADD COLUMN superCourseId INTEGER");
        db.execSQL("ALTER TABLE course ADD COLUMN superInstId INTEGER");
        db.execSQL("ALTER TABLE course ADD COLUMN parentCourseId INTEGER");

        ver11(db);

    }

    /**
     * These two tables declare no primary key, so rows with the same id are not rejected.
     */
    public void ver11(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS instmoduleapp(instModuleAppId INTEGER, restAction TEXT ,isMenu TINYINT ,sequence INTEGER ,remark TEXT ,name TEXT ,instituteId INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS permissionapp(permissionAppId INTEGER, instModuleAppId INTEGER ,restAction TEXT ,isMenu TINYINT ,sequence INTEGER ,defPermission TEXT,name TEXT )");


        ver12(db);
    }

    /**
     * The entry point onUpgrade uses; it does nothing but run the full rebuild.
     */
    public void ver12(SQLiteDatabase db) {

        fullScriptVer12(db);
    }
    /**
     * Drops every table the ver1 to ver11 chain creates and recreates the version 12 shape;
     * enquiry is dropped first, before college and medium, the tables its foreign keys name.
     */
    void fullScriptVer12(SQLiteDatabase db){


        db.execSQL("DROP TABLE IF EXISTS enquiry");
        db.execSQL("DROP TABLE IF EXISTS  profile");
        db.execSQL("DROP TABLE IF EXISTS  medium");
        db.execSQL("DROP TABLE IF EXISTS  course");
        db.execSQL("DROP TABLE IF EXISTS  college");
        db.execSQL("DROP TABLE IF EXISTS  smsprops");
        db.execSQL("DROP TABLE IF EXISTS  settings");
        db.execSQL("DROP TABLE IF EXISTS  pushnotif");
        db.execSQL("DROP TABLE IF EXISTS  batch");
        db.execSQL("DROP TABLE IF EXISTS  otsubject");
        db.execSQL("DROP TABLE IF EXISTS  ottopic");
        db.execSQL("DROP TABLE IF EXISTS  ottest");
        db.execSQL("DROP TABLE IF EXISTS  otquestion");
        db.execSQL("DROP TABLE IF EXISTS  ottestconfig");
        db.execSQL("DROP TABLE IF EXISTS  ottestresult");
        db.execSQL("DROP TABLE IF EXISTS  ottestquestion");
        db.execSQL("DROP TABLE IF EXISTS  ottestquestionresult");
        db.execSQL("DROP TABLE IF EXISTS  ottestcatdisplay");
        db.execSQL("DROP TABLE IF EXISTS  instformconfig");
        db.execSQL("DROP TABLE IF EXISTS  enquirysource");
        db.execSQL("DROP TABLE IF EXISTS  leadstatus");
        db.execSQL("DROP TABLE IF EXISTS  instmoduleapp");
        db.execSQL("DROP TABLE IF EXISTS  permissionapp");

        // Medium now has its own autoincrement id, so name is no longer a key and duplicate names
        // are accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS medium (mediumId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, instituteId INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS college (collegeId int(11) PRIMARY KEY, shortName TEXT,  name TEXT, instituteId INTEGER)");
        // Folds the ten columns that ver10 added into the CREATE statement and adds instituteId,
        // so a fresh database needs no ALTER steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS course (courseId int(11) PRIMARY KEY ," +
                "name TEXT ," +
                "fees REAL ," +
                "status TEXT ," +
                "courseNotes TEXT ," +
                "studRegPrefix TEXT ," +
                "studRegCounter INT(11) ," +
                "parentCourseId INT(11) ," +
                "duration INT(11) ," +
                "durationType TEXT ," +
                "perDayCharges REAL ," +
                "superCourseId INT(11) ," +
                "superInstId INT(11) ," +
                "instituteId INTEGER" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS profile (profileId integer PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, image TEXT, role TEXT, regNo TEXT, instituteId INTEGER)");



        // Only collegeId keeps a foreign key here; mediumName is plain text with no link to
        // medium.
        db.execSQL("CREATE TABLE IF NOT EXISTS enquiry(enquiryId integer PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "mobile TEXT NOT NULL," +
                        "guardianName TEXT," +
                        "guardianContactNo TEXT," +
                        "gender TEXT," +
                        "email TEXT," +
                        "courses TEXT," +
                        "address TEXT," +
                        "remark TEXT," +
                        "attenderUserId INTEGER," +
                        "committedFee REAL," +
                        "grossAmount REAL," +
                        "collegeId INTEGER," +
                        "enquirySource TEXT," +
                        "mediumName TEXT," +
                        "dateTime integer," +
                        "enquiryType TEXT, " +
                        "instituteId INTEGER, " +
                        "FOREIGN KEY (collegeId) REFERENCES college(collegeId) " +
                        ")");


        // settings was dropped just above, so the four default keys are inserted into an empty
        // table and cannot clash on the primary key; any value changed earlier is reset to these
        // defaults.
        db.execSQL(" CREATE TABLE IF NOT EXISTS settings(propertyName Text PRIMARY KEY NOT NULL, propertyValue TEXT) ");
        db.execSQL(" INSERT INTO settings(propertyName, propertyValue) VALUES   ('autoSyncStatus','true')  ,('timerRepeatInterval','900000')  ,('httpTimeoutRead','50000')  ,('httpTimeoutConnect','50000') ");

        // Unlike ver2, no welcome row is inserted, so pushnotif starts empty after a rebuild.
        db.execSQL("CREATE TABLE IF NOT EXISTS pushnotif(pushNotifId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT, body TEXT, `action` TEXT, data TEXT, msgDateTime INTEGER, instituteId INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS batch(batchId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "batchName TEXT," +
                "schedule TEXT ," +
                "remark TEXT," +
                "status TEXT," +
                "displayBatchName TEXT," +
                "batDisplayName TEXT," +
                "dateFrom INTEGER," +
                "dateTo INTEGER," +
                "instituteId INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS otsubject(otSubjectId INTEGER PRIMARY KEY," +
                "subject TEXT," +
                "remark TEXT," +
                "instituteId INTEGER," +
                "faculty TEXT," +
                "degreeId INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottopic(otTopicId INTEGER PRIMARY KEY," +
                "otSubjectId INTEGER NOT NULL," +
                "topic TEXT," +
                "remark TEXT," +
                "chapterId INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottest(ottestId INTEGER PRIMARY KEY," +
                "name TEXT," +
                "description TEXT," +
                "totalQuestion INTEGER," +
                "testMode TEXT," +
                "totalMarks REAL," +
                "totalDuration REAL," +
                "instituteId INTEGER," +
                "dateOftest TEXT," +
                "batchId INTEGER," +
                "thirdPartyUrl INTEGER," +
                "timeFrom INTEGER," +
                "timeTo INTEGER," +
                "passingMarks INTEGER" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS otquestion(otQuestionId INTEGER PRIMARY KEY," +
                "otTopicId INTEGER," +
                "difficultyLevel TEXT," +
                "question TEXT," +
                "opA TEXT," +
                "opB TEXT," +
                "opC TEXT," +
                "opD TEXT," +
                "opE TEXT," +
                "opF TEXT," +
                "opG TEXT," +
                "opH TEXT," +
                "opI TEXT," +
                "opJ TEXT," +
                "hintText TEXT," +
                "selectionType TEXT," +
                "otAns TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottestquestion(ottestQuestionId INTEGER PRIMARY KEY," +
                "otTestId INTEGER NOT NULL," +
                "otQuestionId INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottestconfig(ottestConfigId INTEGER PRIMARY KEY,ottestId INTEGER NOT NULL,availability TEXT,availabilityStart INTEGER,availabilityEnd INTEGER,attempt INTEGER,testInstruction TEXT,displayQuePerPage INTEGER,ansMandatory INTEGER,ansInstantReview INTEGER,overallTestSetting INTEGER,overallTestTime REAL,overallTestQueCorrect REAL,overallTestQueNegative REAL,perQuestionSetting INTEGER,perQuestionMin REAL,perQuestionCorrect REAL,perQuestionNegative REAL,randomize TEXT,ansChange INTEGER,ansRandom INTEGER,categoryWiseDisplay INTEGER,resultScorePoints INTEGER,resultScrorePercentage INTEGER,feedback INTEGER,questiongraded INTEGER,resultQuestionCorrect INTEGER,resultQuestionIncorrect INTEGER,resultCategoryWise INTEGER,passFeedback TEXT,email INTEGER,emailScorePoint INTEGER,emailScorePercentage INTEGER,emailFeedback INTEGER,emailResultCategory INTEGER,questionLimit INTEGER,resume INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottestresult(ottestResultId INTEGER PRIMARY KEY,ottestAssignId INTEGER NOT NULL,totalCorrect INTEGER,totalWrong INTEGER,point REAL,outofPoint REAL,startTest INTEGER,endTest INTEGER,notAttempt INTEGER,totalQuestion INTEGER,duration REAL,result TEXT,rank INTEGER,comment TEXT,attendance TEXT,status TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottestquestionresult(ottestQuestionResultId INTEGER PRIMARY KEY,ottestResultId INTEGER NOT NULL,otQuestionId INTEGER NOT NULL,otAnsByUser TEXT,otCorrect TEXT,optSequesnce TEXT,queStartTime INTEGER,queEndTime INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ottestcatdisplay(ottestCatDisplayId INTEGER PRIMARY KEY,ottestConfigId INTEGER NOT NULL,otSujectId INTEGER NOT NULL,timePerQuestion REAL,sequence INTEGER,correctAnsPerQuestion REAL,negativeAnsPerQuestion REAL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS instformconfig(instFormConfigId INTEGER PRIMARY KEY AUTOINCREMENT,propName TEXT NOT NULL,propValue TEXT NOT NULL,formName TEXT,instituteId INTEGER,remark TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS enquirysource(enquirySourceId INTEGER PRIMARY KEY,name TEXT NOT NULL,remark TEXT NOT NULL,instituteId INTEGER)");
        // def is NOT NULL with no default, so every insert into leadstatus must set it.
        db.execSQL("CREATE TABLE IF NOT EXISTS leadstatus(leadStatusId INTEGER PRIMARY KEY,name TEXT ,color TEXT ,status TEXT ,instituteId INTEGER,def TINYINT NOT NULL )");

        db.execSQL("CREATE TABLE IF NOT EXISTS instmoduleapp(instModuleAppId INTEGER, restAction TEXT ,isMenu TINYINT ,sequence INTEGER ,remark TEXT ,name TEXT ,instituteId INTEGER)");
        // Same shape as in ver11 plus instituteId.
        db.execSQL("CREATE TABLE IF NOT EXISTS permissionapp(permissionAppId INTEGER, instModuleAppId INTEGER ,restAction TEXT ,isMenu TINYINT ,sequence INTEGER ,defPermission TEXT,name TEXT, instituteId INTEGER )");

    }


    /**
     * Returns a two-element list: index 0 holds the result cursor, left on its first row, or null;
     * index 1 holds a one-column status cursor. For example, right after a rebuild, "SELECT * FROM
     * settings" gives a four-row cursor at index 0 and "Success" at index 1, while an invalid
     * query gives null at index 0 and the error text at index 1. The caller owns the cursor at
     * index 0 and closes it.
     */
    public ArrayList< Cursor> getData(String Query){
        // Opening the database here can itself trigger onCreate or onUpgrade if that has not
        // happened yet.
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // Callers must read the status column by this exact name, "mesage".
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Both slots are filled with null first so that set(0) and set(1) below work; set on an
        // empty list would throw IndexOutOfBoundsException.
        alc.add(null);
        alc.add(null);

        try{
            String maxQuery = Query ;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success"});
            // "Success" is recorded before getCount runs, so if getCount throws, the status cursor
            // ends up with two rows: "Success" followed by the error text.
            alc.set(1,Cursor2);
            if (c!=null && c.getCount()>0){
                //if c has rows move cursor to first row
                alc.set(0,c);
                // Positions the cursor on the first row so the caller can read it without moving
                // it first.
                c.moveToFirst();
            } else if (c!=null){
                // A cursor with no rows is closed and index 0 stays null, so callers tell an empty
                // result by checking for null rather than by counting rows.
                c.close();
            }
            return alc ;
        }catch (SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+sqlEx.getMessage()});
            alc.set(1,Cursor2);
            return alc;
        }catch (Exception ex){
            // Any other exception gets the same handling, so callers always get the same two-slot
            // shape back.
            Log.d("printing exception", ex.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+ex.getMessage()});
            alc.set(1,Cursor2);
            return alc;
        }

    }




}
