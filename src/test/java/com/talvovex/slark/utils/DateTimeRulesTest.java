/*
 * Checks DateTimeUtils in UTC: same-date tests, the 7:00 game day that normalize snaps to, day
 * counts between normalized times, and seconds until a weekday window opens.
 */
package com.talvovex.slark.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.talvovex.slark.dynamic.DynamicIndex;

public class DateTimeRulesTest {

	private static final long HOUR = TimeUnit.HOURS.toMillis(1);

	/** 2025-02-03 (a Monday) at the given hour, UTC */
	private static long monday(int hour) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2025, Calendar.FEBRUARY, 3, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void calendarRules() {
		assertTrue(DateTimeUtils.isSameDate(monday(0), monday(23)));
		// Hour 25 rolls over into the next day, since a Calendar is lenient by default.
		assertFalse(DateTimeUtils.isSameDate(monday(23), monday(25)));
		// the game day starts at 7:00
		assertEquals(monday(7), DateTimeUtils.normalize(monday(20)));
		// 6:00 is before 7:00, so it belongs to the game day that began the previous morning.
		assertEquals(monday(7) - TimeUnit.DAYS.toMillis(1), DateTimeUtils.normalize(monday(6)));
		// 6:00 normalizes to Sunday 7:00 and 8:00 to Monday 7:00: one day apart.
		assertEquals(1, DateTimeUtils.daysBetween(DateTimeUtils.normalize(monday(6)), DateTimeUtils.normalize(monday(8))));
	}

	@Test
	public void secondsToNextOpenWindow() {
		DynamicIndex.TimeRange noon = new DynamicIndex.TimeRange();
		noon.start = 12 * 3600;
		noon.end = 14 * 3600;
		int[] monday = { Calendar.MONDAY };
		assertEquals(2 * 3600, DateTimeUtils.remainSecondsToNextTimeRange(monday(10), monday, new DynamicIndex.TimeRange[] { noon }));
		// Inside the window the wait is 0.
		assertEquals(0, DateTimeUtils.remainSecondsToNextTimeRange(monday(13), monday, new DynamicIndex.TimeRange[] { noon }));
		// after Monday's window: next Monday
		assertEquals(TimeUnit.MILLISECONDS.toSeconds(7 * 24 * HOUR - 3 * HOUR),
				DateTimeUtils.remainSecondsToNextTimeRange(monday(15), monday, new DynamicIndex.TimeRange[] { noon }));
	}
}
