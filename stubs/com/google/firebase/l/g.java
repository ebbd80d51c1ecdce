// Stands in for Firebase's HeartBeatInfoStorage: the last heartbeat per tag and globally, in SharedPreferences.
package com.google.firebase.l;

import android.content.Context;
import android.content.SharedPreferences;

public class g {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final SharedPreferences prefs;

    private g(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static g a(Context context) {
        return new g(context.getSharedPreferences("heartbeat", Context.MODE_PRIVATE));
    }

    public boolean d(String heartBeatTag, long time) {
        return due(heartBeatTag, time);
    }

    public boolean c(long time) {
        return due("global", time);
    }

    // True, and the time stored, when a day has passed since the last heartbeat under the key.
    private boolean due(String key, long time) {
        if (time - prefs.getLong(key, 0) < DAY) {
            return false;
        }
        prefs.edit().putLong(key, time).apply();
        return true;
    }
}
