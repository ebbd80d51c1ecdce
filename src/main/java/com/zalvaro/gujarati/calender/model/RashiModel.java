/*
 * Holds one rashi card: two ints, backgroundThumbnail and tag, and two strings, the description
 * and the name, read through getters only.
 */
package com.zalvaro.gujarati.calender.model;

public class RashiModel {
    private int backgroundThumbnail;
    private int tag;
    private String descritption, rashiName;

    /**
     * Leaves the ints at 0 and the strings null; with no setters, such an instance keeps those
     * values.
     */
    public RashiModel() {
    }

    public RashiModel(int backgroundThumbnail, int tag, String descritption, String rashiName) {
        this.backgroundThumbnail = backgroundThumbnail;
        this.tag = tag;
        this.descritption = descritption;
        this.rashiName = rashiName;
    }

    public int getBackgroundThumbnail() {
        return backgroundThumbnail;
    }

    public String getDescritption() {
        return descritption;
    }

    public String getRashiName() {
        return rashiName;
    }

    public int getTag() {
        return tag;
    }
}
