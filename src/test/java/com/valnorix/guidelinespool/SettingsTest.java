/*
 * Robolectric tests that the settings screen shows and saves the line size and opacity bars, and
 * stores the colour picked in its dialog only on OK.
 */
package com.valnorix.guidelinespool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen is finishing, as the package check refuses; its buttons still work. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void splashAdAlreadyShown() {
        AppOpenManager.splashAdShown = true;
    }

    @Test
    public void barsShowAndSaveTheLineSizeAndOpacity() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SeekBar opacity = settings.findViewById(R.id.opacity_bar);
        SeekBar size = settings.findViewById(R.id.size_bar);
        // 127 and 4 are the same defaults GuidelineOverlay.prepare falls back to.
        assertEquals(127, opacity.getProgress());
        assertEquals(4, size.getProgress());

        opacity.setProgress(200);
        size.setProgress(12);
        // save_options stores both bars; a new screen then shows the saved values.
        MenuTest.click(settings, R.id.save_options);
        assertEquals(settings.getString(R.string.settings_saved_label), ShadowToast.getTextOfLatestToast());

        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(200, ((SeekBar) again.findViewById(R.id.opacity_bar)).getProgress());
        assertEquals(12, ((SeekBar) again.findViewById(R.id.size_bar)).getProgress());
    }

    /**
     * Opens the picker, checks it has 12 swatches, taps one and then the given button, and returns
     * that swatch's background colour, so the test needs no palette.
     */
    private static int chooseColour(SettingsActivity settings, int swatch, int button) {
        MenuTest.click(settings, R.id.select_color);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup colours = (ViewGroup) shadowOf(picker).getView();
        assertEquals(12, colours.getChildCount());
        colours.getChildAt(swatch).performClick();
        picker.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The swatch's background must be a ColorDrawable; any other drawable type would fail the
        // cast.
        return ((ColorDrawable) colours.getChildAt(swatch).getBackground()).getColor();
    }

    @Test
    public void okStoresTheChosenColourAndCancelNothing() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        MenuTest.click(settings, R.id.select_color);
        assertEquals(settings.getString(R.string.choose_color_label),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        int chosen = chooseColour(settings, 4, AlertDialog.BUTTON_POSITIVE);
        assertEquals(chosen, PrefUtils.get(settings, SettingsActivity.LINE_COLOR_PREF, Color.BLACK));
        // The toast text is the label with a leading space.
        assertEquals(" " + settings.getString(R.string.color_changed_label), ShadowToast.getTextOfLatestToast());

        int other = chooseColour(settings, 8, AlertDialog.BUTTON_POSITIVE);
        assertEquals(other, PrefUtils.get(settings, SettingsActivity.LINE_COLOR_PREF, Color.BLACK));

        // Cancel after tapping swatch 0 keeps the colour from swatch 8.
        chooseColour(settings, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(other, PrefUtils.get(settings, SettingsActivity.LINE_COLOR_PREF, Color.BLACK));
        // Swatches 4 and 8 differ, so the second OK really overwrote the first pick.
        assertFalse(chosen == other);

        // Ok with no pick keeps the saved colour that the picker opened on.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        MenuTest.click(again, R.id.select_color);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, PrefUtils.get(again, SettingsActivity.LINE_COLOR_PREF, Color.BLACK));
    }
}
