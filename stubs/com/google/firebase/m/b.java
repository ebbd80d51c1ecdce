// Stands in for Firebase's Provider: hands out an instance when asked.
package com.google.firebase.m;

public interface b<T> {
    T get();
}
