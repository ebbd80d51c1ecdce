/*
 * Checks the astronomy code against one known place. AstroUtils must map Ahmedabad's coordinates
 * to the Asia/Kolkata zone id, and a SunTimesCalculator built from a GeoLocation and that id must
 * give that day's sunrise and sunset within five minutes of the reference times.
 */
package com.zalvaro.gujarati.calender.astronomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SunTimesTest {

    @Test
    public void ahmedabadIsInIndia() {
        assertEquals("Asia/Kolkata", AstroUtils.getTimeZoneId(23.0225, 72.5714));
    }

    // 21 June 2025 in Ahmedabad: sunrise about 05:55, sunset about 19:27 (IST)
    @Test
    public void ahmedabadSunriseAndSunset() {
        SunTimesCalculator calculator = new SunTimesCalculator(new GeoLocation(23.0225, 72.5714),
                AstroUtils.getTimeZoneId(23.0225, 72.5714));
        // Calendar months count from zero, so Calendar.JUNE is needed rather than 6; the calendar
        // holds midnight of that day in the default zone.
        Calendar date = new GregorianCalendar(2025, Calendar.JUNE, 21);
        assertTrue(Math.abs(AppUtils.timeToMinutes(calculator.getSunrise(date)) - AppUtils.timeToMinutes("05:55")) <= 5);
        assertTrue(Math.abs(AppUtils.timeToMinutes(calculator.getSunset(date)) - AppUtils.timeToMinutes("19:27")) <= 5);
    }
}
