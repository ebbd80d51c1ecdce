package com.google.firebase.o;

public final class f {
    public static String a() {
        // Returns null instead of failing when the referenced class is missing at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
