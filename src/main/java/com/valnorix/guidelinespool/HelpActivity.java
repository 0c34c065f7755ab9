package com.valnorix.guidelinespool;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends AppCompatActivity {

    private AdView adView;
    AdRequest adRequest;
    LinearLayout adContainer;
    String adUnitIdCode = "62;;4;94:318997497794537;23/dwr/rrc/ce";
    Boolean adsAllowed = true;
    boolean useTestAds = false;

    /**
     * personalization is 0 for no request, 1 for non-personalized and 2 for personalized. The ad
     * view is added before the branch, so 0 leaves an empty view.
     */
    private void loadAds(int personalization) {
        adContainer = findViewById(R.id.adscontainer);
        // Create an ad.
        adView = new AdView(HelpActivity.this);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = buildAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Add the ad view to your activity layout.
        adContainer.addView(adView);

        if(personalization == 0){
            if(!adsAllowed){
                // In case 0, the screen closes when the check has failed; otherwise it returns
                // without loading.
                finish();
            }
            return;
        } else if (personalization == 1) {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads.
            extras.putString("npa", "1");

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            adRequest = builder.build();

            AdRequest.Builder builderinter = new AdRequest.Builder();
            builderinter.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            builderinter.build();

        }if(personalization == 2) {
            adRequest = new AdRequest.Builder().build();
            new AdRequest.Builder().build();
        }
        if(useTestAds){
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        }else{
            adView.setAdUnitId(StringCodec.decode(adUnitIdCode));
        }

        if(adsAllowed)
            adView.loadAd(adRequest);
    }

    private void checkConsentAndLoadAds() {
        c.d.a.e consent = c.d.a.c_2.e().b();
        switch (consent.a()) {
            case NO_CONSENT:
                // no ads are requested.
                loadAds(0);
                return;
            case NON_PERSONAL_CONSENT_ONLY:
                // only non-personalized ads can be requested.
                loadAds(1);
                return;
            case PERSONAL_CONSENT:
                // personalized ads can be requested.
                loadAds(2);
                return;
            case AUTOMATIC_PERSONAL_CONSENT:
                // personalized ads can be requested if allowed to process information
                // without the user's explicit consent, otherwise
                // non-personalized ads are to be requested.
                if (consent.a().b()) {
                    loadAds(2);
                    return;
                }
                break;
            // Any other status leaves the screen without an ad view.
            default:
                return;
        }
        // otherwise only non-personalized ads are requested.
        loadAds(1);
    }

    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive ad size.
        return AdSize.a(HelpActivity.this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ApplicationClass.currentScreenName = HelpActivity.class.getSimpleName();
        // finish() only schedules closing the screen, so onCreate continues and still runs the
        // consent and ad loading.
        adsAllowed = StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext());
        if(!StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext())){
            finish();
        }
        checkConsentAndLoadAds();


    }

    @Override
    protected void onDestroy() {
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
