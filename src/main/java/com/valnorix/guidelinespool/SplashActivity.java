/*
 * Sets the current screen name, then either passes straight to the menu or stays, depending only
 * on AppOpenManager.splashAdShown.
 */
package com.valnorix.guidelinespool;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. AppOpenManager shows the app open ad over it and, when the ad is dismissed, moves
 * on to MenuActivity. Once the splash ad was shown in this process, it goes straight on.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationClass.currentScreenName = SplashActivity.class.getSimpleName();

        if (AppOpenManager.splashAdShown) {
            startActivity(new Intent(SplashActivity.this, MenuActivity.class));
            // Finishing takes the splash off the back stack, so Back from the menu does not return
            // here.
            finish();
        }
    }
}
