/*
 * Describes one choghadiya slot: start and end time text, a type string, an isSubh flag and a
 * second general flag, each filled through its setter.
 */
package com.zalvaro.gujarati.calender.model;

public class TodayChoghdiyu {
    /**
     * Both booleans default to false, so a slot reads as not subh until setIsSubh(true) is called.
     */
    boolean isSubh;
    String currentAMPM, endtime, starttime, type;
    boolean flag;

    public String getEndtime() {
        return endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getType() {
        return type;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean getIsSubh() {
        return isSubh;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setIsSubh(boolean isSubh) {
        this.isSubh = isSubh;
    }

    public void setType(String type) {
        this.type = type;
    }
}
