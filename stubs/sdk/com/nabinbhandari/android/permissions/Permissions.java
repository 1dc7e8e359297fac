// Stand-in for the permissions helper com.nabinbhandari.android:permissions (not served here):
// checks the permissions through Android; if all are held the handler's onGranted() runs, otherwise the
// missing ones are asked for through the activity's result registry and those still denied are
// reported through onDenied. Without an activity to ask from, the missing ones are reported
// denied at once.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {
    private static int requestCount;

    /**
     * The rationale and options are ignored here, while the library shows the rationale in a
     * dialog and applies the options.
     */
    public static void check(final Context context, String[] permissions, String rationale, Object options,
                             final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof ComponentActivity) {
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = ((ComponentActivity) context).getActivityResultRegistry()
                    .register("permissions_" + requestCount++, new ActivityResultContracts.RequestMultiplePermissions(),
                            new ActivityResultCallback<Map<String, Boolean>>() {
                                @Override
                                public void onActivityResult(Map<String, Boolean> result) {
                                    launcher[0].unregister();
                                    ArrayList<String> denied = new ArrayList<>();
                                    for (String permission : missing) {
                                        if (!Boolean.TRUE.equals(result.get(permission))) {
                                            denied.add(permission);
                                        }
                                    }
                                    if (denied.isEmpty()) {
                                        handler.onGranted();
                                    } else {
                                        handler.onDenied(context, denied);
                                    }
                                }
                            });
            launcher[0] = request;
            request.launch(missing.toArray(new String[0]));
        } else {
            // Without an activity this stub reports denial at once, while the library starts its
            // own activity from any context.
            handler.onDenied(context, missing);
        }
    }
}
