/*
 * Fixed inputs pin down DateUtil's parsing, formatting, day and month stepping, time-ago labels
 * and IDCard's validation. Apart from the time-ago test, which reads the clock, every expected
 * value is exact.
 */
package com.renrimex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

/**
 * The date forms the screens and the server exchange, and the ID card check the staff forms use.
 */
public class DateAndIdCardRulesTest {

    @Test
    public void serverTimesParseInAllThreeFormsAndShowAsMinutes() {
        // parse accepts three server forms: with seconds, with minutes, or date only, which
        // becomes midnight. Text it cannot read gives null. parseString drops the seconds and
        // turns null into an empty string.
        Date full = DateUtil.parse("2024-03-05 14:07:09");
        assertEquals("2024-03-05 14:07", DateUtil.toString(full, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-05 14:07", DateUtil.toString(DateUtil.parse("2024-03-05 14:07"), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-05 00:00", DateUtil.toString(DateUtil.parse("2024-03-05"), "yyyy-MM-dd HH:mm"));
        assertNull(DateUtil.parse("not a date"));
        assertEquals("2024-03-05 14:07", DateUtil.parseString("2024-03-05 14:07:09"));
        assertEquals("", DateUtil.parseString(null));
    }

    @Test
    public void rangeHelpersTruncateAndStep() {
        Date d = DateUtil.stringToDate("2024-01-31 18:30", "yyyy-MM-dd HH:mm");
        assertEquals("2024-01-01 00:00", DateUtil.toString(DateUtil.getMonthFirstDay(d), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-01-31 00:00", DateUtil.toString(DateUtil.getDate(d), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-02-01", DateUtil.toString(DateUtil.addDay(d, 1), "yyyy-MM-dd"));
        // Adding a month to 2024-01-31 stops at 2024-02-29, the last day of the leap February,
        // instead of running into March.
        assertEquals("2024-02-29", DateUtil.toString(DateUtil.addMonth(d, 1), "yyyy-MM-dd"));
        DateUtil.DateDetail dd = DateUtil.getDetail(d);
        // The month in DateDetail counts from 0, so January is 0, while the day counts from 1.
        assertEquals(0, dd.month);
        assertEquals(31, dd.day);
        // 2000 is a leap year because it divides by 400; 1900 divides by 100 but not by 400, so it
        // is not.
        assertTrue(DateUtil.isLeapYear(2000));
        assertFalse(DateUtil.isLeapYear(1900));
    }

    @Test
    public void listTimesReadAsTimeAgo() {
        Date now = new Date();
        assertEquals("刚刚", DateUtil.getTimeStateNew(DateUtil.toString(now, "yyyy-MM-dd HH:mm:ss")));
        // Midnight of yesterday falls in the 昨天 band, while the current time gives 刚刚 and a date
        // years back shows just the date.
        Date yesterday = DateUtil.addDay(DateUtil.getDate(now), -1);
        assertTrue(DateUtil.getTimeStateNew(DateUtil.toString(yesterday, "yyyy-MM-dd HH:mm:ss")).startsWith("昨天"));
        assertEquals("2019-06-01", DateUtil.getTimeStateNew("2019-06-01 10:00:00"));
    }

    @Test
    public void idCardNeedsValidBirthDateAndCheckDigit() {
        // Both an upper and a lower case X pass as the check character. Changing the last
        // character to 1 fails the check digit, a birth date of February 30 fails, and a
        // 16-character number fails on its length.
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
        assertFalse(IDCard.IDCardValidate("110105194912310021"));
        assertFalse(IDCard.IDCardValidate("110105194902300021"));
        assertFalse(IDCard.IDCardValidate("1101051949123100"));
    }
}
