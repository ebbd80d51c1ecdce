/*
 * Checks that the heartbeat answer changes with repeated calls on one day. Both checks are due the
 * first time, nothing is due on a repeat for the same tag, and a new tag is due only at SDK level.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {
    @Test
    public void answersOncePerDayForTagAndGlobally() {
        // The executor runs tasks inline, and storage comes from the Robolectric application, so
        // the test needs no background threads.
        DefaultHeartBeatInfo info = new DefaultHeartBeatInfo(() -> HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication()), Collections.emptySet(), Runnable::run);
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, info.getHeartBeatCode("fire-a"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, info.getHeartBeatCode("fire-a"));
        // fire-b is new, but the global heartbeat was already used at the first line, so only SDK
        // is due.
        assertEquals(HeartBeatInfo.HeartBeat.SDK, info.getHeartBeatCode("fire-b"));
    }
}
