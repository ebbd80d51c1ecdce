package com.google.firebase.o;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class UserAgentTest {
    @Test
    public void joinsTheRegisteredVersions() {
        d publisher = new d(Collections.singleton(new g("fire-core", "20.1.0")), e.a());
        assertEquals("fire-core/20.1.0", publisher.a());
        e.a().register(new g("kotlin", "1.7.10"));
        assertEquals("fire-core/20.1.0 kotlin/1.7.10", publisher.a());
    }
}
