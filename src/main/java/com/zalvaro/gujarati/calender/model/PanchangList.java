/*
 * Holds one day's panchang record as a mutable bean: setters copy their argument into the matching
 * private field without checks, and getters return it unchanged. String fields start as null and
 * p_id starts as 0 until they are set. Sunrise and sunset each keep two independent slots, a plain
 * one and an _eng one.
 */
package com.zalvaro.gujarati.calender.model;

public class PanchangList {
    private String p_abhijit_muhurta;
    private String p_chandramasa;
    private String p_date;
    private String p_day;
    private String p_holiday;
    private int p_id;
    private String p_moonsign;
    private String p_paksha;
    private String p_sunrise;
    private String p_sunrise_eng;
    private String p_sunset;
    private String p_sunset_eng;
    private String p_tithi;
    private String p_user_event;
    private String p_vikram_samvat;

    private String p_sunsign;
    private String p_moonsign_next;
    private String p_moonrise;
    private String p_moonset;
    private String p_surya_nakshatra;
    private String p_hindu_sunrise;
    private String p_hindu_sunset;
    private String p_drik_ayana;
    private String p_drik_ritu;
    private String p_vedic_ayana;
    private String p_vedic_ritu;
    private String p_rahu_kalam;
    private String p_gulikai_kalam;
    private String p_yamaganda;
    private String p_varjyam;
    private String p_amrit_kalam;
    private String p_dur_muhurtam;
    private String p_tithi_time;
    private String p_moonsign_time;


    /**
     * Sets only the plain sunset; p_sunset_eng has its own setter, and getPSunsetEng stays null
     * until that setter is called.
     */
    public void setPSunset(String p_sunset) {
        this.p_sunset = p_sunset;
    }

    public void setPSunsetEng(String p_sunset_eng) {
        this.p_sunset_eng = p_sunset_eng;
    }

    public void setPTithi(String p_tithi) {
        this.p_tithi = p_tithi;
    }

    public void setPUserEvent(String p_user_event) {
        this.p_user_event = p_user_event;
    }

    public void setPVikramSamvat(String p_vikram_samvat) {
        this.p_vikram_samvat = p_vikram_samvat;
    }

    public String getPAbhijitMuhurta() {
        return p_abhijit_muhurta;
    }

    public String getPChandramasa() {
        return p_chandramasa;
    }

    public String getPDate() {
        return p_date;
    }

    public String getPDay() {
        return p_day;
    }

    /**
     * Returns null when setPHoliday was never called, so callers that dereference it need a null
     * check.
     */
    public String getPHoliday() {
        return p_holiday;
    }

    /**
     * Returns 0 when setPId was never called, since p_id is a primitive int.
     */
    public int getPId() {
        return p_id;
    }

    public String getPMoonsign() {
        return p_moonsign;
    }

    public String getPPaksha() {
        return p_paksha;
    }

    public String getPSunrise() {
        return p_sunrise;
    }

    public String getPSunriseEng() {
        return p_sunrise_eng;
    }

    public String getPSunset() {
        return p_sunset;
    }

    public String getPSunsetEng() {
        return p_sunset_eng;
    }

    public String getPTithi() {
        return p_tithi;
    }

    public String getPUserEvent() {
        return p_user_event;
    }

    public String getPVikramSamvat() {
        return p_vikram_samvat;
    }

    /**
     * Writes new_date, which is declared at the bottom of the class; Java lets methods use fields
     * declared after them.
     */
    public void setNewDate(String new_date) {
        this.new_date = new_date;
    }

    public void setPAbhijitMuhurta(String p_abhijit_muhurta) {
        this.p_abhijit_muhurta = p_abhijit_muhurta;
    }

    public void setPChandramasa(String p_chandramasa) {
        this.p_chandramasa = p_chandramasa;
    }

    /**
     * Stores the date text as given; nothing here parses or checks its format.
     */
    public void setPDate(String p_date) {
        this.p_date = p_date;
    }

    public void setPDay(String p_day) {
        this.p_day = p_day;
    }

    public void setPHoliday(String p_holiday) {
        this.p_holiday = p_holiday;
    }

    /**
     * Any int is accepted, including 0, which is also the value before any call.
     */
    public void setPId(int p_id) {
        this.p_id = p_id;
    }

    public void setPMoonsign(String p_moonsign) {
        this.p_moonsign = p_moonsign;
    }

    public void setPPaksha(String p_paksha) {
        this.p_paksha = p_paksha;
    }

    /**
     * Like setPSunset, fills only the plain slot; setPSunriseEng sets the _eng value separately.
     */
    public void setPSunrise(String p_sunrise) {
        this.p_sunrise = p_sunrise;
    }

    public void setPSunriseEng(String p_sunrise_eng) {
        this.p_sunrise_eng = p_sunrise_eng;
    }

    private String new_date;


}
