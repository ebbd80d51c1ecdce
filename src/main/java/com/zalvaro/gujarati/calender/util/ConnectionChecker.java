/*
 * Holds a Context so callers can ask about connectivity without passing one each time; it
 * delegates to NetworkUtil.
 */
package com.zalvaro.gujarati.calender.util;

import android.content.Context;

public class ConnectionChecker {
    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return NetworkUtil.isConnected(context);
    }
}
