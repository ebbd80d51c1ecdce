// Stands in for Google Mobile Ads' AdSize (no ad ever loads here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is always 0 here; the real method computes a height.
        return new AdSize(width, 0);
    }
}
