// Stand-in for the permissions helper com.nabinbhandari.android:permissions (not served here): the
// handler told whether the permissions asked for are held. onGranted() is called when all are granted.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
