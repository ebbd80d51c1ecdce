// Stands in for Play Core's Task: there is no store here, so every task is complete and unsuccessful.
package com.google.android.play.core.tasks;

public class Task<T> {
    public boolean isSuccessful() {
        return false;
    }

    public T getResult() {
        return null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Called at once on the caller's thread, unlike the real Task.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return this;
    }
}
