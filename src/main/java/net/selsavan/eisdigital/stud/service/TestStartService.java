/*
 * Reads and updates the locally stored online test while a student takes it: it fetches the latest
 * test, config and result rows, records per-question start and end times and answers, checks an
 * answer against the stored key, and works out the time left on resume. Each DAO is built in the
 * constructor but opened only by open(), alongside the base connection that getDB() exposes for
 * the raw SQL here. Remaining time is carried as a number in minutes.seconds form, where the two
 * digits after the point are seconds, not a decimal fraction.
 */
package net.selsavan.eisdigital.stud.service;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.mobile.domain.TestQuestionDataRest;
import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.dao.InstFormConfigDao;
import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.stud.dao.OtQuestionDao;
import net.selsavan.eisdigital.stud.dao.OttestConfigDao;
import net.selsavan.eisdigital.stud.dao.OttestDao;
import net.selsavan.eisdigital.stud.dao.OttestQuestionDao;
import net.selsavan.eisdigital.stud.dao.OttestQuestionResultDao;
import net.selsavan.eisdigital.stud.dao.OttestResultDao;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class TestStartService extends BaseService {

    Context context;

    private OttestDao ottestDao;
    private OtQuestionDao otQuestionDao;
    private OttestQuestionDao ottestQuestionDao;
    private OttestConfigDao ottestConfigDao;
    private OttestResultDao ottestResultDao;
    private OttestQuestionResultDao ottestQuestionResultDao;
    private InstFormConfigDao instFormConfigDao;

    public TestStartService(Context context) {
        super(context);
        this.context = context;
        this.initServices();
    }

    /**
     * Only constructs the DAOs on the shared context; opening them is left to open().
     */
    private void initServices() {
        ottestDao = new OttestDao(context);
        otQuestionDao = new OtQuestionDao(context);
        ottestQuestionDao = new OttestQuestionDao(context);
        ottestConfigDao = new OttestConfigDao(context);
        ottestResultDao = new OttestResultDao(context);
        ottestQuestionResultDao = new OttestQuestionResultDao(context);
        instFormConfigDao = new InstFormConfigDao(context);
    }

    @Override
    public void open(){
        // Opens the base connection first, then each DAO in turn; the raw SQL methods below go
        // through getDB() from the base.
        super.open();
        ottestDao.open();
        otQuestionDao.open();
        ottestQuestionDao.open();
        ottestConfigDao.open();
        ottestResultDao.open();
        ottestQuestionResultDao.open();
        instFormConfigDao.open();
    }

    public Ottest getOttest(){
        List<Ottest> ottestList = ottestDao.findAll();
        if(ottestList!=null && ottestList.size()>0){
            // Takes the last row in the order findAll returns as the current one, or null when
            // there are none; the config and result getters below follow the same rule.
            return ottestList.get(ottestList.size() - 1);
        }
        return null;
    }

    public Ottestconfig getOttestConfig(){
        List<Ottestconfig> ottestConfigList = ottestConfigDao.findAll();
        if(ottestConfigList!=null && ottestConfigList.size()>0){
            return ottestConfigList.get(ottestConfigList.size() - 1);
        }
        return null;
    }

    public Ottestresult getOttestResult(){
        List<Ottestresult> ottestResultList = ottestResultDao.findAll();
        if(ottestResultList!=null && ottestResultList.size()>0){
            return ottestResultList.get(ottestResultList.size() - 1);
        }
        return null;
    }

    public Otquestion getOtQuestion(Integer otQuestionId){
        Otquestion otquestion = otQuestionDao.findById(otQuestionId);
        return otquestion;
    }

    public Ottestquestionresult getOttestQuestionResult(Integer ottestQuestionResultId){
        return ottestQuestionResultDao.findById(ottestQuestionResultId);
    }

    public List<Ottestquestionresult> getOttestQuestionResultsAll(){
        return ottestQuestionResultDao.findAll();
    }

    /**
     * Subject ids live in form-config rows written by TestSyncService.saveTestData, keyed as
     * otQuestion plus the id, so question 42 looks up property otQuestion42 for the institute in
     * LoginActivity.INST_ID. Returns null when no row or an empty value is found; a non-numeric
     * value throws NumberFormatException from the Integer constructor.
     */
    public Integer findSubjectIdByQuestion(Integer otQuestionId) {
        InstFormConfigDomain instFormConfigDomain =
                instFormConfigDao.findByFormAndProperty("onlineTest", "otQuestion"+otQuestionId, LoginActivity.INST_ID);
        if(instFormConfigDomain!=null && StringUtility.isNotEmpty(instFormConfigDomain.getPropValue())){
                return new Integer(instFormConfigDomain.getPropValue());
        }
        return null;
    }

    public void updateOtQuestiontestResultStartTm(Ottestquestionresult ottestquestionresult) {
        List<Object> bindList = new ArrayList<>();
                // Bind values are added in the same order as the two placeholders: start time,
                // then row id.
                bindList.add(ottestquestionresult.getQueStartTime());
                bindList.add(ottestquestionresult.getOttestQuestionResultId());
        String update = " UPDATE ottestquestionresult " +
                        "    SET queStartTime=? " +
                        "    WHERE ottestQuestionResultId =? ";
        getDB().execSQL(update,bindList.toArray());
    }

    public void updateOttestResultEndTime(Ottestresult ottestresult){
        List<Object> bindList = new ArrayList<>();
                // The end time is stored as milliseconds, converted by DateUtility, not as a date
                // value.
                bindList.add(DateUtility.dateToMillisec(ottestresult.getEndTest()));
                bindList.add(ottestresult.getOttestResultId());
        String update = " UPDATE ottestresult " +
                        "    SET endTest=? " +
                        "    WHERE ottestResultId =? ";
        getDB().execSQL(update,bindList.toArray());
    }

    //TimePerQuestion
    public Float getQueTimeForGroupWise(Integer subjectId, Integer ottestParentid){
        StringBuilder sql = new StringBuilder();
                     sql.append(" SELECT otcd.timePerQuestion ");
                     sql.append("    FROM ottestcatdisplay otcd ");
                     sql.append("    WHERE otcd.ottestConfigId="+ottestParentid);
                     sql.append("    AND otcd.otSujectId="+subjectId);
                     // Rows are sorted by descending display id and the loop breaks after the
                     // first, so the newest matching row wins; 0 is returned when nothing matches.
                     sql.append("    ORDER BY ottestCatDisplayId DESC ");
        Cursor cursor = getDB().rawQuery(sql.toString(), null);
        Float timePerQue = 0f;
        while (cursor.moveToNext()) {
            timePerQue=cursor.getFloat(0);
            break;
        }
        cursor.close();
        return timePerQue;
    }

    public void updateTQResult(Ottestquestionresult ottestquestionresult){
        List<Object> bindList = new ArrayList<>();
        StringBuilder update =  new StringBuilder();
        // A blank or whitespace-only answer clears the stored answer and marks otCorrect as 3;
        // getOtAnsByUser must not be null here.
        if(ottestquestionresult.getOtAnsByUser().trim().equals("")){
            update.append(" UPDATE ottestquestionresult ");
            update.append("   SET otAnsByUser = NULL ");
            update.append(",otCorrect = 3 ");
        }else{
            update.append(" UPDATE ottestquestionresult ");
            update.append("   SET otAnsByUser = ? " );
            bindList.add(ottestquestionresult.getOtAnsByUser());
            // The answer is bound as a parameter, while otCorrect is written into the SQL text
            // from the object's value.
            update.append(",otCorrect = "+ottestquestionresult.getOtCorrect()+" ");
        }
        update.append("       ,queEndTime = ? ");
        update.append("    WHERE ottestQuestionResultId = ?");
                // These two always follow the optional answer binding, matching the placeholder
                // order in either branch.
                bindList.add(ottestquestionresult.getQueEndTime());
                bindList.add(ottestquestionresult.getOttestQuestionResultId());
        getDB().execSQL(update.toString(),bindList.toArray());
    }

    public Boolean testMyAns(String ansByUser, Integer queId){
        Otquestion otquestion = otQuestionDao.findById(queId);
        // Both strings are #-separated lists; comparing sorted, blank-free lists makes the check
        // order-insensitive, so user input b#a# matches key a#b as [a, b] on both sides. Entries
        // are not trimmed, so " a" and "a" differ, and the question must exist since its key is
        // read without a null check.
        String[] arrAnsByUsr = ansByUser.split("#");
        String[] arrOtAns = otquestion.getOtAns().split("#");
        List<String> listAnsByUser = converArraysofStringtoList(arrAnsByUsr);
        List<String> listOtAns = converArraysofStringtoList(arrOtAns);
        if(listAnsByUser.toString().equals(listOtAns.toString()))
            return true;
        return false;
    }

    /**
     * Drops entries that are empty after trimming, keeps the rest untrimmed, then sorts them in
     * natural string order.
     */
    private List<String> converArraysofStringtoList(String[] arrstr){
        List<String> list = new ArrayList<>();
        for (String str: arrstr) {
            if(str.trim().length()>0)
                list.add(str);
        }
        Collections.sort(list);
        return list;
    }

    public List<Integer> getAnsweredQuestionSRNo(Integer ottestResultId){
        StringBuilder sql = new StringBuilder();
                     sql.append(" SELECT otAnsByUser ");
                     sql.append(" FROM ottestquestionresult otqr ");
                     sql.append("   WHERE otqr.ottestResultId="+ottestResultId);
                     sql.append(" ORDER BY otqr.ottestQuestionResultId ASC ");
        Cursor cursor = getDB().rawQuery(sql.toString(), null);
        List<Integer> slnoList = new ArrayList<>();
        Integer srno = 0;
        while (cursor.moveToNext()) {
            ++srno;
            // Rows are numbered from 1 in ascending result-id order and only those with a
            // non-null, non-empty answer are kept; answers [x, null, "", y] give [1, 4].
            if(cursor.isNull(0) || cursor.getString(0).equals("")){

            }else{
                slnoList.add(srno);
            }
        }
        cursor.close();
        return slnoList;
    }

    public TestQuestionDataRest prepareTestQuestionDataRest(){
        // Bundles the latest test, config and result with every question result row, using the
        // last-row rule of the getters.
        TestQuestionDataRest rest = new TestQuestionDataRest();
        rest.setOttest(getOttest());
        rest.setOttestConfig(getOttestConfig());
        rest.setOttestResult(getOttestResult());
        rest.setOttestQuestionResults(getOttestQuestionResultsAll());
        return rest;
    }

    /**
     * Only rows with a real end time are read (SQL null, empty and the text null are filtered
     * out), and the smallest HH:MM:SS value among them is kept, comparing hour, then minute, then
     * second.
     */
    public double findRemainingTimeForResume(Integer ottestResultId){
        try {
            StringBuilder sql = new StringBuilder();
                    sql.append("  SELECT  ");
                    sql.append("  queStartTime ");
                    sql.append("  ,queEndTime ");
                    sql.append("  FROM ottestquestionresult ");
                    sql.append("  WHERE queEndTime IS NOT NULL ");
                    sql.append("  AND queEndTime !='' ");
                    sql.append("  AND queEndTime !='null' ");
                    sql.append("  AND ottestResultId="+ottestResultId);
            Cursor cursor = getDB().rawQuery(sql.toString(), null);
            Map<String, Integer> map = new HashMap<>();
                                                map.put("hour", 0);
                                                map.put("minute", 0);
                                                map.put("second", 0);
            // The first parsed row seeds the minimum so later rows are compared against a real
            // value rather than the zero defaults.
            Boolean firstTime = true;
            try {
            while (cursor.moveToNext()) {
                String timeStr="00:00:00";
                if (cursor.isNull(1) || cursor.getString(1).equals("")) {

                } else {
                    timeStr = cursor.getString(1);
                    String[] arr = timeStr.split(":");
                    int hour = Integer.parseInt(arr[0]);
                    int minute = Integer.parseInt(arr[1]);
                    int second = Integer.parseInt(arr[2]);
                    if(firstTime){
                        firstTime=false;
                        map.put("hour", hour);
                        map.put("minute", minute);
                        map.put("second", second);
                    }else{
                        if(hour<map.get("hour")){
                            map.put("hour", hour);
                            map.put("minute", minute);
                            map.put("second", second);
                        }
                        else if(hour==map.get("hour")
                                && minute < map.get("minute")){
                            map.put("hour", hour);
                            map.put("minute", minute);
                            map.put("second", second);
                        }
                        else if(hour==map.get("hour")
                                && minute==map.get("minute")
                                && second < map.get("second")){
                            map.put("hour", hour);
                            map.put("minute", minute);
                            map.put("second", second);
                        }
                    }
                }
            }
            } finally {
                cursor.close();
            }
            Integer hour = map.get("hour");
            Integer minute = map.get("minute");
            Integer second = map.get("second");
            Float totalmin = new Float(hour)*60+minute;
            // Converts to minutes.seconds: 01:12:05 gives 72 minutes plus .05, so 72.05; seconds
            // below 10 are zero-padded to keep two digits after the point.
            Float secondPart = new Float("."+(second<10 ? "0" : "")+second);
            Float fullTime = totalmin+secondPart;
            // A zero result, from no qualifying rows or an all-zero time, falls back to the stored
            // config and result times.
            if(fullTime==0){
                return getRemainingTime(getOttestConfig());
            }
            return fullTime;
        }catch (Exception e){

        }
        // Any exception, such as a malformed time string, ends here and yields 1.
        return 1;
    }

    /**
     * Starts from the overall test time (0 when unset) and, when the result has both a start and
     * an end, subtracts the elapsed time in minutes.seconds form; otherwise the overall time is
     * returned as is. Both ottestConfig and getOttestResult() must be non-null.
     */
    public double getRemainingTime(Ottestconfig ottestConfig) {
        double remainingTime = 0;
        if (ottestConfig.getOverallTestTime() != null) {
            remainingTime = ottestConfig.getOverallTestTime();
        } else {
            remainingTime = 0;
        }
        Float ovTesTime = (float) remainingTime;
        Ottestresult ottestResult = getOttestResult();
        if (ottestResult.getStartTestDTDur() != null && ottestResult.getEndTestDTDur() != null) {
            long timeMilliSecond = TimeUtility.getDurationbwDateInMin(ottestResult.getStartTestDTDur(), ottestResult.getEndTestDTDur());
            // The duration value is divided by 1000, so it is taken as milliseconds: 125000 gives
            // 125 s, then min 2 and sec 5, formatted as 2.05.
            double diffTimeSec = timeMilliSecond / 1000.0;
            double sec = ((int) diffTimeSec % 60);
            int min = (int) (diffTimeSec / 60.0);
            String minSecStr = min+"."+ (sec<10 ? "0" : "") + ((int) sec);
            Float diffMinSec = new Float(minSecStr);
            // The duration set on the result is capped at the overall test time.
            if(diffMinSec>=ovTesTime)
                ottestResult.setDuration(ovTesTime);
            else
                ottestResult.setDuration(diffMinSec);

            remainingTime = ovTesTime - diffMinSec;
            double temp = remainingTime-((int) remainingTime);
            // Handles the base-60 borrow: 30 - 2.05 gives 27.95, whose .95 is not a valid seconds
            // part, so subtracting .4 yields 27.55, meaning 27 minutes 55 seconds.
            if(temp>=0.6){
                remainingTime = remainingTime-0.4;
            }
            // Cuts float noise such as 27.5500001 down to two digits after the point.
            remainingTime = formatFloatDataTwoDigit(remainingTime);
        }
        return remainingTime;
    }

    /**
     * Truncates rather than rounds, by splitting Double.toString on the point: 27.549 becomes
     * 27.54. The Float returned is widened back to double by the caller.
     */
    private Float formatFloatDataTwoDigit(Double f) {
        Float fnew = 0f;
        String[] arrmin = f.toString().split("\\.");
        if(arrmin[1].length()>2)
            arrmin[1] = arrmin[1].substring(0,2);
        String strFmin = arrmin[0]+"."+arrmin[1];
        fnew = new Float(strFmin);
        return fnew;
    }

}
