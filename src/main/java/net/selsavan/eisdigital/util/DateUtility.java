/*
 * Static helpers convert between Date, java.sql.Date, epoch milliseconds and text in several fixed
 * patterns, with dd/MM/yyyy for display and yyyy/MM/dd or yyyy-MM-dd for storage, and they do
 * calendar arithmetic such as day, month and year offsets, month bounds and day-by-day ranges. No
 * state is shared between calls: each formatter or Calendar is created inside the method that uses
 * it, so the methods can be called in any order. Many methods pass through dateToString and
 * stringToDate, which makes dd/MM/yyyy the link between stored and displayed forms. Most parse
 * failures are logged and turned into null, an empty string or "Error", though a few methods let
 * ParseException reach the caller. Formatting uses the default locale and time zone, except for
 * the English month output in toMonthNameAndDate.
 */
package net.selsavan.eisdigital.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtility {

    /**
     * Tag for the parse-failure messages that are logged at info or error level.
     */
    private static final String LOG_TAG = "EISDIG_DateUtility";


    /**
     * Null in gives null out; otherwise the day, month and four-digit year are zero-padded, e.g.
     * the 5th of March 2021 gives 05/03/2021.
     */
    public static String dateToString(Date date) {
        SimpleDateFormat sdf = null;
        String dateString = null;
        if (date != null) {
            // A new formatter is built on every call, because SimpleDateFormat holds mutable state
            // and is not thread-safe.
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            dateString = sdf.format(date);
        }

        return dateString;
    }

    /**
     * The date must be non-null because there is no null guard here. The month is abbreviated in
     * the default locale and there are no separators, e.g. 05Mar2021 in English.
     */
    public static String dateToStringInDDMMMYYYY(Date date) {
        SimpleDateFormat sdf = null;
        String dateString = null;
        sdf = new SimpleDateFormat("ddMMMyyyy");
        dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Keeps the exact millisecond instant, including the time of day; null maps to null.
     */
    public static java.sql.Date dateToSQLDate(Date date) {
        java.sql.Date sqlDate = null;

        if (date == null) {
            return null;
        }
        sqlDate = new java.sql.Date(date.getTime());

        return sqlDate;
    }

    /**
     * Fills each time field that is zero from the current clock, so a midnight date becomes that
     * same day at the current time.
     */
    public static java.sql.Date dateToSQLDateForEnquiry(Date date) {
        java.sql.Date sqlDate = null;

        if (date == null) {
            return null;
        }

        Date currentDate = new Date();
        // Works on a copy so that the setters below leave the caller's Date unchanged.
        date = new Date(date.getTime());

        // Each field is tested separately: with the clock at 14:25:07, midnight becomes 14:25:07,
        // while 09:00:30 becomes 09:25:30 because only its minutes are zero.
        if (date.getHours() == 0) {
            date.setHours(currentDate.getHours());
        }
        if (date.getMinutes() == 0) {
            date.setMinutes(currentDate.getMinutes());
        }

        if (date.getSeconds() == 0) {
            date.setSeconds(currentDate.getSeconds());
        }

        sqlDate = new java.sql.Date(date.getTime());

        return sqlDate;
    }

    /**
     * Null or blank text returns null, and so does text that fails to parse. The formatter is
     * lenient by default, so an out-of-range day such as 32/01 rolls into February instead of
     * failing.
     */
    public static Date stringToDate(String dateString) {
        Date date = null;
        if (dateString != null && !dateString.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {

                Log.i(LOG_TAG, pe + "");
            }
        }
        return date;
    }

    /**
     * Same contract as stringToDate, but reads yyyy-MM-dd text.
     */
    public static Date stringToDate1(String dateString) {
        Date date = null;
        if (dateString != null && !dateString.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {

                Log.i(LOG_TAG, pe + "");
            }
        }
        return date;
    }


    /**
     * Reads the slash-separated yyyy/MM/dd storage form; blank, null or unparsable input gives
     * null.
     */
    public static Date databaseStringToDate(String dateString) {
        Date date = null;
        if (dateString != null && !dateString.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {

                Log.i(LOG_TAG, pe + "");
            }
        }
        return date;
    }

    /**
     * Turns dd/MM/yyyy display text into yyyy/MM/dd by parsing it through stringToDate, so blank
     * or bad input returns null instead of throwing.
     */
    public static String stringToDateInDataBase(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = stringToDate(dateString);
        if (date == null) {
            return null;
        }
        String dateInDataBase = sdf.format(date);
        return dateInDataBase;
    }

    /**
     * Takes the same path as stringToDateInDataBase but emits yyyy-MM-dd, e.g. 05/03/2021 becomes
     * 2021-03-05.
     */
    public static String stringToDateInDataBaseFmt(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = stringToDate(dateString);
        if (date == null) {
            return null;
        }
        String dateInDataBase = sdf.format(date);
        return dateInDataBase;
    }

    /**
     * The date must be non-null; this produces the text that databaseStringToDate reads back.
     */
    public static String dateToStringInDataBase(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * Space-separated, with the month name taken from the default locale, e.g. 05 Mar 2021 in
     * English.
     */
    public static String toDDMMMyyyy(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(date);
    }

    /**
     * Drops the time of day by formatting to dd/MM/yyyy and parsing back, which gives local
     * midnight of the same day. A null date comes back as null, because both helpers map null to
     * null.
     */
    public static Date getOnlyDate(Date date) {
        String dateString = DateUtility.dateToString(date);
        Date onlyDate = DateUtility.stringToDate(dateString);
        return onlyDate;
    }

    /**
     * The range includes both ends and is returned newest first: year 2020 with 2 years before and
     * 1 after gives 2021, 2020, 2019, 2018.
     */
    public static List<Integer> getYearsList(Date date, int yearsBefore, int yearsAfter) {

        int year;

        // Setting date to a calendar instance
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // As we require year only, so we need to get only year from date
        year = calendar.get(Calendar.YEAR);

        List<Integer> yearsList = new ArrayList<>();

        // looping through years from yearsBefore years before given year till yearsAfter years after given year
        // and keeping this information in years list
        for (int y = (year - yearsBefore); y <= (year + yearsAfter); y++) {
            yearsList.add(y);
        }

        // reversing the list, so last year will be on top
        Collections.reverse(yearsList);

        return yearsList;
    }

    /**
     * Returns null when the dd/MM/yyyy text is blank or cannot be parsed.
     */
    public static Integer getYearFromStringDate(String stringDate) {
        Date date = stringToDate(stringDate);
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * The month is Calendar's zero-based value, so text for March gives 2, not 3.
     */
    public static Integer getMonthFromStringDate(String stringDate) {
        Date date = stringToDate(stringDate);
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    //Method given date with x dates back
    public static Date GetBackDate(Date date, int x) {

        // Calendar.add carries across month and year borders, e.g. going 2 days back from the 1st
        // of March lands on the second-to-last day of February. The time of day is kept, and a
        // negative x moves forward.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -x);
        return cal.getTime();
    }

    /**
     * Counterpart of GetBackDate that adds x days and keeps the time of day.
     */
    public static Date getFutureDate(Date date, int x) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, +x);
        return cal.getTime();
    }

    /**
     * Compares only month and day and ignores the year, so a date from any year that falls on
     * today's day and month returns true.
     */
    public static boolean matchTodayDate(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);

        Calendar curr = Calendar.getInstance();
        curr.setTime(new Date());

        int curMonth = curr.get(Calendar.MONTH);
        int curDay = curr.get(Calendar.DAY_OF_MONTH);

        int dateMonth = c1.get(Calendar.MONTH);
        int dateDay = c1.get(Calendar.DAY_OF_MONTH);

        if (curMonth == dateMonth && curDay == dateDay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * month is zero-based, and the result is dd/MM/yyyy text for day 1 and for the month's last
     * day. The maximum is read after moving to day 1, so it reflects the requested month: month 1
     * in a leap year gives 01/02 and 29/02 of that year.
     */
    public static String[] getFirstAndLastDate(int month, int year) {
        String[] monthStartAndEnd = new String[2];
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        monthStartAndEnd[0] = sdf.format(calendar.getTime());
        calendar.set(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthStartAndEnd[1] = sdf.format(calendar.getTime());
        return monthStartAndEnd;
    }

    /**
     * Same day-and-month test as matchTodayDate, but a null date returns false instead of failing.
     */
    public static boolean isBirthday(Date dateOfBirth) {
        if (dateOfBirth == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(dateOfBirth);
        if (today.get(Calendar.DAY_OF_MONTH) == birthday.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * Null date gives null. The pattern goes straight to SimpleDateFormat, which throws
     * IllegalArgumentException if the pattern is invalid.
     */
    public static String dateToString(Date date, String dateFormat) {
        SimpleDateFormat sdf = null;
        String dateString = null;
        if (date != null) {
            sdf = new SimpleDateFormat(dateFormat);
            dateString = sdf.format(date);
        }

        return dateString;
    }

    //Method given date with x days ahead
    public static Date getNextDate(Date date, int x) {

        // Calendar.add treats DAY_OF_YEAR as a plain day count and rolls across year ends, so the
        // result matches getFutureDate.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, x);
        return cal.getTime();
    }

    /**
     * Walks day by day from startDate to endDate, both included, and collects each day whose
     * weekday matches the English name in sameDate, compared without regard to case; an unknown
     * name gives an empty list. The loop compares full timestamps, so if endDate has an earlier
     * time of day than startDate, the last calendar day is not visited.
     */
    public static List<Date> getAllSameDateBetweenDateRange(Date startDate, Date endDate, String sameDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        // getTime returns a new Date on each call, so the later add calls on startCal do not
        // change entries already in the list.
        List<Date> sameDayList = new ArrayList<>();

        while (endCal.after(startCal) || endCal.equals(startCal)) {

            if (sameDate.equalsIgnoreCase("Monday")) {
                // Calendar numbers the weekdays from Sunday = 1 to Saturday = 7, so Monday is 2.
                if (startCal.get(Calendar.DAY_OF_WEEK) == 2) {
                    //this is monday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Tuesday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 3) {
                    //this is tuesday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Wednesday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 4) {
                    //this is wednesday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Thursday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 5) {
                    //this is thursday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Friday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 6) {
                    //this is friday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Saturday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 7) {
                    //this is saturday
                    sameDayList.add(startCal.getTime());
                }
            } else if (sameDate.equalsIgnoreCase("Sunday")) {
                if (startCal.get(Calendar.DAY_OF_WEEK) == 1) {
                    //sunday
                    sameDayList.add(startCal.getTime());
                }
            }

            // This line increases the startCal time by one day, so we can cycle through the remainder of the startCal and endCal.
            // The loop ends once startCal has passed endCal.
            startCal.add(Calendar.DATE, 1);
        }

        return sameDayList;
    }

    /**
     * fDate is always included, even when it is not before lDate; after that one day is added at a
     * time while the current day is still before lDate. The time of day comes from fDate, so with
     * fDate at 10:00 and lDate at 09:00 two days later, the list has three entries and the last is
     * one hour past lDate.
     */
    public static List<Date> allDateBetweenTwoDate(Date fDate, Date lDate) throws Exception {
        List<Date> dates = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fDate);

        dates.add(calendar.getTime());
        while (calendar.getTime().before(lDate)) {
            calendar.add(Calendar.DATE, 1);
            dates.add(calendar.getTime());
        }
        return dates;
    }

    /**
     * month is zero-based and the current time of day is kept. A date past the month's end first
     * rolls the lenient calendar forward: month 1 with date 31 lands in March, so the result is
     * March 31.
     */
    public static Date getLastDate(Integer year, Integer month, Integer date) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * Moves to day 1 of the month picked by year, month and date. It uses the same zero-based
     * month and rollover as getLastDate and keeps the current time of day.
     */
    public static Date getFirstDate(Integer year, Integer month, Integer date) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));
        return cal.getTime();
    }

    /**
     * Only the day field is reset to 1; the current time of day is kept.
     */
    public static Date getFirstDateOfCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static String getFirstDateOfCurrentMonthStr() {
        return dateToString(getFirstDateOfCurrentMonth());
    }

    /**
     * Parses a month abbreviation in the default locale and returns the zero-based month, e.g. Mar
     * gives 2 in English. Text it cannot recognise throws ParseException to the caller.
     */
    public static int getMonth(String monthAbbreviation) throws ParseException {
        int monthNumber;
        Date date = new SimpleDateFormat("MMM").parse(monthAbbreviation);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        monthNumber = cal.get(Calendar.MONTH);

        return monthNumber;
    }

    /**
     * Parses 24-hour yyyy-MM-dd HH:mm:ss text to epoch milliseconds in the default time zone; text
     * that cannot be parsed returns null.
     */
    public static Long getDateTimeInLong(String dateString) {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long date_time = null;
        try {
            date_time = sdf.parse(dateString).getTime();
        } catch (ParseException pe) {

            Log.i(LOG_TAG, pe + "");
            return null;
        }
        return date_time;
    }

    /**
     * Counts from today rather than from a given date; a negative Day moves back, and the result
     * is dd/MM/yyyy.
     */
    public static String getIntervalDate(Integer Day) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        calendar.add(Calendar.DATE, Day);
        String startDate = sdf.format(calendar.getTime());
        return startDate;
    }

    /**
     * Same as the one-argument form, but counts from the given date.
     */
    public static String getIntervalDate(Integer interval, Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, interval);
        String endDate = dateToString(cal.getTime());
        return endDate;
    }

    /**
     * Calendar.add clamps to the last valid day, so the 31st plus one month lands on the 30th, or
     * on February's last day, instead of spilling into the next month.
     */
    public static String getIntervalMonth(Integer interval, Date dueDate) {
        // Setting date to a calendar instance
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        cal.add(Calendar.MONTH, interval);
        String nextDate = dateToString(cal.getTime());
        return nextDate;
    }

    /**
     * Uses the same clamping, so 29 February plus one year gives 28 February.
     */
    public static String getIntervalYear(Integer interval, Date dueDate) {
        // Setting date to a calendar instance
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        cal.add(Calendar.YEAR, interval);
        String nextDate = dateToString(cal.getTime());
        return nextDate;
    }

    /**
     * Compares the first date with the second and returns After, Before or Equal, or Error when
     * parsing fails. The three tests cannot both be true, so at most one assignment takes effect,
     * and both parse to midnight, so Equal means the same day.
     */
    public static String compareTwoDate(String syncDate, String deliveryDate) {
        String dateEqual = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date syncDateMsec = sdf.parse(syncDate);
            Date deliveryDateMsec = sdf.parse(deliveryDate);
            if (syncDateMsec.after(deliveryDateMsec)) {
                dateEqual = "After";
            }
            if (syncDateMsec.before(deliveryDateMsec)) {
                dateEqual = "Before";
            }
            if (syncDateMsec.equals(deliveryDateMsec)) {
                dateEqual = "Equal";
            }
        } catch (ParseException pe) {

            Log.i(LOG_TAG, pe + "");
            return "Error";
        }

        return dateEqual;
    }

    /**
     * month must be 0 to 11, matching Calendar.MONTH; any other value throws
     * ArrayIndexOutOfBoundsException. The names are fixed English and do not depend on locale.
     */
    public static String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr",
                "May", "Jun", "Jul", "Aug",
                "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    /**
     * Renders epoch milliseconds as dd/MM/yyyy in the default time zone; a null argument fails
     * when it is unboxed.
     */
    public static String LongMilliSecondToDate(Long milliSeconds) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Same as LongMilliSecondToDate, but the caller supplies the pattern.
     */
    public static String longMilliSecondToDateTime(Long milliSeconds, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * A null argument throws NullPointerException on unboxing, and the catch turns that into a
     * null result.
     */
    public static Date longMilliSecondToDate(Long milliSeconds) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            Date date = calendar.getTime();
            return date;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Parses dd-MMM-yy text with the month abbreviated in the default locale. SimpleDateFormat
     * places the two-digit year between 80 years before and 20 years after now. Returns null when
     * parsing fails.
     */
    public static Long stringDateToLong(String date) {
        Long dateLong = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yy");
            dateLong = f.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateLong;
    }

    /**
     * Takes dd/MM/yyyy text and returns the English month abbreviation and day, e.g. 05/03/2021
     * gives Mar 05; parse failures reach the caller.
     */
    public static String toMonthNameAndDate(String shortMonthName) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(sdf.parse(shortMonthName));
    }

    /**
     * Converts yyyy-MM-dd text to dd/MM/yyyy; any exception gives an empty string rather than
     * null.
     */
    public static String stringToString(String dateString) {
        SimpleDateFormat yy_mm_dd_Format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = null;
            date = yy_mm_dd_Format.parse(dateString);
            String dd_mm_yy_Date = dateToString(date);
            return dd_mm_yy_Date;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * A null date is caught as NullPointerException, logged, and returned as null.
     */
    public static Long dateToMillisec(Date date) {
        Long millisec = null;
        try {

            millisec = date.getTime();

        } catch (NullPointerException npe) {
            Log.e(LOG_TAG, "Converting date to Millis, Date is null, not an issue it may happens.");
        } catch (Exception e) {
            Log.e(LOG_TAG, "Converting date to Millis: " + e);
        }
        return millisec;
    }


    /**
     * Reads dd-MMM-yyyy with the month abbreviated in the default locale; text that cannot be
     * parsed returns null.
     */
    public static Long stringToMilisec(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Long millisec = null;
        try {
            millisec = sdf.parse(dateString).getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
        return millisec;
    }

    /**
     * Turns dd/MM/yyyy text into epoch milliseconds at local midnight; returns null when parsing
     * fails.
     */
    public static Long stringToMilisec2(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Long millisec = null;
        try {
            millisec = sdf.parse(dateString).getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
        return millisec;
    }

    /**
     * The yyyy-MM-dd variant, with the same null-on-failure result.
     */
    public static Long stringToMilisec3(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long millisec = null;
        try {
            millisec = sdf.parse(dateString).getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
        return millisec;
    }

    /**
     * The yyyy/MM/dd variant, with the same null-on-failure result.
     */
    public static Long stringToMilisec4(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Long millisec = null;
        try {
            millisec = sdf.parse(dateString).getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
        return millisec;
    }

    /**
     * Builds d/MM/yyyy text from a zero-based month: the month is shifted up by one and
     * zero-padded, but the day is not padded, so year 2021, month 2, date 5 gives 5/03/2021.
     */
    public static String getDateMonthAndYearToDate(Integer year, Integer month, Integer date) {
        month++;

        String month1 = "";
        // After the increment, integer division gives zero for months 1 to 9, which are the ones
        // that need a leading zero.
        if (month / 10 == 0) {
            month1 = "0" + month;
        } else {
            month1 = month.toString();
        }

        return date + "/" + month1 + "/" + year;
    }

    /**
     * Parses with the given pattern but always outputs dd/MM/yyyy; an empty string signals
     * failure.
     */
    public static String stringToString(String dateString, String format) {
        SimpleDateFormat yy_mm_dd_Format = new SimpleDateFormat(format);
        try {
            Date date = null;
            date = yy_mm_dd_Format.parse(dateString);
            String dd_mm_yy_Date = dateToString(date);
            return dd_mm_yy_Date;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Same pattern and contract as databaseStringToDate.
     */
    public static Date stringToDateyyyyMMdd(String dateString) {
        Date date = null;
        if (dateString != null && !dateString.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {

                Log.i(LOG_TAG, pe + "");
            }
        }
        return date;
    }

    /**
     * General form of stringToDate with a pattern from the caller; blank, null or unparsable text
     * gives null.
     */
    public static Date stringToDate(String dateString, String format) {
        Date date = null;
        if (dateString != null && !dateString.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {

                Log.i(LOG_TAG, pe + "");
            }
        }
        return date;
    }

    /**
     * Returns the start and end of a range as dd/MM/yyyy, with today as the end. Input with fewer
     * than two words, or a second word that is not a number, throws.
     */
    public static String[] calculateDatebyDuration(String selectedDuration) {

        String duratationArr[] = selectedDuration.split(" ");

        Date currentDate = new Date();

        // The day count is the second space-separated word, and the start goes back count minus
        // one days so the range covers count days including today; a second word of 7 gives a
        // start six days before today.
        Date backDate = DateUtility.GetBackDate(currentDate, Integer.valueOf(Integer.parseInt(duratationArr[1]) - 1));

        String newDateArr[] = new String[2];

        newDateArr[0] = DateUtility.dateToString(backDate);
        newDateArr[1] = DateUtility.dateToString(currentDate);

        return newDateArr;
    }
}
