package com.valnorix.guidelinespool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads app open ads and shows them when the app comes to the foreground. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * A non-null appOpenAd means an ad has loaded and not yet been shown. The dismiss callback
     * clears it so that fetchAd will request a new one.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * These flags are static, so they are shared across instances. isShowingAd blocks a second
     * show while an ad is on screen. splashAdShown limits the splash-time automatic show to once
     * per process.
     */
    public static boolean isShowingAd = false;
    public static boolean splashAdShown = false;
    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;

    private final ApplicationClass application;
    /**
     * This is the activity captured when a load finished on the splash screen. The dismiss
     * callback uses it to start the menu and close the splash.
     */
    private Activity pendingActivity;

    /**
     * Constructor for AppOpenManager.
     *
     * @param application is the {@link ApplicationClass}.
     */
    public AppOpenManager(ApplicationClass application) {
        this.application = application;
        // Activity callbacks keep currentActivity up to date, and the process lifecycle observer
        // delivers onStart when the app comes to the foreground.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Check if ad was loaded less than n hours ago.
     *
     * @param numHours is the number of hours that should have passed
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, an ad loaded 3 hours ago gives 10,800,000 ms, which is below 14,400,000
        // when numHours is 4.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void b() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            // After the splash ad is dismissed, the app moves on to MenuActivity.
                            // currentScreenName must already be set here, or equals cannot be
                            // called on it.
                            if (ApplicationClass.currentScreenName.equals("SplashActivity")) {
                                Intent intent = new Intent(pendingActivity, MenuActivity.class);

                                pendingActivity.startActivity(intent);

                                pendingActivity.finish();
                            }
                            // Preload the next ad as soon as this one is gone.
                            AppOpenManager.this.fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void d() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is set on start and resume and cleared on destroy, so this relies on
            // an activity being active.
            appOpenAd.show(currentActivity);

        } else {
            // No ad is ready, or one is showing, so request one for the next foreground event.
            fetchAd();
        }
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                        // Only the first ad that loads while the splash screen is current is shown
                        // immediately. currentScreenName must be set before a load completes.
                        if (ApplicationClass.currentScreenName.equals("SplashActivity") && !AppOpenManager.splashAdShown) {
                            AppOpenManager.this.pendingActivity = AppOpenManager.this.currentActivity;
                            AppOpenManager.this.showAdIfAvailable();
                            AppOpenManager.splashAdShown = true;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                this.application, "ca-app-pub-0000000000000000/0000000000", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Ads older than 4 hours count as unavailable and get replaced.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private Activity currentActivity;

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Once the splash ad has been shown, foreground events no longer trigger app open ads.
        if(!AppOpenManager.splashAdShown)
            showAdIfAvailable();
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that was not current, until the
        // next start or resume sets it again.
        currentActivity = null;
    }
}
