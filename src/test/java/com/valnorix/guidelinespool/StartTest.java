/*
 * Robolectric tests of the app open ad at process start and on later returns to the foreground.
 * Each test first clears AppOpenManager's static flags and the dialog record, so it begins from
 * the state a new process would have.
 */
package com.valnorix.guidelinespool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android would: ApplicationClass, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        AppOpenManager.splashAdShown = false;
        AppOpenManager.isShowingAd = false;
        ShadowDialog.reset();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Reads the launcher from the manifest instead of naming SplashActivity, so the test
        // follows a change of launcher.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(launcherClass, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void launcherShowsAppOpenAdThenMenu() throws Exception {
        // Robolectric built the manifest's application class, so ApplicationClass ran before the
        // first activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        ActivityController<Activity> splash = launch();
        assertTrue(splash.get() instanceof SplashActivity);

        // In these tests the ad appears as an AlertDialog, and its positive button dismisses it.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertTrue(AppOpenManager.isShowingAd);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // Dismissal started MenuActivity, finished the splash and cleared isShowingAd.
        assertTrue(splash.get().isFinishing());
        assertFalse(AppOpenManager.isShowingAd);

        // Back in the foreground later: no second app open ad.
        ShadowDialog.reset();
        // Stopping and restarting drops the started activities to none and back to one, which
        // ProcessLifecycleOwner reports as ON_START; still no second ad follows.
        splash.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The splash started again in this process goes straight on to the menu.
        ActivityController<Activity> again = launch();
        // splashAdShown is now true, so the new splash leaves at once, with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void adLoadedOnAnotherScreenIsKeptForTheNextForeground() {
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting on HelpActivity shows no ad at first.
        assertNull(ShadowDialog.getLatestDialog());

        // Only start, no resume: ON_START alone brings up the ad loaded while help was open.
        help.pause().stop().restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
