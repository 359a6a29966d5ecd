/*
 * Formats and parses clock times and durations, measures the gap between dates, and opens Android
 * date and time picker dialogs that write the user's choice into an EditText. The Float-minute
 * methods all split the float's decimal text at the dot. They take the whole part as minutes,
 * derive zero-padded hours and minutes from it, and fall back to a fixed default string when
 * anything throws. The parse helpers build a fresh SimpleDateFormat on each call and return null
 * on a ParseException, while the format helpers return an empty string for a null Date. The time
 * pickers share updateTime to render a choice as h:mm AM/PM, and the date pickers write dates as
 * dd/MM/yyyy.
 */
package net.selsavan.eisdigital.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selsavan.util.LabelValueBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * This class contains all common methods related to Time or Date(Calendar).
 * </pre>
 * 
 */
public class TimeUtility {

	/**
	 * <pre>
	 * This method converts minutes of type Float, whose fraction digits are
	 * taken as seconds (e.g. 90.3), and returns a String in the format hh:mm:ss
	 * (e.g. 01:30:30).
	 * </pre>
	 * 
	 * @param time
	 * @return Time as String format
	 */
	public static String FloatMinutesToStringTime(Float time) {

		// Returned unchanged if anything below throws, for example when time is null.
		String convertTime = "00:00:00";
		try {
			// Float.toString gives e.g. "90.3" for 90.3f, so index 0 holds the whole minutes and
			// index 1 the digits after the dot, which are used directly as the seconds text.
			String[] timeArray = time.toString().split("\\.");
			String seconds;
			// Only the first two fraction digits are kept, so 90.345 gives "34"; a single digit is
			// padded on the right, so "3" becomes "30" rather than "03".
			if (timeArray[1].length() > 2) {
				seconds = timeArray[1].substring(0, 2);
			} else {
				seconds = timeArray[1];
			}
			if (seconds.length() < 2) {
				seconds = seconds + "0";
			}

			// Integer division gives 1 for 90 minutes; below 60 minutes it gives 0, and the whole
			// part is then used as the minutes field.
			Integer hours = Integer.valueOf(timeArray[0]) / 60;
			String minutes, hh;
			if (hours < 1) {
				if (timeArray[0].length() < 2) {
					minutes = "0" + timeArray[0];
				} else {
					minutes = timeArray[0];
				}
				hh = "00";
			} else {
				// Hours are padded to two digits but never truncated, so 6000 minutes gives "100".
				if (hours.toString().length() < 2) {
					hh = "0" + hours.toString();
				} else {
					hh = hours.toString();
				}
				// Minutes left after the full hours, e.g. 90 % 60 = 30, padded to two digits
				// below.
				minutes = Integer.valueOf(timeArray[0]) % 60 + "";
				if (minutes.length() < 2) {
					minutes = "0" + minutes;
				}
			}

			// Trace for 90.3: hh "01", minutes "30" and seconds "30" give "01:30:30".
			convertTime = hh + ":" + minutes + ":" + seconds;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertTime;
	}

	/**
	 * Uses the same split and padding as FloatMinutesToStringTime but keeps only hours and
	 * minutes, e.g. 90.3 gives "01:30" and 45.0 gives "00:45"; a null time or any other exception
	 * returns "00:00".
	 */
	public static String FloatMinutesToStringTimeHHMM(Float time) {

		String convertTime = "00:00";
		try {
			String[] timeArray = time.toString().split("\\.");
			String seconds;
			if (timeArray[1].length() > 2) {
				seconds = timeArray[1].substring(0, 2);
			} else {
				seconds = timeArray[1];
			}
			if (seconds.length() < 2) {
				seconds = seconds + "0";
			}

			Integer hours = Integer.valueOf(timeArray[0]) / 60;
			String minutes, hh;
			if (hours < 1) {
				if (timeArray[0].length() < 2) {
					minutes = "0" + timeArray[0];
				} else {
					minutes = timeArray[0];
				}
				hh = "00";
			} else {
				if (hours.toString().length() < 2) {
					hh = "0" + hours.toString();
				} else {
					hh = hours.toString();
				}
				minutes = Integer.valueOf(timeArray[0]) % 60 + "";
				if (minutes.length() < 2) {
					minutes = "0" + minutes;
				}
			}

			convertTime = hh + ":" + minutes;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertTime;
	}

	/*
	 * input e.g 230.37 means 230 minutes and 0.37 of a minute, output e.g 03:50:22
	 * */
	public static String FloatMinutesToStringTimeHHMMSS(Float time) {

		String convertTime = "00:00:00";
		try {
			String[] timeArray = time.toString().split("\\.");
			// Unlike FloatMinutesToStringTime, the fraction digits are read as a fraction of a
			// minute: "37" becomes 0.37, and 0.37 times 60 is 22.2, which rounds to 22.
			String seconds1 = "0." + timeArray[1];
			seconds1 = Math.round(new Float(seconds1) * 60) + "";
			if ("60".equals(seconds1)) {
				seconds1 = "0";
				timeArray[0] = String.valueOf(Integer.valueOf(timeArray[0]) + 1);
			}
			String seconds;
			// Pads on the left, so 90.1 gives 0.1 * 60 = 6 and seconds "06".
			if (seconds1.length() < 2) {
				seconds = "0" + seconds1;
			} else {
				seconds = seconds1;
			}

			// Hours and minutes follow the same rules as the other Float methods; for 230, 230 /
			// 60 = 3 and 230 % 60 = 50.
			Integer hours = Integer.valueOf(timeArray[0]) / 60;
			String minutes, hh;
			if (hours < 1) {
				if (timeArray[0].length() < 2) {
					minutes = "0" + timeArray[0];
				} else {
					minutes = timeArray[0];
				}
				hh = "00";
			} else {
				if (hours.toString().length() < 2) {
					hh = "0" + hours.toString();
				} else {
					hh = hours.toString();
				}
				minutes = Integer.valueOf(timeArray[0]) % 60 + "";
				if (minutes.length() < 2) {
					minutes = "0" + minutes;
				}
			}

			convertTime = hh + ":" + minutes + ":" + seconds;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertTime;
	}

	/**
	 * Computes seconds like FloatMinutesToStringTimeHHMMSS but returns only hh:mm, e.g. 230.37
	 * gives "03:50"; when an exception is caught, the initial "00:00:00" is returned instead.
	 */
	public static String FloatMinutesToStringTime1HHMM(Float time) {

		String convertTime = "00:00:00";
		try {
			String[] timeArray = time.toString().split("\\.");
			String seconds1 = "0." + timeArray[1];
			seconds1 = Math.round(new Float(seconds1) * 60) + "";
			String seconds;
			if (seconds1.length() < 2) {
				seconds = "0" + seconds1;
			} else {
				seconds = seconds1;
			}

			Integer hours = Integer.valueOf(timeArray[0]) / 60;
			String minutes, hh;
			if (hours < 1) {
				if (timeArray[0].length() < 2) {
					minutes = "0" + timeArray[0];
				} else {
					minutes = timeArray[0];
				}
				hh = "00";
			} else {
				if (hours.toString().length() < 2) {
					hh = "0" + hours.toString();
				} else {
					hh = hours.toString();
				}
				minutes = Integer.valueOf(timeArray[0]) % 60 + "";
				if (minutes.length() < 2) {
					minutes = "0" + minutes;
				}
			}

			convertTime = hh + ":" + minutes;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertTime;
	}

	/**
	 * <pre>
	 * This method convert minute Time of type Integer which which represent 90 min
	 * convert minute into hour and minute and return in String value of  
	 * Time format as 01:30:00
	 * </pre>
	 * 
	 * @param min
	 * @return Time as String format
	 */
	public static String minuteToHHMMSSConversion(Integer min) {

		// Converts to seconds first, so s is always 0; for 90, 5400 seconds gives h 1, m 30, s 0
		// and "01:30:00". A null min throws on unboxing, and hours past 99 print with more than
		// two digits.
		min = min * 60;
		int h = min / 3600;
		int m = (min % 3600) / 60;
		int s = min % 60;

		return String.format("%02d:%02d:%02d", h, m, s);
	}


	/**
	 * Split a time into its hours, minutes and AM/PM parts
	 *
	 * @param time
	 * @return Object[], []0= String hours ,[1]= String minutes, [2]= String
	 * part
	 */
	public static Object[] timeToString(Date time) {
		String hh = null, mm = null, samfm = null;

		if (time != null) {

			// The hh and mm fields always have two digits, so fixed offsets work: "09:05 PM" gives
			// "09", "05" and "PM". The marker text follows the default locale.
			final SimpleDateFormat funDateFormat = new SimpleDateFormat("hh:mm a");
			String convertDate = funDateFormat.format(time);
			hh = convertDate.substring(0, 2);
			mm = convertDate.substring(3, 5);
			samfm = convertDate.substring(6);
		}
		// A null time yields three nulls rather than null itself, so callers can still index the
		// array.
		return new Object[] {hh, mm, samfm};
	}

	/**
	 * This method convert String value of time of format hh:mm a to Date type
	 * value of type hh:mm a.
	 *
	 * @param time : String value of date
	 * @return : Date Instance
	 */
	public static Date stringToTime(String time) {
		// Only the time is parsed, so the date part of the result is 1 January 1970 in the default
		// time zone; on a ParseException the trace is printed and null is returned.
		Date outDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		try {
			outDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outDate;
	}

	/**
	 * This method convert String value of time of format HH:mm
	 * to Date type value.
	 *
	 * @param time : String value of date
	 * @return : Date Instance
	 */
	public static Date stringTo24HourTime(String time) {
		// Expects a 24-hour value such as "14:30"; the date part defaults as in stringToTime, and
		// a ParseException gives null.
		Date outDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			outDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outDate;
	}

	/*
	 * This method convert String value of time of format hh:mm:ss a
	 * to Date type value.
	 *
	 * @param time : String value of date
	 *
	 * @return : Date Instance
	 */
	public static Date stringToDateTimeSec(String time) {
		// Same contract as stringToTime with seconds added, e.g. "02:15:40 PM".
		Date outDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
		try {
			outDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outDate;
	}

	/**
	 * This method convert Date into String of format hh:mm:ss a.
	 *
	 * @param date
	 * @return : String
	 */
	public static String timeToStringHHMMSS(Date date) {
		// An empty string, not null, is returned for a null date.
		String converTime = "";
		if (date != null) {
			SimpleDateFormat funDateFormat = new SimpleDateFormat("hh:mm:ss a");
			converTime = funDateFormat.format(date);
		}
		return converTime;
	}

	/**
	 * This method convert Date into String of format hh:mm a.
	 *
	 * @param date
	 * @return : String
	 */
	public static String timeToStringHHMM(Date date) {
		// Same as timeToStringHHMMSS without seconds, e.g. "02:15 PM".
		String converTime = "";
		if (date != null) {
			SimpleDateFormat funDateFormat = new SimpleDateFormat("hh:mm a");
			converTime = funDateFormat.format(date);
		}
		return converTime;
	}

	/**
	 * This method calculate duration between two dates and make result in
	 * format [yyyy,mm,dd] and return value as [Integer, Integer, Integer].
	 *
	 * @param d1 : Start Date Instance
	 * @param d2 : End Date Instance
	 * @return : Object []
	 */
	public static Object[] calculateDuration(Date d1, Date d2) {
		// Returned as is when either date is null, so callers see three null slots.
		Object[] result = {null, null, null};
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();

		if (d1 != null && d2 != null) {
			start.setTime(d1);
			end.setTime(d2);

			// The day and month differences are taken field by field in the default time zone, not
			// from elapsed milliseconds.
			int diffDay = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
			int diffMonth = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);

			// Adjust difference in days
			// if difference in days is negative and difference in months is
			// positive or the end date falls in a later year
			if (diffDay < 0 && (diffMonth > 0 || end.get(Calendar.YEAR) > start.get(Calendar.YEAR))) {
				// Borrows one month as a fixed 30 days, whatever the month's length. Trace: 15 Mar
				// 2020 to 10 May 2021 gives diffDay -5 and diffMonth 2, so diffDay becomes 25 and
				// diffMonth becomes 1.
				diffDay = 30 + diffDay;
				diffMonth--;
			}

			int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
			// Adjust difference in month
			// if difference in month is negative and difference in years is
			// positive.
			if (diffMonth < 0 && diffYear > 0) {
				// Borrows a year as 12 months. In the trace above, diffYear is 1 and diffMonth is
				// already positive, so this step is skipped and the result is [1, 1, 25].
				diffMonth = 12 + diffMonth;
				diffYear--;
			}
			// Set the value of month to zero if it's negative incase if it was
			// difference in days that was negative and not in month.
			if (diffMonth < 0) {
				diffMonth = 0;
			}
			// Sets the value of day to zero if it is negative.
			// This is required if years and months have zero difference and the
			// past dates falls in future date of current day.
			if (diffDay <= 0) {
				diffDay = 0;
			}

			// Clamped so that a d2 before d1 reports no negative parts. The values are boxed
			// Integers in year, month, day order.
			if (diffYear < 0) {
				diffYear = 0;
			}
			result = new Object[] {diffYear, diffMonth, diffDay};
		}
		return result;
	}

	/**
	 * <pre>
	 * This method generate list of time from start to end Time
	 * </pre>
	 * 
	 * @param startTime
	 * @param endTime
	 * @return List<LabelValueBean> : List of result
	 */
	public static List<LabelValueBean> getTime(int startTime, int endTime) {
		// Each bean gets only its value set, as a two-digit string; e.g. 8 to 11 gives "08", "09",
		// "10", "11". Both ends are inclusive, and a startTime greater than endTime yields an
		// empty list.
		List<LabelValueBean> timeList = new ArrayList<LabelValueBean>();
		int i = startTime;

		while (i <= endTime) {
			String time;
			if (i < 10) {
				time = "0" + i;
			} else {
				time = "" + i;
			}
			LabelValueBean valueBean = new LabelValueBean();
			valueBean.setValue(time);
			timeList.add(valueBean);
			i++;
		}

		return timeList;
	}

	/**
	 * <pre>
	 * This method convert String value of date of format dd/MM/yyyy hh:mm a to
	 * to Date type value of type dd/MM/yyyy hh:mm a.
	 * </pre>
	 * 
	 * @param date
	 *            : String value of date
	 * @return : Date Instance
	 */
	public static Date stringToDateTime(String date) {
		// Expects input such as "05/03/2020 02:15 PM"; on a ParseException the trace is printed
		// and null is returned.
		Date outDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		try {
			outDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outDate;
	}

	// Returns the difference between the two dates in milliseconds
	public static long getDurationbwDateInMin(String fromDate, String toDate) {

		// Both strings must use a 24-hour clock, e.g. "01/01/2020 10:00:00" to "01/01/2020
		// 10:01:30" gives 90000. The result is negative when toDate is earlier, and any exception
		// returns 0.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date d1;
		long diff = 0;
		try {
			d1 = dateFormat.parse(fromDate);
			Date d2 = dateFormat.parse(toDate);
			diff = d2.getTime() - d1.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diff;
	}

	/**
	 * <pre>
	 * This method converts date type value into String of format ddMMyyyyHms.
	 * </pre>
	 * 
	 * @param date
	 * @return : String
	 */
	public static String getDDMMYYYYHHMMSS(Date date) {
		// H, m and s are not padded, so the length varies: 5 March 2020 at 9:07:03 gives
		// "05032020973".
		SimpleDateFormat funDateFormat = new SimpleDateFormat("ddMMyyyyHms");
		return funDateFormat.format(date);
	}

	public static Date getIntervalTimeHours(Date time, Integer hours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Calendar.add rolls over into larger fields, and a negative amount subtracts, e.g. 23:00
		// plus 2 gives 01:00 on the next day.
		cal.add(Calendar.HOUR, hours);
		return cal.getTime();
	}

	public static Date getIntervalTimeMinutes(Date time, Integer minutes) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// The amount is added as minutes, e.g. 10:50 plus 15 gives 11:05.
		cal.add(Calendar.MINUTE, minutes);
		return cal.getTime();
	}

	public static Date getIntervalTimeSeconds(Date time, Integer seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// The amount is added as seconds. In all three interval methods, a null amount throws on
		// unboxing.
		cal.add(Calendar.SECOND, seconds);
		return cal.getTime();
	}
	
	public static void openTimePicker(final EditText editText, Context context) {
		int hour;
		int min;
		
		Calendar c = Calendar.getInstance();
		// An existing value must start with h:mm, as written by updateTime. The part before the
		// first space is split on ':' and parsed, so text without ':' or with non-digits throws.
		String editTxt = editText.getText().toString();
		if (StringUtility.isNotEmpty(editTxt)) {
			String[] time = editTxt.split(" ");
			hour = Integer.parseInt(time[0].split(":")[0]);
			min = Integer.parseInt(time[0].split(":")[1]);
			if (time.length > 1) {
				hour = hour % 12 + ("PM".equalsIgnoreCase(time[1]) ? 12 : 0);
			}
		} else {
			// An empty field opens the dialog at the current time of day.
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
		}

		// Launch Time Picker Dialog
		TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Writes the choice as h:mm AM/PM; the false passed to the dialog below asks for a
				// 12-hour view.
				String time = updateTime(hourOfDay, minute);
				editText.setText(time);
			}
		}, hour, min, false);
		tpd.setTitle("Select Time");
		tpd.show();
	}

	public static void openTimePickerWithMinTime(final EditText editText, Context context, final int hour,
			final int min) {

		Calendar c = Calendar.getInstance();
		// The dialog always opens at the current time; hour and min serve only as the lower bound
		// checked when the user picks a time.
		int optHour = c.get(Calendar.HOUR_OF_DAY);
		int optmin = c.get(Calendar.MINUTE);

		// Launch Time Picker Dialog
		TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hh, int mm) {

				// The bound is inclusive: with hour 14 and min 30, 14:30 is accepted, while 14:29
				// sets an error on the field and leaves its text unchanged.
				if (hh > hour || (hh == hour && mm >= min)) {
					String time = updateTime(hh, mm);
					editText.setText(time);
				} else {
					editText.setError("Time must be greater from previous time.");
				}

			}
		}, optHour, optmin, false);
		tpd.setTitle("Select Time");
		tpd.show();
	}

