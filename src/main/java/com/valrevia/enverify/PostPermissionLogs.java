/*
 * Each public method posts one entry through ServiceCall.postCallLog under a fixed code. Two of
 * them check runtime permissions through postStatus; the screen-capture one reads the result
 * stored on EnVerifyApi. getInstance creates the single instance on first use.
 */
package com.valrevia.enverify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.valrevia.enverify.service.ServiceCall;

import java.util.ArrayList;

/**
 * Reports to the back office's call log which permissions the customer gave.
 */
public class PostPermissionLogs {

    private static PostPermissionLogs instance;

    public static PostPermissionLogs getInstance() {
        if (instance == null) instance = new PostPermissionLogs();
        return instance;
    }

    public void postReadPhoneStatePermissionStatus(Context context) {
        postStatus(context, "A_READ_PHONE_STATE_PERMISSION", Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The screen capture consent is not a permission; its answer is the result the host handed on.
     */
    public void postScreenRecordPermissionStatus(Context context) {
        // Any value other than Activity.RESULT_OK, such as a cancelled consent, is logged as
        // notGranted.
        boolean granted = EnVerifyApi.getInstance().userPermissionResult == Activity.RESULT_OK;
        ServiceCall.getInstance().postCallLog("A_SCREEN_RECORD_PERMISSION", granted ? "granted" : "notGranted");
    }

    public void postSelectedPermissionsStatus(Context context) {
        postStatus(context, "A_SELECTED_PERMISSIONS", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.NFC);
    }

    /**
     * Each permission lands in exactly one list, in argument order. The lists print through
     * ArrayList.toString, so camera granted and audio refused gives "granted:
     * [android.permission.CAMERA]\tnotGranted: [android.permission.RECORD_AUDIO]", and an empty
     * list prints as [].
     */
    private void postStatus(Context context, String code, String... permissions) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                notGranted.add(permission);
            }
        }
        ServiceCall.getInstance().postCallLog(code, "granted: " + granted + "\t" + "notGranted: " + notGranted);
    }
}
