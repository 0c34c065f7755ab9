/*
 * Hosts the guideline overlay as a started service. onCreate builds, prepares and starts a
 * GuidelineOverlay, then registers a receiver for the stop action that MenuActivity's hide button
 * broadcasts. That receiver stops the overlay and calls stopLinesService, which releases the
 * overlay, leaves the foreground and stops the service; onDestroy then unregisters the receiver.
 */
package com.valnorix.guidelinespool;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;

public class LinesService extends Service {
    BroadcastReceiver stopReceiver;
    View overlayView;
    GuidelineOverlay linesOverlay;
    boolean running = false;

    public void stopLinesService(){
        running = true;
        linesOverlay.release();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        linesOverlay = new GuidelineOverlay(this);
        overlayView = linesOverlay.createView();
        linesOverlay.prepare();
        linesOverlay.start();

        if(!StringCodec.check("nqqrugpkngfkwi0xgftwqvuc0oqe", getBaseContext())){
            stopLinesService();
        }

        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                linesOverlay.stop();
                stopLinesService();
            }
        };
        // The action string has to match the one MenuActivity broadcasts exactly, or hiding the
        // lines leaves the overlay on screen.
        registerReceiver(stopReceiver, new IntentFilter("com.example.poolhelpertool.action.STOP"));

    }

    @Override
    public void onDestroy() {
        if(running) {
            running = false;
        }
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