	/**
	 * Add suffix to time
	 *
	 * @param hours
	 * @param mins
	 * @return time as h:mm AM/PM
	 */
	private static String updateTime(int hours, int mins) {

		// Maps 24-hour input to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 drop by 12 and
		// become PM, and 1 to 11 stay AM.
		String timeSet = "AM";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12) {
			timeSet = "PM";
		} else {
			timeSet = "AM";
		}

		String minutes = "";
		// Only the minutes are padded, so (0, 5) gives "12:05 AM" and (15, 7) gives "3:07 PM".
		if (mins < 10) {
			minutes = "0" + mins;
		} else {
			minutes = String.valueOf(mins);
		}

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet)
				.toString();
		return aTime;
	}

	private static long startOfDay(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static void openDatePicker(final EditText etDate, Context context) {
		Calendar myCalendar = Calendar.getInstance();
		// Zeroes the time of day; here the calendar only seeds today's year, month and day for the
		// dialog.
		myCalendar.set(Calendar.HOUR_OF_DAY, 0);
		myCalendar.set(Calendar.MINUTE, 0);
		myCalendar.set(Calendar.SECOND, 0);
		myCalendar.set(Calendar.MILLISECOND, 0);

		final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// A fresh Calendar is used, so the written date keeps the current time of day,
				// which the dd/MM/yyyy pattern hides; nothing is written when etDate is null.
				Calendar myCalendar = Calendar.getInstance();
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (etDate != null) {
					etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
				}
			}
		};
		DatePickerDialog dpDialog = new DatePickerDialog(context, datePicker, myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

		dpDialog.show();
	}
	
	public static void openDatePicker(final EditText etDate, final Context context, final Long minDate, final Long maxDate) {
		// The listener captures this calendar, so every selection overwrites the same
		// midnight-based instance, and its time stays 00:00:00.000.
		final Calendar myCalendar = Calendar.getInstance();
		myCalendar.set(Calendar.HOUR_OF_DAY, 0);
		myCalendar.set(Calendar.MINUTE, 0);
		myCalendar.set(Calendar.SECOND, 0);
		myCalendar.set(Calendar.MILLISECOND, 0);

		final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (etDate != null) {
					// The widget bounds set below already limit the choices, but this check runs
					// again on the chosen day at midnight and tests maxDate before minDate. minDate
					// is compared from the start of its day, so picking that day is accepted; an
					// earlier day shows a toast and the field keeps its old text.
					if (maxDate != null && myCalendar.getTimeInMillis() > maxDate) {
						Toast.makeText(context, "Can not select date greater than " +
								DateUtility.LongMilliSecondToDate(maxDate), Toast.LENGTH_LONG).show();
					} else if (minDate != null && myCalendar.getTimeInMillis() < startOfDay(minDate)) {
						Toast.makeText(context, "Can not select date less than " +
								DateUtility.LongMilliSecondToDate(minDate), Toast.LENGTH_LONG).show();
					} else {
						etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
					}
				}
			}
		};
		DatePickerDialog dpDialog = new DatePickerDialog(context, datePicker, myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
		if (maxDate != null) {
			// Each bound is applied only when given; a null bound leaves the picker unrestricted
			// on that side.
			dpDialog.getDatePicker().setMaxDate(maxDate);
		}
		if (minDate != null) {
			dpDialog.getDatePicker().setMinDate(minDate);
		}
		dpDialog.show();
	}

	public static void openDatePickerMax(final EditText etDate, final Context context, final Long maxDate) {
		final Calendar myCalendar = Calendar.getInstance();
		myCalendar.set(Calendar.HOUR_OF_DAY, 0);
		myCalendar.set(Calendar.MINUTE, 0);
		myCalendar.set(Calendar.SECOND, 0);
		myCalendar.set(Calendar.MILLISECOND, 0);

		final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (etDate != null) {
					if (maxDate != null) {
						// A date equal to maxDate is accepted; a later one shows a toast and
						// leaves the field as it was.
						if (myCalendar.getTimeInMillis() <= maxDate) {
							etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
						} else {
							Toast.makeText(context, "Can not select date greater than current date.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
					}

				}
			}
		};
		DatePickerDialog dpDialog = new DatePickerDialog(context, datePicker, myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
		if (maxDate != null) {
			dpDialog.getDatePicker().setMaxDate(maxDate);
		}
		dpDialog.show();
	}

	public static void openDatePickerMin(final EditText etDate, final Context context, final Long minDate) {
		final Calendar myCalendar = Calendar.getInstance();
		myCalendar.set(Calendar.HOUR_OF_DAY, 0);
		myCalendar.set(Calendar.MINUTE, 0);
		myCalendar.set(Calendar.SECOND, 0);
		myCalendar.set(Calendar.MILLISECOND, 0);

		final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (etDate != null) {
					if (minDate != null) {
						// A date equal to minDate is accepted; an earlier one clears the field
						// before the toast, whereas the other variants leave it as it was.
						if (myCalendar.getTimeInMillis() >= startOfDay(minDate)) {
							etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
						} else {
							etDate.setText("");
							Toast.makeText(context, "Can not select back date.", Toast.LENGTH_LONG).show();
						}
					} else {
						etDate.setText(DateUtility.dateToString(myCalendar.getTime(), "dd/MM/yyyy"));
					}

				}
			}
		};
		DatePickerDialog dpDialog = new DatePickerDialog(context, datePicker, myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
		if (minDate != null) {
			dpDialog.getDatePicker().setMinDate(minDate);
		}
		dpDialog.show();
	}


	/**
	 * compare two time
	 *
	 * @param time1 : in format e.g 09:25 aa
	 * @param time2 : in format e.g 11:10 aa
	 * @return true if time1 is before time2
	 */
	public static boolean compareTimes(String time1, String time2) {
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

		// An AM first time against a PM second time counts as earlier without parsing, using a
		// case-insensitive substring test. A null argument throws here, before any parsing.
		if (time1.toLowerCase().contains("am") && time2.toLowerCase().contains("pm")) {
			return true;
		} else {
			try {

				// Both parses share the same default date, so only the time of day is compared.
				// Equal times and unparseable input return false; e.g. "11:10 PM" against "09:25
				// AM" compares 23:10 with 09:25 and returns false.
				Date date1 = sdf.parse(time1);
				Date date2 = sdf.parse(time2);
				if (date1.getTime() < date2.getTime()) {
					return true;
				} else {
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

}
