/*
 * Gson fills these private ints from the JSON keys vCode and cCount.
 */
package com.zalvaro.gujarati.calender.model;

import com.google.gson.annotations.SerializedName;

public class VersionData {
    @SerializedName("vCode")
    private int vCode;

    @SerializedName("cCount")
    private int cCount;

}
