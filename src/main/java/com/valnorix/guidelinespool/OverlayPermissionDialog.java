/*
 * Builds an alert whose button opens the system's draw-over-other-apps screen for this package,
 * started for a result so MenuActivity can check the permission when the user comes back.
 */
package com.valnorix.guidelinespool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Explains the overlay permission and opens the system's setting for it. */
public class OverlayPermissionDialog extends AlertDialog {

    public OverlayPermissionDialog(final MenuActivity menuActivity) {
        super(menuActivity);
        setTitle(R.string.app_name);
        setMessage("To show the guide lines over other apps, allow this app to draw over other apps.");
        setButton(BUTTON_POSITIVE, "Open settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MenuActivity.onActivityResult answers this request code.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + menuActivity.getPackageName()));
                // The package: URI opens the settings on this app's own entry instead of the list
                // of all apps.
                menuActivity.startActivityForResult(intent, MenuActivity.overlayPermissionRequestCode);
            }
        });
    }
}
