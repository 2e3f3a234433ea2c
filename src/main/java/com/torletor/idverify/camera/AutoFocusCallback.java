/*
 * Receives the outcome of a CameraX focus-and-metering request started in
 * CameraFragment.onPreviewTouch and only logs whether it succeeded or failed, under the camera
 * screen's log tag.
 */
package com.torletor.idverify.camera;

import android.util.Log;

import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class AutoFocusCallback implements FutureCallback<FocusMeteringResult> {
    @Override
    public void onSuccess(FocusMeteringResult result) {
        Log.d(CameraFragment.TAG, "camera autofocus");

    }

    @Override
    public void onFailure(Throwable t) {
        Log.d(CameraFragment.TAG, "camera autofocus failed");
    }
}
