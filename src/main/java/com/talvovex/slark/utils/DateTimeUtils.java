package com.talvovex.slark.utils;

import com.talvovex.slark.dynamic.DynamicIndex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date rules. A "local time" is a UTC time shifted by this device's zone offset (calcLocalTime),
 * so that its UTC calendar fields are the local ones: the calendar getters, isSameDate and the
 * time ranges read it that way. The game day (normalize) starts at 7:00 UTC.
 */
public class DateTimeUtils {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long DAY_START = TimeUnit.HOURS.toMillis(7);

    public static long calcLocalTime(long utcTime) {
        return utcTime + TimeZone.getDefault().getOffset(utcTime);
    }

    public static long calcSecondsInDay(long localTime) {
        return TimeUnit.MILLISECONDS.toSeconds(Math.floorMod(localTime, DAY));
    }

    public static boolean isSameDate(long localTime1, long localTime2) {
        return Math.floorDiv(localTime1, DAY) == Math.floorDiv(localTime2, DAY);
    }

    public static int getYear(long localTime) {
        return calendar(localTime).get(Calendar.YEAR);
    }

    /** 0 is January */
    public static int getMonthOfYear(long localTime) {
        return calendar(localTime).get(Calendar.MONTH);
    }

    public static int getDateOfMonth(long localTime) {
        return calendar(localTime).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long localTime) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.setTimeInMillis(localTime);
        return c;
    }

    /** "yyyy-MM-dd HH:mm:ss" in this device's zone */
    public static String getSqlDateTimeFromMillis(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** The start of the game day that holds the time */
    public static long normalize(long time) {
        return time - Math.floorMod(time - DAY_START, DAY);
    }

    /** Whole days from one time to the other */
    public static long daysBetween(long from, long to) {
        return Math.floorDiv(to, DAY) - Math.floorDiv(from, DAY);
    }

    /**
     * Seconds until the next window opens on one of the days (Calendar.SUNDAY..SATURDAY); 0 while
     * one is open, -1 when none is ahead in the next week.
     */
    public static long remainSecondsToNextTimeRange(long localTime, int[] daysOfWeek, DynamicIndex.TimeRange[] ranges) {
        long today = localTime - Math.floorMod(localTime, DAY);
        long best = -1;
        for (int d = 0; d <= 7; d++) {
            long dayStart = today + d * DAY;
            int dayOfWeek = calendar(dayStart).get(Calendar.DAY_OF_WEEK);
            for (int open : daysOfWeek) {
                if (open != dayOfWeek) {
                    continue;
                }
                for (DynamicIndex.TimeRange r : ranges) {
                    long start = dayStart + TimeUnit.SECONDS.toMillis(r.start);
                    long end = dayStart + TimeUnit.SECONDS.toMillis(r.end);
                    if (start <= localTime && localTime < end) {
                        return 0;
                    }
                    if (start > localTime && (best < 0 || start - localTime < best)) {
                        best = start - localTime;
                    }
                }
            }
        }
        return best < 0 ? -1 : TimeUnit.MILLISECONDS.toSeconds(best);
    }
}
