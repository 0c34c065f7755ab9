/*
 * Lets the user set the overlay line's size, opacity and color, stored through PrefUtils under
 * LINE_SIZE, LINE_OPACITY and LINE_COLOR, and shows a banner. The seek bars start from the stored
 * values (opacity 127 and size 4 when unset), and Save writes both back. The color is stored
 * separately, as soon as the picker's ok button is pressed rather than by Save. onCreate reads
 * adsAllowed from StringCodec.check, closes the screen when it is false, then chooses an ad
 * personalization level from the consent status.
 */
package com.valnorix.guidelinespool;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    public static String LINE_SIZE_PREF = "LINE_SIZE";
    public static String LINE_COLOR_PREF = "LINE_COLOR";
    public static String LINE_OPACITY_PREF = "LINE_OPACITY";

    Button selectColorButton;
    Button saveButton;
    SeekBar opacityBar;
    SeekBar sizeBar;

    /**
     * The color the picker opens on, until the picker reports another. Ok stores this value.
     */
    int selectedColor = -1;

    private AdView adView;
    AdRequest adRequest;
    LinearLayout adContainer;

    String adUnitIdCode = "62;;4;94:318997497794537;23/dwr/rrc/ce";
    Boolean adsAllowed = true;

    /**
     * While this is true, loadAds uses the test banner unit instead of decoding adUnitIdCode.
     */
    boolean useTestAds = true;

    /**
     * Adds a banner of the fixed size AdSize.o to adscontainer, then returns at level 0 without a
     * request. Level 1 builds adRequest with the npa=1 extras, and level 2 builds a plain one. The
     * banner loads only when adsAllowed.
     */
    private void loadAds(int personalization) {
        adContainer = findViewById(R.id.adscontainer);
        // Create an ad.
        adView = new AdView(this);

        // Use a fixed ad size.
        AdSize adSize = AdSize.o;

        // Set the ad size on the ad view.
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

    /**
     * Unlike MenuActivity, NO_CONSENT here gives level 0, which adds a banner view but sends no
     * request. UNKNOWN reaches default and returns before any view is added, leaving adView null
     * for the guard in onDestroy.
     */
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
            default:
                return;
        }
        // otherwise only non-personalized ads are requested.
        loadAds(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        selectColorButton = findViewById(R.id.select_color);
        saveButton = findViewById(R.id.save_options);
        opacityBar = findViewById(R.id.opacity_bar);
        sizeBar = findViewById(R.id.size_bar);

        // Progress is restored before any listener is set, so Save writes the stored values back
        // unchanged if the bars are not moved.
        opacityBar.setProgress(PrefUtils.get(SettingsActivity.this, LINE_OPACITY_PREF, 127));
        sizeBar.setProgress(PrefUtils.get(SettingsActivity.this, LINE_SIZE_PREF, 4));

        adsAllowed = StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext());

        // finish does not end onCreate, so consent is still checked and the buttons are still
        // wired.
        if(!adsAllowed){
            finish();
        }

        checkConsentAndLoadAds();

        selectColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                c.b.a.k.b_2 colorPicker = c.b.a.k.b_2.a(SettingsActivity.this);
                colorPicker.a(getResources().getString(R.string.choose_color_label));
                // Each open reloads the stored color, defaulting to black, so a pick made in a
                // cancelled dialog does not carry over to the next open.
                SettingsActivity.this.selectedColor = PrefUtils.get(SettingsActivity.this, LINE_COLOR_PREF, Color.BLACK);
                colorPicker.b(SettingsActivity.this.selectedColor);
                colorPicker.a(c.b.a.c_2.c_3.FLOWER);
                colorPicker.a(12);
                // The picker's listener only updates selectedColor; nothing is stored until ok.
                colorPicker.a(new c.b.a.e() {
                    @Override
                    public void a(int selectedColor) {
                        SettingsActivity.this.selectedColor = selectedColor;
                    }
                });

                colorPicker.a("ok", new c.b.a.k.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int which, Integer[] allColors) {
                        // ok stores whatever selectedColor holds at that moment, which is the
                        // stored color again if the user never changed the pick.
                        PrefUtils.put(SettingsActivity.this, LINE_COLOR_PREF, SettingsActivity.this.selectedColor);

                        Toast.makeText(SettingsActivity.this, " " + getResources().getString(R.string.color_changed_label), Toast.LENGTH_LONG).show();

                    }
                });

                // Cancel has an empty handler, so the stored color stays as it was.
                colorPicker.a("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                colorPicker.a().show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only size and opacity are saved here, since the color picker already wrote the
                // color.
                PrefUtils.put(SettingsActivity.this, LINE_SIZE_PREF, sizeBar.getProgress());
                PrefUtils.put(SettingsActivity.this, LINE_OPACITY_PREF, opacityBar.getProgress());

                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.settings_saved_label), Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView is null when consent reached the default case, so this guard avoids dereferencing
        // it.
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
