// Stands in for Firebase's GlobalLibraryVersionRegistrar: the library versions registered in this process.
package com.google.firebase.o;

import java.util.LinkedHashSet;
import java.util.Set;

public class e {
    private static final e INSTANCE = new e();
    private final Set<g> versions = new LinkedHashSet<>();

    public static e a() {
        return INSTANCE;
    }

    public void register(g version) {
        versions.add(version);
    }

    public Set<g> b() {
        return versions;
    }
}
