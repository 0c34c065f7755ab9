// Stand-in part of the Google Mobile Ads SDK (no network): what the app open and interstitial ads
// share. A load answers with a loaded ad on the main looper; showing puts up a plain dialog,
// reports d(), and the user closing it reports b().
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {};

    /**
     * Always answers with a loaded ad; the SDK may report a failure instead.
     */
    protected static <AdT> void answer(final AdT ad, final AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> fullScreenContentCallback.b())
                .show();
        fullScreenContentCallback.d();
    }
}
