// Stands in for Firebase's GlobalLibraryVersionRegistrar: the library versions registered in this process.
package com.google.firebase.platforminfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerVersion(String libraryName, String version) {
        versions.add(new LibraryVersion(libraryName, version));
    }

    /**
     * Hands out the live, unsynchronized set; the real class returns a read-only set under a lock.
     */
    public Set<LibraryVersion> getRegisteredVersions() {
        return versions;
    }
}
