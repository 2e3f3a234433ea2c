/*
 * Reacts to a finished switch to the front camera. Outside a joined session with the agent full
 * screen, it only mirrors localView. Inside one, it clears every pairing of the two tracks with
 * localSink, remoteView and localView, then crosses them over: the remote track renders in
 * localView and the local track in remoteView. Only remoteView, which now shows the front camera,
 * is mirrored. It then records the front lens facing under the manager's lock and calls
 * enableVideo.
 */
package com.torletor.idverify.webrtc;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import svt.webrtc.CameraVideoCapturer;

public final class FrontCameraSwitchHandler implements CameraVideoCapturer.CameraSwitchHandler {
    private static final String TAG = "m";

    public final VideoCallManager callManager;

    public FrontCameraSwitchHandler(VideoCallManager callManager) {
        this.callManager = callManager;
    }

    @Override
    public void onCameraSwitchDone(boolean b) {

        // This branch runs when either the session isn't joined or the agent isn't full screen;
        // the else branch needs both.
        if (!SignallingClient.getInstance().joined || !callManager.session.isAgentFullScreen()) {
            callManager.localView.setMirror(true);
            Log.d("Mirror", "Front Camera localVideoView true");
        }
        //full screen
        else {
            callManager.localVideoTrack.removeSink(callManager.localSink);
            callManager.localVideoTrack.removeSink(callManager.remoteView);
            callManager.localVideoTrack.removeSink(callManager.localView);
            callManager.remoteVideoTrack.removeSink(callManager.remoteView);
            callManager.remoteVideoTrack.removeSink(callManager.localSink);
            callManager.remoteVideoTrack.removeSink(callManager.localView);

            callManager.remoteVideoTrack.addSink(callManager.localView);
            callManager.localVideoTrack.addSink(callManager.remoteView);

            callManager.localView.setMirror(false);
            callManager.remoteView.setMirror(true);
            Log.d("Mirror", "Front Camera remoteVideoView true");
            Log.d("Mirror", "Front Camera localVideoView false");
        }
        synchronized (callManager) {
            // front camera
            callManager.cameraFacing = CameraCharacteristics.LENS_FACING_FRONT;
        }
        callManager.enableVideo();
        Log.d(TAG, "camera front");
    }

    @Override
    public void onCameraSwitchError(String s) {
        Log.d(TAG, "Camera switch error " + s);
    }
}
