package com.google.firebase.l;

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
        d info = new d(() -> g.a(RuntimeEnvironment.getApplication()), Collections.emptySet(), Runnable::run);
        assertEquals(f.a.COMBINED, info.a("fire-a"));
        assertEquals(f.a.NONE, info.a("fire-a"));
        assertEquals(f.a.SDK, info.a("fire-b"));
    }
}
