/*
 * Text view that loads the demo_new.ttf asset font only when the Gujarati-support preference is
 * off, and otherwise keeps the system font. applyFont acts once per view, because the preferences
 * field it sets blocks later calls, and it is skipped in the layout editor.
 */
package com.zalvaro.gujarati.calender.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvaro.gujarati.calender.util.AppPreferences;

public class GujaratiFontRegular extends TextView {
    AppPreferences preferences;

    public GujaratiFontRegular(Context context) {
        super(context);
        applyFont(context);
    }

    public GujaratiFontRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(context);
    }

    public void applyFont(Context context) {
        if (!isInEditMode() && this.preferences == null) {
            this.preferences = new AppPreferences(context);
            if (this.preferences.getSupportGujarati()) {
                return;
            }
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "demo_new.ttf"), Typeface.NORMAL);
        }
    }
}
