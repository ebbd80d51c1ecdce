// Stands in for Firebase's HeartBeatInfoStorage: the last heartbeat per tag and globally, in SharedPreferences.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatInfoStorage {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final SharedPreferences prefs;

    private HeartBeatInfoStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static HeartBeatInfoStorage getInstance(Context context) {
        // A new instance on each call; the real class keeps a single shared instance.
        return new HeartBeatInfoStorage(context.getSharedPreferences("heartbeat", Context.MODE_PRIVATE));
    }

    public boolean shouldSendSdkHeartBeat(String heartBeatTag, long time) {
        return due(heartBeatTag, time);
    }

    public boolean shouldSendGlobalHeartBeat(long time) {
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
