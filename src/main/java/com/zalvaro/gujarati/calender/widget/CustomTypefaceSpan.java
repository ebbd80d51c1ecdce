/*
 * Text span that draws and measures with a given Typeface. When the paint's current typeface asks
 * for bold or italic that the new one lacks, it fakes them with fake-bold text and a skew.
 */
package com.zalvaro.gujarati.calender.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.newType = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyCustomTypeFace(textPaint, this.newType);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyCustomTypeFace(textPaint, this.newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        int oldStyle;
        Typeface oldTypeface = paint.getTypeface();
        if (oldTypeface == null) {
            oldStyle = 0;
        } else {
            oldStyle = oldTypeface.getStyle();
        }
        // Keeps the style bits the old paint had and the new typeface lacks: old BOLD_ITALIC with
        // a new BOLD leaves ITALIC only, so only the skew is applied.
        int style = (~typeface.getStyle()) & oldStyle;
        if ((style & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((style & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
