// Stands in for Firebase's Component: the type it provides, the dependencies it needs and the factory that builds it.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

public final class m_2<T> {
    final Class<T> type;
    final Set<t> dependencies;
    final ComponentFactory<T> factory;

    private m_2(Class<T> type, Set<t> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> b<T> a(Class<T> type) {
        return new b<>(type);
    }

    public static class b<T> {
        private final Class<T> type;
        private final Set<t> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        b(Class<T> type) {
            this.type = type;
        }

        public b<T> b(t dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b<T> e(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public m_2<T> c() {
            return new m_2<>(type, dependencies, factory);
        }
    }
}
