/*
 * Puts a full-screen line layer and two round handle windows over other apps, and redraws the line
 * when a handle is dragged. Calls go in order: createView builds the views, prepare reads the
 * saved width, colour and opacity and builds the window params, and start adds the three windows.
 * handleParams is the shared state: prepare fills it, HandleDrag writes drag positions into it,
 * and the line's onDraw reads both handles from it.
 */
package com.valnorix.guidelinespool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Draws a guide line over other apps. The line runs through the centres of two round handles
 * and is carried across the whole screen both ways; dragging a handle moves the line.
 */
public class GuidelineOverlay {

    private final Context context;
    private final WindowManager windowManager;
    private final Paint linePaint = new Paint();
    private final View[] handles = new View[2];
    private final WindowManager.LayoutParams[] handleParams = new WindowManager.LayoutParams[2];
    private View lineView;
    private WindowManager.LayoutParams lineParams;
    /**
     * Side of each square handle window in pixels; centre adds half of it to a window's top-left
     * corner.
     */
    private int handleSize;
    /**
     * True while the three windows are added, so start never adds a view twice and stop never
     * removes one that is not there.
     */
    private boolean shown = false;

    public GuidelineOverlay(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Makes the line layer and the two handles, and returns the line layer. */
    public View createView() {
        lineView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Reads handleParams, which prepare fills, so the line must not be drawn before
                // prepare runs; the handles' window offsets serve directly as coordinates on this
                // full-screen layer.
                float x1 = centre(handleParams[0].x), y1 = centre(handleParams[0].y);
                float dx = centre(handleParams[1].x) - x1, dy = centre(handleParams[1].y) - y1;
                // Stretches the segment between the handles past both edges of the screen.
                float reach = (canvas.getWidth() + canvas.getHeight()) / (float) Math.max(1, Math.hypot(dx, dy));
                // reach times the segment's length equals width plus height, which is more than
                // the screen's diagonal, so both ends land off screen in any direction. Example on
                // 1080x1920 with centres (270, 960) and (810, 960): dx is 540, reach is 3000 /
                // 540, about 5.56, and the line runs from x = -2730 to x = 3810. Math.max keeps a
                // zero length, when the centres meet, from dividing by zero.
                canvas.drawLine(x1 - dx * reach, y1 - dy * reach, x1 + dx * (1 + reach), y1 + dy * (1 + reach), linePaint);
            }
        };
        for (int i = 0; i < handles.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.YELLOW);
            handles[i] = new View(context);
            handles[i].setBackground(circle);
            handles[i].setOnTouchListener(new HandleDrag(i));
        }
        return lineView;
    }

    /** Reads the saved line settings and lays out the windows. */
    public void prepare() {
        linePaint.setStrokeWidth(PrefUtils.get(context, SettingsActivity.LINE_SIZE_PREF, 4));
        linePaint.setColor(PrefUtils.get(context, SettingsActivity.LINE_COLOR_PREF, Color.BLACK));
        // Applied after setColor, which also replaces the paint's alpha with the colour's own; the
        // defaults are 4 px, black and 127 when nothing was saved.
        linePaint.setAlpha(PrefUtils.get(context, SettingsActivity.LINE_OPACITY_PREF, 127));

        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for such windows; older releases
        // get TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The line layer lets every touch through to the app under it.
        lineParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        handleSize = (int) (40 * metrics.density);
        for (int i = 0; i < handles.length; i++) {
            // Handles leave out FLAG_NOT_TOUCHABLE so they get the drag, and are only handleSize
            // square, so touches beside them still reach the app below.
            handleParams[i] = new WindowManager.LayoutParams(handleSize, handleSize, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            handleParams[i].gravity = Gravity.TOP | Gravity.LEFT;
            // The handles start on a level line across the middle of the screen.
            handleParams[i].x = metrics.widthPixels * (1 + 2 * i) / 4 - handleSize / 2;
            handleParams[i].y = metrics.heightPixels / 2 - handleSize / 2;
        }
    }

    public void start() {
        if (shown) {
            return;
        }
        windowManager.addView(lineView, lineParams);
        for (int i = 0; i < handles.length; i++) {
            windowManager.addView(handles[i], handleParams[i]);
        }
        shown = true;
    }

    public void stop() {
        if (!shown) {
            return;
        }
        windowManager.removeView(lineView);
        for (View handle : handles) {
            windowManager.removeView(handle);
        }
        shown = false;
    }

    /** Takes down whatever is still up. */
    public void release() {
        stop();
    }

    private float centre(int position) {
        return position + handleSize / 2f;
    }

    /** Moves a handle's window with the finger and redraws the line through it. */
    private class HandleDrag implements View.OnTouchListener {
        private final int index;
        private float touchX, touchY;
        /**
         * Finger and window positions at ACTION_DOWN; each move is measured from them, not from
         * the last move, so int truncation does not pile up.
         */
        private int startX, startY;

        HandleDrag(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            WindowManager.LayoutParams params = handleParams[index];
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getRawX();
                touchY = event.getRawY();
                startX = params.x;
                startY = params.y;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used because the handle window moves under the
                // finger, which would shift view-relative ones. Example: down at raw x 300 with
                // params.x 215, then a move to raw x 340, gives x = 255.
                params.x = startX + (int) (event.getRawX() - touchX);
                params.y = startY + (int) (event.getRawY() - touchY);
                windowManager.updateViewLayout(view, params);
                lineView.invalidate();
            }
            return true;
        }
    }
}
