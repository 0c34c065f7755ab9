/*
 * Robolectric tests of the overlay: the permission round trip through OverlayPermissionDialog,
 * LinesService started from the menu, and what GuidelineOverlay draws. NATIVE graphics mode makes
 * Canvas really rasterise, so pixel can read the line back from a Bitmap. windows() counts the
 * views held by the shadow WindowManager, which is how each test sees overlay windows come and go.
 */
package com.valnorix.guidelinespool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void splashAdAlreadyShown() {
        AppOpenManager.splashAdShown = true;
    }

    private List<View> windows() {
        // The shadow's list holds every view added to this WindowManager and not yet removed, so
        // the menu's own windows count too.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void showLinesWithoutPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        MenuTest.click(menu, R.id.show_lines);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:" + menu.getPackageName(), request.getDataString());
        // Both results carry code 0, so the toast depends only on whether overlays are allowed
        // when the result arrives.
        shadowOf(menu).receiveResult(request, 0, null);
        assertEquals("Please allow this to draw over other apps to use.", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(menu).receiveResult(request, 0, null);
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLinesStartsTheServiceAndHideLinesReachesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        MenuTest.click(menu, R.id.show_lines);
        Intent started = shadowOf(menu).getNextStartedService();
        assertEquals(LinesService.class.getName(), started.getComponent().getClassName());

        // The package check refuses, so the service takes its overlay down and stops.
        int menuWindows = windows().size();
        // Counting the menu's windows first lets the asserts ignore them; create alone is enough
        // for the service to stop itself.
        ServiceController<LinesService> service = Robolectric.buildService(LinesService.class, started).create();
        assertEquals(menuWindows, windows().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // linesOverlay is still reachable after the stop, so the test puts it up by hand: three
        // windows, the line and two handles.
        service.get().linesOverlay.start();
        assertEquals(menuWindows + 3, windows().size());
        MenuTest.click(menu, R.id.hide_lines);
        assertEquals(menuWindows, windows().size());
    }

    /**
     * Draws the line view straight into a screen-sized bitmap, so onDraw gets a screen-sized
     * canvas as on a device, and gives the ARGB colour at (x, y); 0 means nothing was drawn there.
     */
    private static int pixel(View line, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(line.getResources().getDisplayMetrics().widthPixels,
                line.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /**
     * A DOWN at (0, 0), then one MOVE at (dx, dy); with no offset applied these are also the raw
     * coordinates HandleDrag reads, so the window moves by exactly dx and dy.
     */
    private static void drag(View handle, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, dy, 0));
    }

    @Test
    public void overlayDrawsTheSavedLineThroughTheDraggedHandles() {
        PrefUtils.put(context, SettingsActivity.LINE_SIZE_PREF, 10);
        PrefUtils.put(context, SettingsActivity.LINE_COLOR_PREF, Color.RED);
        PrefUtils.put(context, SettingsActivity.LINE_OPACITY_PREF, 200);
        GuidelineOverlay overlay = new GuidelineOverlay(context);
        View line = overlay.createView();
        overlay.prepare();
        overlay.start();
        assertEquals(3, windows().size());

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int middle = context.getResources().getDisplayMetrics().heightPixels / 2;
        // A level line 10 wide across the middle, out to both edges.
        assertEquals(Color.argb(200, 255, 0, 0), pixel(line, 1, middle));
        assertEquals(Color.argb(200, 255, 0, 0), pixel(line, width - 2, middle + 4));
        assertEquals(0, pixel(line, width / 2, middle + 6));

        // Dragging the right handle down 100 px tilts the line through it.
        drag(windows().get(2), 0, 100);
        // Index 2 is handle 1, as start adds the line first. Its centre moves 100 px down while
        // handle 0 stays, so halfway across, at width / 2, the line sits at middle + 50 and no
        // longer at middle.
        assertEquals(middle - handleSize(line) / 2 + 100, ((WindowManager.LayoutParams) windows().get(2).getLayoutParams()).y);
        assertEquals(Color.argb(200, 255, 0, 0), pixel(line, width / 2, middle + 50));
        assertEquals(0, pixel(line, width / 2, middle));

        overlay.stop();
        assertEquals(0, windows().size());

        // A new overlay uses what was saved since.
        PrefUtils.put(context, SettingsActivity.LINE_COLOR_PREF, Color.BLUE);
        GuidelineOverlay next = new GuidelineOverlay(context);
        line = next.createView();
        next.prepare();
        // Opacity 200 is still saved, so only the colour changes.
        assertEquals(Color.argb(200, 0, 0, 255), pixel(line, 1, middle));
    }

    /**
     * Repeats GuidelineOverlay's 40 dp handle size, so the two must change together.
     */
    private static int handleSize(View line) {
        return (int) (40 * line.getResources().getDisplayMetrics().density);
    }
}
