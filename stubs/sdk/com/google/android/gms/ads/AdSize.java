// Stand-in for the Google Mobile Ads SDK (not served here): a banner size in dp. The anchored adaptive size keeps
// the width it is given and takes a height of 50 dp per 320 dp of width, from 50 to 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height comes from the width alone, e.g. 360 dp gives 56 dp; the real SDK also weighs the
        // device screen.
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
