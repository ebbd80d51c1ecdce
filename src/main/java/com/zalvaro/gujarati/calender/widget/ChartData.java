/*
 * Holds one chart entry: a boxed float value, an int color, and a Path and a Region made once per
 * instance, which the getters hand out by reference for callers to fill and test.
 */
package com.zalvaro.gujarati.calender.widget;

import android.app.Application;
import android.graphics.Path;
import android.graphics.Region;

import java.io.Serializable;

public class ChartData extends Application implements Serializable {
    private Float value;
    int color;
    private final Path path = new Path();
    private final Region region = new Region();

    public void reset() {
    }

    public Path getPath() {
        return this.path;
    }

    public Region getRegion() {
        return this.region;
    }

    public void setValue(float f) {
        this.value = Float.valueOf(f);
    }

    /**
     * value starts as null, so setValue must run first or the unboxing here throws a
     * NullPointerException.
     */
    public float getValue() {
        return this.value;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
