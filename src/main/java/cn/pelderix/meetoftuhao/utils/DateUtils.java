/*
 * Parses a date string with one fixed input pattern and reformats it with patterns the caller
 * gives. formatDateWithWeekday also appends a weekday name taken from one of two seven-name
 * tables, chosen by the default Calendar's first day of week, plus an optional extra formatted
 * part. On a parse failure both methods print a stack trace and return null.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Both tables are read with DAY_OF_WEEK - 1, so index 0 is read for Sunday and 6 for Saturday.
     */
    static String[] sundayFirstWeekNames = { StringHelper.lookup(""), StringHelper.lookup(""),
            StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };
    static String[] mondayFirstWeekNames = { StringHelper.lookup(""), StringHelper.lookup(""),
            StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };

    public static String formatDateWithWeekday(String oldValue,
                                               String newPattern, String appendDatePattern) {
        Calendar c = Calendar.getInstance();
        String dayOfWeek = null;
        try {
            Date date = new SimpleDateFormat(StringHelper.lookup("")).parse(oldValue);
            c.setTime(date);

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday whatever the first day of week
            // is. A Monday date therefore reads index 1 from whichever table is chosen.
            int weekdayOfDate = c.get(Calendar.DAY_OF_WEEK);
            String[] dow = null;
            if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {
                dow = sundayFirstWeekNames;
            } else
                dow = mondayFirstWeekNames;
            // A null appendDatePattern adds an empty suffix instead of a second formatted date.
            String addedDateValue = appendDatePattern == null ? ""
                    : new SimpleDateFormat(appendDatePattern).format(date);
            // The result is built in this order: the date in newPattern, a looked-up separator,
            // the weekday name, then the optional suffix.
            dayOfWeek = new StringBuilder()
                    .append(new SimpleDateFormat(newPattern).format(date))
                    .append(StringHelper.lookup("")).append(dow[weekdayOfDate - 1])
                    .append(addedDateValue).toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayOfWeek;
    }

    /**
     * Like formatDateWithWeekday but without the weekday; on a parse error the result stays null.
     */
    public static String formatDate(String oldValue, String newPattern) {
        String dayOfWeek = null;
        try {
            Date date = new SimpleDateFormat(StringHelper.lookup("")).parse(oldValue);
            dayOfWeek = new SimpleDateFormat(newPattern).format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayOfWeek;
    }
}
