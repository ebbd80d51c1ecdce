/*
 * Checks Choghadiya.getChoghadiya on one day slot and one night slot of a synthetic Monday. The
 * returned list holds the current and next choghadiya numbers, the slot's start time, its end in
 * minutes and a flag.
 */
package com.zalvaro.gujarati.calender.widget;

import static org.junit.Assert.assertEquals;

import com.zalvaro.gujarati.calender.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ChoghadiyaTest {

    // Monday (1) with sunrise 06:00 and sunset 18:00: nine boundaries of 90-minute slots by day and
    // by night, built as CurrentChoghdiyaWidget builds them (night minutes after midnight + 1440)
    @Test
    public void currentChoghadiyaOfMonday() {
        ArrayList<String> dayTimes = new ArrayList<>(), nightTimes = new ArrayList<>();
        ArrayList<Integer> dayMinutes = new ArrayList<>(), nightMinutes = new ArrayList<>();
        // Nine boundaries close eight slots; by day, i=8 gives 360+720=1080, which is the 18:00
        // sunset.
        for (int i = 0; i < 9; i++) {
            dayTimes.add(AppUtils.formatMinutes(String.valueOf(360 + 90 * i)));
            dayMinutes.add(AppUtils.timeToMinutes(dayTimes.get(i)));
            // Night strings wrap at midnight while nightMinutes do not: for i=5 the string is
            // formatted from 90, but the minute stays 1530.
            nightTimes.add(AppUtils.formatMinutes(String.valueOf((1080 + 90 * i) % 1440)));
            nightMinutes.add(1080 + 90 * i);
        }
        Choghadiya choghadiya = new Choghadiya();
        // 10:00 is in the third day slot, Shubh (1), next Rog (7), ending at 10:30
        assertEquals(Arrays.asList("1", "7", "09:00", "630", "false"),
                choghadiya.getChoghadiya(1, 600, dayTimes, true, nightMinutes, "10:00", dayMinutes, false));
        // 01:00 is in the fifth night slot, Udveg (6), next Shubh (1), ending at 01:30
        assertEquals(Arrays.asList("6", "1", "00:00", "1530", "false"),
                choghadiya.getChoghadiya(1, 60, nightTimes, false, nightMinutes, "01:00", dayMinutes, false));
    }
}
