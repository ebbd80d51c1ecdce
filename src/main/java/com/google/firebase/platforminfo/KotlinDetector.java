/*
 * Reports the Kotlin runtime version as a string, or null when the Kotlin standard library is
 * absent from the app.
 */
package com.google.firebase.platforminfo;

public final class KotlinDetector {
    public static String detectVersion() {
        // Returns null instead of failing when the referenced class is missing at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
