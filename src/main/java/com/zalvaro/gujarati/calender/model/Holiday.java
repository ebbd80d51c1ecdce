/*
 * Carries one holiday entry as a mutable bean: each setter copies its argument into the matching
 * field without checks, and each getter returns its field unchanged. English and Gujarati versions
 * of the name, date and day sit side by side. Fields never set stay null, and h_id stays 0.
 */
package com.zalvaro.gujarati.calender.model;

public class Holiday {
    int h_id;
    /**
     * Package-private, so code in this package may read or write these fields directly, bypassing
     * the accessors.
     */
    String h_name,h_date,h_day,h_name_guj,h_date_guj,h_day_guj,h_status,h_date_n,h_month,h_year,myfestival;

    public String getHMonth() {
        return h_month;
    }

    public void setHDateN(String h_date_n) {

        this.h_date_n = h_date_n;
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

    public void setHMonth(String h_month) {
        this.h_month = h_month;
    }

    public void setHYear(String h_year) {
        this.h_year = h_year;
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
