/*
 * Static device checks: whether an active network is connected, and whether a language is among
 * the installed locales. It also holds the weekday labels used as column heads.
 */
package com.zalvaro.gujarati.calender.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtil {

    // Column heads of the choghadiya tables: the weekdays from Monday to Sunday
    public static String[] weekdayNames = {"સોમ", "મંગળ", "બુધ", "ગુરુ", "શુક્ર", "શનિ", "રવિ"};

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo() returns null when there is no active network, which the null test
        // turns into false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Whether the device knows the language of this name (its name in itself, e.g. "ગુજરાતી")
    public static boolean isLanguageInstalled(Context context, String language) {
        for (Locale locale : Locale.getAvailableLocales()) {
            // Each locale is named in its own language, so the match is exact and case-sensitive
            // against that native name. An English name like "Gujarati" will not match.
            if (language.equals(locale.getDisplayLanguage(locale))) {
                return true;
            }
        }
        return false;
    }
}
