/*
 * Schedules NFC timeouts on a main-looper handler. readTimeout simply sets the NFCTimeout error.
 * videoCallTimeout runs onTimeout in two stages: the first firing turns the video off and re-arms
 * itself for 45 seconds, and the next firing reports the timeout and turns the video back on.
 * cameraOff records which stage comes next and whether stopTimer must restore the camera.
 */
package com.torletor.idverify.nfcreader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.webrtc.VideoCallManager;

public final class NfcTimeoutController {

    public final VSession session;
    public final Handler handler;
    public final Runnable readTimeout;
    public final Runnable videoCallTimeout;
    /**
     * Starts true when the session closes the camera for NFC, so the first onTimeout goes straight
     * to the timeout branch.
     */
    public boolean cameraOff;
    public final VideoCallManager cameraController;

    public final void onTimeout() {
        if (cameraOff) {
            // The error states are set in order: timeout first, then camera enabled.
            session.setErrorState(IDVerifyFailureCode.NFCTimeout);
            cameraController.enableVideo();
            session.setErrorState(IDVerifyFailureCode.NFCCameraEnabled);
        } else {
            cameraOff = true;
            cameraController.disableVideo();
            session.setErrorState(IDVerifyFailureCode.NFCCameraDisabled);
            Log.d("d", "Timer Restarted");
            // Removing before posting leaves at most one pending videoCallTimeout.
            handler.removeCallbacks(videoCallTimeout);
            handler.postDelayed(videoCallTimeout, 45000L);
        }

    }

    /**
     * Non-video sessions cancel only readTimeout. Video sessions cancel the timeout and turn the
     * camera back on if it was off.
     */
    public final void stopTimer() {
        Log.d("d", "Timer Stoped");
        if (!session.isVideoCall()) {
            handler.removeCallbacks(readTimeout);
        } else {
            handler.removeCallbacks(videoCallTimeout);
            if (cameraOff) {
                cameraController.enableVideo();
                session.setErrorState(IDVerifyFailureCode.NFCCameraEnabled);
            }
        }
    }

    public NfcTimeoutController(VSession session) {
        super();
        this.session = session;

        handler = new Handler(Looper.getMainLooper());

        videoCallTimeout = this::onTimeout;

        readTimeout = () -> this.session.setErrorState(IDVerifyFailureCode.NFCTimeout);

        cameraController = VideoCallManager.instance;
        cameraOff = false;

        if (session.isCameraCloseNFC()) {
            cameraOff = true;
        }
    }
}
