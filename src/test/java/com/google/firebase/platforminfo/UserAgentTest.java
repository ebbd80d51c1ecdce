/*
 * Checks that the user agent shows the injected versions first, and then also versions registered
 * later in the global registrar.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class UserAgentTest {
    @Test
    public void joinsTheRegisteredVersions() {
        DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(Collections.singleton(new LibraryVersion("fire-core", "20.1.0")), GlobalLibraryVersionRegistrar.getInstance());
        assertEquals("fire-core/20.1.0", publisher.getUserAgent());
        // This registers into a process-wide singleton, so the entry stays for any later test in
        // the same JVM.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("kotlin", "1.7.10");
        assertEquals("fire-core/20.1.0 kotlin/1.7.10", publisher.getUserAgent());
    }
}
