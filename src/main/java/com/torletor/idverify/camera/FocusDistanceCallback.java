/*
 * Runs on each completed capture of the face-step preview session and keeps
 * VSession.frontFocusDistance up to date: the lens focus distance, which Camera2 reports in
 * diopters, is turned into centimetres, and the value is cleared when no autofocus state is
 * reported.
 */
package com.torletor.idverify.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torletor.idverify.models.VSession;

public final class FocusDistanceCallback extends CameraCaptureSession.CaptureCallback {

    @Override
    public final void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        Integer focusState = result.get(CaptureResult.CONTROL_AF_STATE);

        if (focusState == null) {
            VSession.getInstance().frontFocusDistance = null;
            return;
        }
        // Only the passive-focused AF state gives a distance; any other state clears it.
        if (focusState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
            Float focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
            // A null distance or 0 diopters, which is focus at infinity, returns without touching
            // the stored distance, so the previous value stays.
            if (focusDistance == null || focusDistance == 0.0f)
                return;
            // Diopters are reciprocal metres, so 1/d*100 gives centimetres: 2.5 diopters becomes
            // 40 cm.
            Float distanceCm = 1f/focusDistance * 100;
            Log.d(CameraFragment.TAG,"Focus Distance : "+distanceCm);
            VSession.getInstance().frontFocusDistance = distanceCm;

        } else {
            VSession.getInstance().frontFocusDistance = null;
        }

    }
}
