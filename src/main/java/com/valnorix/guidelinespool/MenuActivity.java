/*
 * Main screen that starts and stops the guideline overlay and shows ads around it. onCreate
 * records itself as the current screen, reads adsAllowed from StringCodec.check, picks an ad
 * personalization level from the consent status and wires six buttons. The show button may first
 * play a loaded interstitial; then, with overlay permission, it starts LinesService and counts
 * uses toward a rating prompt. The hide button broadcasts the stop action that LinesService
 * listens for. A banner goes into adscontainer, and an interstitial is requested again after each
 * start or hide once requests have been built.
 */
package com.valnorix.guidelinespool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MenuActivity extends AppCompatActivity {

    /**
     * onActivityResult reacts only to results that carry this code.
     */
    public static int overlayPermissionRequestCode = 1234;
    public static String firstRunKey = "FIRST_RUN_VALUE";


    Button showLinesButton;
    Button hideLinesButton;
    Button settingsButton;
    Button helpButton;
    Button privacyPolicyButton;
    Button exitButton;

    private AdView adView;
    AdRequest adRequest;
    /**
     * Built only by loadAds for levels 1 and 2, so the click handlers treat a non-null value as
     * the sign that ad requests were allowed; the interstitial itself loads with adRequest.
     */
    AdRequest backupAdRequest;
    InterstitialAd interstitialAd;
    LinearLayout adContainer;

    String adUnitIdCode = "62;;4;94:318997497794537;23/dwr/rrc/ce";
    String interstitialUnitIdCode = "373772;25318997497794537;23/dwr/rrc/ce";
    Boolean adsAllowed = true;

    /**
     * Set true when the show button plays an interstitial or starts the service, and false on
     * hide. While it is true, the show button skips the interstitial and goes straight to the
     * permission check and service start.
     */
    private boolean linesActive = false;
    boolean useTestAds = false;

    /**
     * Always creates the banner view and adds it to adscontainer, even at level 0, where it
     * returns before any request or unit id is set. Level 1 builds both requests with the npa=1
     * extras bundle for non-personalized ads, and level 2 builds plain ones. The unit id then
     * comes from the test id or StringCodec.decode, and the banner and interstitial load only when
     * adsAllowed.
     */
    private void loadAds(int personalization) {
        adContainer = findViewById(R.id.adscontainer);
        // Create an ad.
        adView = new AdView(MenuActivity.this);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = buildAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Add the ad view to your activity layout.
        adContainer.addView(adView);

        if(personalization == 0){
            return;
        } else if (personalization == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            adRequest = builder.build();

            AdRequest.Builder builderinter = new AdRequest.Builder();
            builderinter.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            backupAdRequest = builderinter.build();

        }if(personalization == 2) {
            adRequest = new AdRequest.Builder().build();
            backupAdRequest = new AdRequest.Builder().build();
        }
        if(useTestAds){
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        }else{
            adView.setAdUnitId(StringCodec.decode(adUnitIdCode));
        }

        if(adsAllowed)
            adView.loadAd(adRequest);


        if(adsAllowed)
            loadInterstitial(useTestAds);

        // The same check as in onCreate runs again after loading, so a failure closes the screen
        // even though ads were already requested.
        if(!StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext())){
            finish();
        }
    }

    /**
     * Maps the consent status to a level for loadAds. UNKNOWN falls through to
     * NON_PERSONAL_CONSENT_ONLY and, like NO_CONSENT, ends in level 1. PERSONAL_CONSENT gives
     * level 2, and AUTOMATIC_PERSONAL_CONSENT gives 2 when the check on the status returns true
     * and 1 otherwise. Any other value returns without creating a banner view, which leaves adView
     * null.
     */
    private void checkConsentAndLoadAds() {
        c.d.a.e consent = c.d.a.c_2.e().b();
        switch (consent.a()) {
            case UNKNOWN:

            case NON_PERSONAL_CONSENT_ONLY:
                // only non-personalized ads can be requested.
                break;

            case NO_CONSENT:
                // This case loads a non-personalized banner.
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
            default:
                return;
        }
        // if consent status is not known yet, loading only non-personalized ads.
        loadAds(1);
    }

    /**
     * Converts the display width from pixels to density-independent units by dividing by density
     * and truncating, then passes that width to AdSize.a with this activity. For example, 1080 px
     * at density 2.625 gives 411.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the adaptive ad size.
        return AdSize.a(MenuActivity.this, adWidth);
    }

    /**
     * Starts an asynchronous load with adRequest. The callback stores the ad on success and clears
     * interstitialAd on failure, so a failed reload leaves no earlier ad behind. The parameter
     * shadows the field of the same name.
     */
    void loadInterstitial(boolean useTestAds) {
        InterstitialAd.load(
                this,
                useTestAds ? "ca-app-pub-3940256099942544/1033173712" : StringCodec.decodeInterstitial(interstitialUnitIdCode),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // On M and later the permission is checked again here and a missing grant only shows a
        // toast; below M the grant toast always shows.
        if(requestCode == overlayPermissionRequestCode){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MenuActivity.this)) {
                Toast.makeText(MenuActivity.this, "Please allow this to draw over other apps to use.", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(MenuActivity.this, "Permission Granted.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Because this name is recorded, AppOpenManager's splash branches do not fire while the
        // menu is in front.
        ApplicationClass.currentScreenName = MenuActivity.class.getSimpleName();

        PrefUtils.get(this, firstRunKey, true);


        showLinesButton = findViewById(R.id.show_lines);
        hideLinesButton = findViewById(R.id.hide_lines);
        settingsButton = findViewById(R.id.settings);
        helpButton = findViewById(R.id.help_button);
        privacyPolicyButton = findViewById(R.id.privacy_policy);
        exitButton = findViewById(R.id.exit);

        adsAllowed = StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext());
        // finish only schedules the close, so onCreate goes on to load ads and wire the buttons.
        if(!StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext())){
            finish();
        }

        checkConsentAndLoadAds();

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, PrivacyPolicyActivity.class);

                startActivity(intent);
            }
        });

        showLinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a ready interstitial and lines not yet active, this click only shows the ad
                // and marks the lines active. The service is started by a later click, which takes
                // the else branch.
                if(!linesActive && interstitialAd != null){
                    interstitialAd.show(MenuActivity.this);
                    linesActive = true;
                }else {
                    // Without overlay permission on M and later, the dialog is shown instead of
                    // starting the service, and linesActive keeps its previous value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MenuActivity.this)) {
                        OverlayPermissionDialog dialog = new OverlayPermissionDialog(MenuActivity.this);
                        dialog.show();
                    } else {
                        startService(new Intent(MenuActivity.this, LinesService.class));
                        linesActive = true;

                        if(adsAllowed && backupAdRequest != null)
                            loadInterstitial(useTestAds);

                        // RATE_APP_COUNTER counts starts from 0. Values 0 to 3 only increment,
                        // values 4 to 10 show the rating dialog and increment, and from 11 on
                        // nothing changes. Once APP_RATED is true the handler returns before
                        // incrementing; for example, a counter of 4 with APP_RATED set stays 4 and
                        // no dialog shows.
                        int rateAppCounter = PrefUtils.get(MenuActivity.this, "RATE_APP_COUNTER", 0);
                        if (rateAppCounter <= 10) {
                            if (rateAppCounter >= 4) {
                                if(PrefUtils.get(MenuActivity.this, "APP_RATED", false))
                                    return;
                                showRateDialog();
                            }
                            rateAppCounter++;
                            PrefUtils.put(MenuActivity.this, "RATE_APP_COUNTER", rateAppCounter);
                        }
                    }
                }

            }
        });

        hideLinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent broadcastIntent=new Intent( "com.example.poolhelpertool.action.STOP");
                sendBroadcast(broadcastIntent);

                 // The check runs before linesActive is cleared, so the interstitial shows on hide
                 // only when the lines were not marked active.
                 if(!linesActive && interstitialAd != null){
                     interstitialAd.show(MenuActivity.this);
                 }

                linesActive = false;
                if(adsAllowed && backupAdRequest != null)
                    loadInterstitial(useTestAds);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, HelpActivity.class);

                startActivity(intent);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, SettingsActivity.class);

                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // adView stays null when checkConsentAndLoadAds reached its default case, so this guard
        // avoids dereferencing it.
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the rating dialog from the package name and app name and shows it. Its listener can
     * set APP_RATED, and once that is true the show-lines handler stops offering the dialog.
     */
    void showRateDialog(){
        final c.a.b.d.f rateDialog = new c.a.b.d.f(getPackageName(), getString(R.string.app_name));
        rateDialog.c(Color.parseColor("#2a2a2a"));
        rateDialog.a(Color.WHITE);
        rateDialog.b(Color.BLUE);
        rateDialog.f(R.mipmap.ic_launcher);
        rateDialog.a(true);
        rateDialog.d(Color.parseColor("#2a2a2a"));
        rateDialog.e(Color.parseColor("#7a236a"));

        rateDialog.a(new c.a.b.c_2() {
            @Override
            public void a(c.a.b.c_2.a_2 action, float rating) {
                if (action.toString() != "DISMISSED_WITH_CROSS")
                    PrefUtils.put(MenuActivity.this,"APP_RATED", true);
            }

            // The listener type requires Parcelable methods; nothing is written to the parcel.
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {

            }
        });
        rateDialog.a().show(getFragmentManager(), "custom-dialog");
    }
}
