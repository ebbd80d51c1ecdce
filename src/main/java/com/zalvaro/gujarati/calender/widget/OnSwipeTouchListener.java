package com.zalvaro.gujarati.calender.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // gestureDetector is not assigned in this class, so it must be set before the first touch.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
