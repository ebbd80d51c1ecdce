// Stands in for Firebase's Lazy: asks the given provider once, at the first get(), and keeps the answer.
package com.google.firebase.components;

import com.google.firebase.m.b;

public class y<T> implements b<T> {
    private b<T> provider;
    private T instance;

    public y(b<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
