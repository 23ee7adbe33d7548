// Stands in for the runtime library's DateTime keyword (ticks = milliseconds, local time zone).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    public static final long TicksPerSecond = 1000L;

    public static long getNow() {
        return System.currentTimeMillis();
    }

    private static String format(String pattern, long ticks) {
        return new SimpleDateFormat(pattern, java.util.Locale.US).format(ticks);
    }

    public static String Time(long ticks) {
        return format("HH:mm:ss", ticks);
    }

    /**
     * This stub always formats dates as yyyy-MM-dd, and DateParse expects that form too, unlike
     * the B4A runtime, which uses the settable DateTime.DateFormat (MM/dd/yyyy by default).
     */
    public static String Date(long ticks) {
        return format("yyyy-MM-dd", ticks);
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, java.util.Locale.US).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static long DateParse(String date) {
        return parse("yyyy-MM-dd", date);
    }

    public static long DateTimeParse(String date, String time) {
        return parse("yyyy-MM-dd HH:mm:ss", date + " " + time);
    }

    private static int get(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }

    public static int GetYear(long ticks) {
        return get(ticks, Calendar.YEAR);
    }

    public static int GetMonth(long ticks) {
        return get(ticks, Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return get(ticks, Calendar.DAY_OF_MONTH);
    }

    public static int GetDayOfWeek(long ticks) {
        return get(ticks, Calendar.DAY_OF_WEEK);
    }

    public static int GetHour(long ticks) {
        return get(ticks, Calendar.HOUR_OF_DAY);
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
