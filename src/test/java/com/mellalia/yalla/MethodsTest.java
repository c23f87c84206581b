/*
 * Checks the Methods date and time helpers while the default locale is Arabic and the default zone
 * is Asia/Kolkata, set before each test and put back after it. The expected strings are built with
 * Locale.US and an explicit UTC zone, so they do not follow those defaults.
 */
package com.mellalia.yalla;

import com.mellalia.yalla.utility.Methods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Kick-offs come in UTC; the device here is in Arabic at UTC+5:30, which must not shift them. */
public class MethodsTest {

    private static final int THREE_HOURS = 3 * 3600000;
    /**
     * These fields are read when the test instance is built, before the Before method runs, so
     * restore puts back the defaults that held before the test.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void arabicDeviceInIndia() {
        Locale.setDefault(new Locale("ar"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void namesTheDays() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        assertEquals(format.format(calendar.getTime()).replace("-", "/"), Methods.currentDate());
        assertEquals("اليوم", Methods.getNameOfDay(format.format(calendar.getTime())));
        // The calendar uses the Kolkata default, so tomorrow and yesterday are counted in that
        // zone.
        calendar.add(Calendar.DATE, 1);
        assertEquals("غد", Methods.getNameOfDay(format.format(calendar.getTime())));
        calendar.add(Calendar.DATE, -2);
        assertEquals("امس", Methods.getNameOfDay(format.format(calendar.getTime())));
        // Dates outside the today, tomorrow and yesterday range get a weekday name instead: 1
        // January 2000 was a Saturday.
        assertEquals("السبت", Methods.getNameOfDay("01-01-2000"));
        assertEquals("الأحد", Methods.getNameOfDay("02-01-2000"));
    }

    @Test
    public void shiftsKickOffsToTheChosenZone() {
        // The input may omit the space before PM, but the expected output has it: 07:30 PM plus
        // three hours is 10:30 PM on the same day.
        assertEquals("25/06/2018 10:30 PM", Methods.increaseTime("25/06/2018 07:30PM", THREE_HOURS));
        // 11:30 PM plus three hours crosses midnight into the 26th.
        assertEquals("26/06/2018 02:30 AM", Methods.increaseTime("25/06/2018 11:30 PM", THREE_HOURS));
        assertEquals("24/06/2018 11:00 PM", Methods.increaseTime("25/06/2018 01:00AM", -2 * 3600000));
        // Only the time comes back, with an Arabic marker in place of AM or PM; the hour 007 still
        // reads as 7.
        assertEquals("10:30 مساءاً", Methods.increaseTimeArabicPM("007:30 PM", THREE_HOURS));
        assertEquals("01:30 صباحاً", Methods.increaseTimeArabicPM("10:30 PM", THREE_HOURS));
    }

    @Test
    public void countsFromAndToKickOff() {
        long now = System.currentTimeMillis();
        // The kick-off is built thirty minutes ago in UTC, so an answer of 30 means it is read as
        // UTC, not as Kolkata time.
        assertEquals(30, Methods.getMinuteDifference(utc("dd/MM/yyyy 0hh:mma", now - 30 * 60000), null));
        long left = Methods.getMilliDeff(utc("dd/MM/yyyy h:mm:ss a", now + 3600000), null);
        // The seconds field and the time elapsed may trim a little, hence a ten-second window just
        // below 3,600,000.
        assertTrue(left > 3590000 && left <= 3600000);
    }

    @Test
    public void labelsTheZones() {
        assertEquals("GMT +3:00", Methods.setCurrentTimeZone(3f));
        // Half hours become minutes, so -0.5 gives -0:30; the Arabic form below drops :00 for
        // whole hours but keeps :30.
        assertEquals("GMT -0:30", Methods.setCurrentTimeZone(-0.5f));
        assertEquals("توقيت جرينتش +3", Methods.setCurrentTimeZoneArabic(3f));
        assertEquals("توقيت جرينتش -3:30", Methods.setCurrentTimeZoneArabic(-3.5f));
    }

    private static String utc(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
