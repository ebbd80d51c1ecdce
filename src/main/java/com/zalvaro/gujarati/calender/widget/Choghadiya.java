/*
 * Finds which of eight day or eight night choghadiya slots a minute falls in, using two lookup
 * tables keyed by weekday 1 to 7 whose entries are slot numbers 1 to 7. The caller passes nine
 * boundary times as "HH:mm" strings plus matching minute lists. getChoghadiya walks these
 * boundaries to find the slot, reads the current and following slot numbers from the tables, and
 * returns them as strings with the slot's start and end. Night minutes after midnight are counted
 * past 1440 on both sides so they compare correctly with evening minutes.
 */
package com.zalvaro.gujarati.calender.widget;

import com.zalvaro.gujarati.calender.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Choghadiya {
    /**
     * Day slot order per weekday, filled by the constructor; each list has eight entries and its
     * last repeats its first.
     */
    HashMap<Integer, List<Integer>> dayTable = new HashMap();
    /**
     * Night slot order per weekday, with the same shape as dayTable; index 7 is read directly by
     * the night fallback.
     */
    HashMap<Integer, List<Integer>> nightTable = new HashMap();

    /*
     * Returns the current choghadiya number, the next one, the start time of the current slot and its end in
     * minutes, followed by "true" when the night fallback was used and "false" otherwise.
     */
    public ArrayList<String> getChoghadiya(int weekday, int currentMinute, ArrayList<String> slotTimes, boolean isDay,
            ArrayList<Integer> nightMinutes, String currentTime, ArrayList<Integer> dayMinutes, boolean forceLastSlot) {
        ArrayList<String> result = new ArrayList<>();
        if (isDay) {
            if (slotTimes != null && slotTimes.size() > 0) {
                int index = 0;
                while (index < slotTimes.size()) {
                    new ArrayList<>();
                    String endTime;
                    // The second-to-last boundary is reached only when no earlier slot matched, so
                    // slot 7 is taken without testing the minute, and its next slot is the first
                    // night slot.
                    if (slotTimes.size() - 2 == index) {
                        result.add(String.valueOf(dayTable.get(weekday).get(index).intValue()));
                        result.add(String.valueOf(nightTable.get(weekday).get(0).intValue()));
                        result.add(slotTimes.get(index));
                        index++;
                        // After the increment this is boundary 8, the end of the day.
                        endTime = slotTimes.get(index);
                    } else if ((currentMinute > dayMinutes.get(index) && currentMinute < dayMinutes.get(index + 1))
                            || currentMinute == dayMinutes.get(index)) {
                        // The start is inclusive and the end exclusive. With boundaries 370, 465
                        // and 560, minute 500 fails at index 0 and matches index 1, giving
                        // dayTable entries 1 and 2, start "07:45" and end 560.
                        List<Integer> slots = dayTable.get(weekday);
                        result.add(String.valueOf(slots.get(index).intValue()));
                        result.add(String.valueOf(slots.get(index + 1).intValue()));
                        result.add(slotTimes.get(index));
                        endTime = slotTimes.get(index + 1);
                    } else {
                        // Move on to the next boundary and test again.
                        index++;
                        continue;
                    }
                    // The day end is converted from its string, while the night branch reports the
                    // minute value itself, which may exceed 1440.
                    result.add(String.valueOf(AppUtils.timeToMinutes(endTime)));
                    break;
                }
            }
        } else if (nightMinutes != null && nightMinutes.size() > 0 && slotTimes != null && slotTimes.size() > 0) {
            // currentTime is read as "HH:mm"; only the hour is used here.
            String[] timeParts = currentTime.split(":");
            // Early morning hours belong to the previous night
            if (Integer.parseInt(timeParts[0]) >= 0 && Integer.parseInt(timeParts[0]) <= 8) {
                currentMinute += 1440;
            }
            new ArrayList<>();
            int index = 0;
            while (index < nightMinutes.size()) {
                Integer endMinute;
                // Unlike the day branch, the last night slot is still range-checked unless
                // forceLastSlot is set; a miss leaves result empty, which triggers the fallback
                // below.
                if (nightMinutes.size() - 2 == index) {
                    if ((currentMinute < nightMinutes.get(index) || currentMinute >= nightMinutes.get(index + 1))
                            && !forceLastSlot) {
                        break;
                    }
                    result.add(String.valueOf(nightTable.get(weekday).get(index).intValue()));
                    // The last night slot ends at sunrise, so the first day slot of the next weekday follows.
                    result.add(String.valueOf(dayTable.get(weekday % 7 + 1).get(0).intValue()));
                    result.add(slotTimes.get(index));
                    index++;
                    // Boundary 8, the end of the night, already shifted past 1440 by the caller.
                    endMinute = nightMinutes.get(index);
                } else if ((currentMinute > nightMinutes.get(index) && currentMinute < nightMinutes.get(index + 1))
                        || currentMinute == nightMinutes.get(index)) {
                    // Same inclusive-start, exclusive-end test as the day branch, on shifted
                    // minutes; for example 1590 lies between 1560 and 1645 and picks that slot.
                    List<Integer> slots = nightTable.get(weekday);
                    result.add(String.valueOf(slots.get(index).intValue()));
                    result.add(String.valueOf(slots.get(index + 1).intValue()));
                    result.add(slotTimes.get(index));
                    endMinute = nightMinutes.get(index + 1);
                } else {
                    index++;
                    continue;
                }
                result.add(String.valueOf(endMinute));
                break;
            }
        }
        // Night search found nothing, so the last night slot (entry 7) is reported with the next
        // weekday's day entry 0 as next. A "true" marker is appended so the caller can spot this case.
        if (!isDay && result.size() == 0) {
            new ArrayList<>();
            // Needs eight entries per table and a weekday key from 1 to 7; weekday 7 gives
            // next-day key 1.
            result.add(String.valueOf(nightTable.get(weekday).get(7).intValue()));
            result.add(String.valueOf(dayTable.get(weekday % 7 + 1).get(0).intValue()));
            // Without slot data the result holds only three entries: current, next and the marker.
            if (slotTimes != null && slotTimes.size() > 0 && nightMinutes != null && nightMinutes.size() > 0) {
                // Boundary index 8 requires nine entries in each list.
                result.add(slotTimes.get(8));
                result.add(String.valueOf(nightMinutes.get(8)));
            }
            result.add("true");
        } else {
            // Every day result and every matched night result ends with "false", so the marker is
            // always the last entry.
            result.add("false");
        }
        return result;
    }

    /**
     * Keys 1 to 7 follow the caller's numbering, where 7 is the day it derives from Calendar's
     * Sunday; the values index a names array as value minus 1.
     */
    public Choghadiya() {
        this.dayTable.put(Integer.valueOf(7), Arrays.asList(new Integer[]{Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6)}));
        this.dayTable.put(Integer.valueOf(1), Arrays.asList(new Integer[]{Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2)}));
        this.dayTable.put(Integer.valueOf(2), Arrays.asList(new Integer[]{Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7)}));
        this.dayTable.put(Integer.valueOf(3), Arrays.asList(new Integer[]{Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3)}));
        this.dayTable.put(Integer.valueOf(4), Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1)}));
        this.dayTable.put(Integer.valueOf(5), Arrays.asList(new Integer[]{Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4)}));
        this.dayTable.put(Integer.valueOf(6), Arrays.asList(new Integer[]{Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(5)}));
        this.nightTable.put(Integer.valueOf(7), Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1)}));
        this.nightTable.put(Integer.valueOf(1), Arrays.asList(new Integer[]{Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)}));
        this.nightTable.put(Integer.valueOf(2), Arrays.asList(new Integer[]{Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5)}));
        this.nightTable.put(Integer.valueOf(3), Arrays.asList(new Integer[]{Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6)}));
        this.nightTable.put(Integer.valueOf(4), Arrays.asList(new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2)}));
        this.nightTable.put(Integer.valueOf(5), Arrays.asList(new Integer[]{Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7)}));
        this.nightTable.put(Integer.valueOf(6), Arrays.asList(new Integer[]{Integer.valueOf(3), Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(5), Integer.valueOf(3)}));
    }

    /**
     * Returns the stored fixed-size list itself, or null for a weekday outside 1 to 7.
     */
    public List<Integer> getDayList(int weekday) {
        return (List) this.dayTable.get(Integer.valueOf(weekday));
    }

    /**
     * Same lookup on the night table.
     */
    public List<Integer> getNightList(int weekday) {
        return (List) this.nightTable.get(Integer.valueOf(weekday));
    }
}
