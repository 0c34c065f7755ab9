// Stand-in for the Google Mobile Ads SDK's ad size: a width and a height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The fixed 320 x 50 banner. */
    public static final AdSize o = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner of the given width. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
