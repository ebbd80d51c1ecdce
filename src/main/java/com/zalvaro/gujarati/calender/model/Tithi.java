/*
 * Holds a tithi name, a tag string and a checked flag, all changeable through setters.
 */
package com.zalvaro.gujarati.calender.model;

public class Tithi {
    private String tithiName, tag;
    /**
     * False until setIsChecked(true); package-private, so same-package code may also flip it
     * directly.
     */
    boolean isChecked;

    public String getTag() {
        return tag;
    }

    public String getTithiName() {
        return tithiName;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTithiName(String tithiName) {
        this.tithiName = tithiName;
    }
}
