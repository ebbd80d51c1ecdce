// Stands in for Firebase's Dependency: the class a component needs, as one instance or as the set of all.
package com.google.firebase.components;

public final class t {
    final Class<?> type;
    final boolean set;

    private t(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static t h(Class<?> type) {
        return new t(type, false);
    }

    public static t i(Class<?> type) {
        return new t(type, true);
    }
}
