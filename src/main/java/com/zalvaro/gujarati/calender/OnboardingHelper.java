/*
 * Stores and reads one boolean, "done", in the "onboarding" preferences file. The flag reads false
 * until it is first set.
 */
package com.zalvaro.gujarati.calender;

import android.content.Context;

/**
 * Keeps the onboarding-done flag in SharedPreferences.
 */
public class OnboardingHelper {

    public static boolean isOnboardingComplete(Context context) {
        return context.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("done", false);
    }

    public static void setOnboardingDone(Context context, boolean done) {
        // commit() writes to disk before returning, so a check made right after this call sees the
        // new value.
        context.getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().putBoolean("done", done).commit();
    }
}
