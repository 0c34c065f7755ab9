// Stand-in for the Google Mobile Ads SDK's full-screen callback: b() is "dismissed", d() is "shown".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void b() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void d() {}
}
