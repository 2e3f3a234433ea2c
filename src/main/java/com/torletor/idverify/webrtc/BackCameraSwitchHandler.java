/*
 * Reacts to a finished switch to the back camera. In a joined session where the agent view is full
 * screen, it detaches the tracks from the shown sinks and reattaches the remote track to
 * remoteView and the local track to localView. It then records the back lens facing under the
 * manager's lock, turns mirroring off on both views and calls enableVideo. Switch errors are only
 * logged.
 */
package com.torletor.idverify.webrtc;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import svt.webrtc.CameraVideoCapturer;

public final class BackCameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {
    private static final String TAG = "m";

    public final VideoCallManager callManager;

    public BackCameraSwitchHandler(VideoCallManager callManager) {
        this.callManager = callManager;
    }

    @Override
    public void onCameraSwitchDone(boolean b) {
        // Both conditions must hold. Otherwise the sink wiring is left as it is, and only the
        // facing, mirroring and video steps below run.
        if (SignallingClient.getInstance().joined && callManager.session.isAgentFullScreen()) {
            callManager.localVideoTrack.removeSink(callManager.localSink);
            callManager.localVideoTrack.removeSink(callManager.remoteView);
            callManager.remoteVideoTrack.removeSink(callManager.remoteView);
            callManager.remoteVideoTrack.removeSink(callManager.localSink);
            callManager.remoteVideoTrack.removeSink(callManager.localView);

            callManager.remoteVideoTrack.addSink(callManager.remoteView);
            callManager.localVideoTrack.addSink(callManager.localView);
        }
        // The facing is written inside a block synchronized on callManager, the same monitor
        // FrontCameraSwitchHandler holds for its own write.
        synchronized (callManager) {
            // back camera
            callManager.cameraFacing = CameraCharacteristics.LENS_FACING_BACK;
        }
        callManager.localView.setMirror(false);
        Log.d("Mirror", "Back Camera localVideoView false");
        callManager.remoteView.setMirror(false);
        Log.d("Mirror", "Back Camera remoteVideoView false");
        callManager.enableVideo();
        Log.d(TAG, "camera back");
    }

    @Override
    public void onCameraSwitchError(String s) {
        Log.d(TAG, "Camera switch error " + s);
    }
}
