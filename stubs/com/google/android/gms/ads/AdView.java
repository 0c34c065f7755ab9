// Stand-in for the Google Mobile Ads SDK's banner view (no network): a plain view that keeps its
// size, unit id and request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Keeps the request without checking size or unit id; the SDK throws if either is unset.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** Drops the request; there is no web view to release. */
    public void destroy() {
        adRequest = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }
}
