/*
 * Robolectric tests of the menu's buttons, the interstitial before the lines start, the rate
 * dialog counted over show_lines clicks, and the banner views by consent value. click and
 * nextStarted are shared by the other test classes.
 */
package com.valnorix.guidelinespool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import c.d.a.e;

/** The menu is finishing, as the package check refuses; its buttons still work. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void splashAdAlreadyShown() {
        AppOpenManager.splashAdShown = true;
        // Overlays are allowed, so show_lines goes on to the service and not to the permission
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void consentUnknown() {
        // Runs after every test and passes e.a_2.UNKNOWN to the same chain adViews calls.
        c.d.a.c_2.e().b().a(e.a_2.UNKNOWN);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // performClick runs the listener at once; idling then runs whatever it posted to the main
        // thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStarted(Activity activity) {
        // Each call takes the next recorded intent, so successive calls check starts in order;
        // with nothing started it throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndExitCloses() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        click(menu, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(menu));
        click(menu, R.id.help_button);
        assertEquals(HelpActivity.class.getName(), nextStarted(menu));
        click(menu, R.id.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(menu));

        // A second menu, because the first is already finishing from the package check;
        // resetIsFinishing clears that flag so the assertion shows exit itself finishes the
        // activity.
        MenuActivity another = Robolectric.buildActivity(MenuActivity.class).create().get();
        shadowOf(another).resetIsFinishing();
        click(another, R.id.exit);
        assertTrue(another.isFinishing());
    }

    @Test
    public void loadedInterstitialShowsOnFirstShowLines() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.adsAllowed = true;
        click(menu, R.id.hide_lines);

        click(menu, R.id.show_lines);
        // With ads allowed, the first show_lines shows a dialog instead of starting LinesService;
        // once it is dismissed, the next click starts the service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(menu).getNextStartedService());

        ShadowDialog.getLatestDialog().dismiss();
        click(menu, R.id.show_lines);
        assertEquals(LinesService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());

        click(menu, R.id.hide_lines);
        // Reset so the check below sees a dialog opened by this click; after hide_lines,
        // show_lines brings the interstitial up again.
        ShadowDialog.reset();
        click(menu, R.id.show_lines);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(menu).getNextStartedService());
    }

    private Dialog rateDialogAfterShowLines(MenuActivity menu) {
        // Resetting first means a null result says this click opened no dialog.
        ShadowDialog.reset();
        click(menu, R.id.show_lines);
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rateDialogOnFifthToEleventhStartUntilRated() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        for (int start = 1; start <= 4; start++) {
            assertNull(rateDialogAfterShowLines(menu));
        }
        // The cross stores nothing.
        Dialog dialog = rateDialogAfterShowLines(menu);
        // find returns the first Button in tree order, which must stay the cross for this to test
        // it.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(PrefUtils.get(menu, "APP_RATED", false));
        // Starts 6 to 11 still show the dialog, so the cross stored nothing that stops it; start
        // 12 gets none.
        for (int start = 6; start <= 11; start++) {
            rateDialogAfterShowLines(menu).dismiss();
        }
        assertNull(rateDialogAfterShowLines(menu));

        // Rating stores APP_RATED, opens the store page, and no dialog follows.
        PrefUtils.put(menu, "RATE_APP_COUNTER", 4);
        // setRating alone, with no button press, stores APP_RATED and starts the store intent.
        find(rateDialogAfterShowLines(menu).getWindow().getDecorView(), RatingBar.class).setRating(4);
        assertTrue(PrefUtils.get(menu, "APP_RATED", false));
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
        // That click is start 6, within the dialog's range, so APP_RATED is what keeps the dialog
        // away.
        assertNull(rateDialogAfterShowLines(menu));
    }

    private static int adViews(Class<? extends Activity> screen, e.a_2 consent) {
        c.d.a.c_2.e().b().a(consent);
        ViewGroup container = Robolectric.setupActivity(screen).findViewById(R.id.adscontainer);
        return container.getChildCount();
    }

    @Test
    public void bannersFollowConsent() {
        assertEquals(1, adViews(MenuActivity.class, e.a_2.UNKNOWN));
        assertEquals(1, adViews(MenuActivity.class, e.a_2.NON_PERSONAL_CONSENT_ONLY));
        assertEquals(1, adViews(MenuActivity.class, e.a_2.NO_CONSENT));
        assertEquals(1, adViews(MenuActivity.class, e.a_2.PERSONAL_CONSENT));
        assertEquals(0, adViews(HelpActivity.class, e.a_2.UNKNOWN));
        assertEquals(0, adViews(SettingsActivity.class, e.a_2.UNKNOWN));
        assertEquals(1, adViews(HelpActivity.class, e.a_2.NO_CONSENT));
        assertEquals(1, adViews(SettingsActivity.class, e.a_2.NO_CONSENT));
    }
}
