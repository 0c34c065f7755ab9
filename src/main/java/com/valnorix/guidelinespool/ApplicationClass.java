/*
 * Process-wide setup that runs before any activity. onCreate starts the Mobile Ads SDK with an
 * empty completion listener and adds itself as a process lifecycle observer. It then builds an
 * AppOpenManager, which registers its own activity and process callbacks. The static
 * currentScreenName is set by activities in onCreate and read by AppOpenManager to decide whether
 * its splash branches apply.
 */
package com.valnorix.guidelinespool;

import android.app.Application;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ApplicationClass extends Application implements LifecycleObserver {

    public static boolean initialized = false;
    public static String currentScreenName;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Start loading and showing app open ads.
        new AppOpenManager(this);
    }
}
