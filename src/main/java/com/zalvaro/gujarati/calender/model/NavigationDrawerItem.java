/*
 * Holds a drawer entry's title, count text, int icon and two flags, all private.
 */
package com.zalvaro.gujarati.calender.model;

public class NavigationDrawerItem {
    private boolean isCounterVisible;
    private String title;
    private String count;
    private boolean flag;
    private int icon;
}
