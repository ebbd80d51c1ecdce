// Stands in for Firebase's LibraryVersion: a library's name (b) and version (c).
package com.google.firebase.o;

public final class g {
    private final String name;
    private final String version;

    public g(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String b() {
        return name;
    }

    public String c() {
        return version;
    }
}
