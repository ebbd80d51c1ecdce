/*
 * Pairs a section label with the list of Holiday items shown under it.
 */
package com.zalvaro.gujarati.calender.model;

import java.util.ArrayList;

public class SectionModel {

    private String sectionLabel;
    private ArrayList<Holiday> itemArrayList;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear through
     * getItemArrayList.
     */
    public SectionModel(String sectionLabel, ArrayList<Holiday> itemArrayList) {
        this.sectionLabel=sectionLabel;
        this.itemArrayList=itemArrayList;
    }

    public ArrayList<Holiday> getItemArrayList() {
        return itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }
}
