package com.zalvaro.gujarati.calender.model;

/**
 * A holiday row with English fields beside Gujarati ones. Each Gujarati value is set and read on
 * its own, separate from its English partner.
 */
public class Holiday {
    int h_id;
    /**
     * getDate, getMonth and getYear are plain string fields, not methods. Their setters are named
     * set plus the field, as in setGetMonth.
     */
    String h_name,h_date,h_day,h_name_guj,h_date_guj,h_day_guj,h_status,getDate,getMonth,getYear,myfestival;

    public String getGetMonth() {
        return getMonth;
    }

    public void setGetDate(String getDate) {

        this.getDate = getDate;
    }

    public String getHDate() {
        return h_date;
    }

    public String getHDayGuj() {
        return h_day_guj;
    }

    public String getHNameGuj() {
        return h_name_guj;
    }

    public String getHStatus() {
        return h_status;
    }

    public String getMyfestival() {
        return myfestival;
    }

    public void setGetMonth(String getMonth) {
        this.getMonth = getMonth;
    }

    public void setGetYear(String getYear) {
        this.getYear = getYear;
    }

    public void setHDate(String h_date) {
        this.h_date = h_date;
    }

    public void setHDateGuj(String h_date_guj) {
        this.h_date_guj = h_date_guj;
    }

    public void setHDay(String h_day) {
        this.h_day = h_day;
    }

    public void setHDayGuj(String h_day_guj) {
        this.h_day_guj = h_day_guj;
    }

    public void setHId(int h_id) {
        this.h_id = h_id;
    }

    public void setHName(String h_name) {
        this.h_name = h_name;
    }

    public void setHNameGuj(String h_name_guj) {
        this.h_name_guj = h_name_guj;
    }

    public void setHStatus(String h_status) {
        this.h_status = h_status;
    }

    public void setMyfestival(String myfestival) {
        this.myfestival = myfestival;
    }
}
