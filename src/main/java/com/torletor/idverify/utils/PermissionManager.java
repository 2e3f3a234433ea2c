package com.torletor.idverify.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PermissionInfoCompat;

import java.util.ArrayList;

/**
 * Checks and requests the runtime permissions the app's manifest asks for (camera, microphone, ...).
 * Process-wide single instance; init stores the context, destroy drops it.
 */
public final class PermissionManager {

    public static final PermissionManager instance = new PermissionManager();

    public Context context;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void destroy() {
        context = null;
    }

    /**
     * The manifest's requested permissions that are granted at run time, and not yet granted.
     */
    public String[] getMissingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (isRuntimePermission(packageManager, permission)
                            && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PermissionManager", "Package not found", e);
        }
        return missing.toArray(new String[0]);
    }

    public boolean allPermissionsGranted() {
        return getMissingPermissions().length == 0;
    }

    /**
     * Asks for the missing permissions; the answer goes to the activity given to init. Without an
     * activity nothing is asked.
     */
    public void getRuntimePermissions() {
        String[] missing = getMissingPermissions();
        if (missing.length > 0 && context instanceof Activity) {
            Log.i("PermissionManager", "Requesting " + missing.length + " permissions");
            ActivityCompat.requestPermissions((Activity) context, missing, 1);
        }
    }

    private static boolean isRuntimePermission(PackageManager packageManager, String permission) {
        try {
            PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            return PermissionInfoCompat.getProtection(info) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
