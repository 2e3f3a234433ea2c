/*
 * Receives the camera torch's outcome callbacks and only logs which one arrived; the error
 * description passed to onTorchError is not logged.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import svt.webrtc.CameraVideoCapturer;

public final class TorchStateHandler implements CameraVideoCapturer.TorchHandler {
    private static final String TAG = "m";

    @Override
    public void onTorchError(String errorDescription) {
        Log.d(TAG, "torch error");
    }

    @Override
    public void onTorchSuccess() {
        Log.d(TAG, "torch activated");
    }

    @Override
    public void onTorchUnsupported() {
        Log.d(TAG, "torch unsupported");
    }
}
