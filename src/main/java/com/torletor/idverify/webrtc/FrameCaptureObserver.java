package com.torletor.idverify.webrtc;

import android.util.Log;

import com.google.mlkit.common.MlKitException;

import com.torletor.idverify.FrameInfo;

import java.nio.ByteBuffer;

import svt.webrtc.CapturerObserver;
import svt.webrtc.VideoFrame;

/**
 * Capturer observer that sits ahead of the video source. It samples frames for recognition, then
 * passes every frame, and the capturer's start and stop, on unchanged to the source's own observer.
 */
public final class FrameCaptureObserver implements CapturerObserver {
    private static final String TAG = "m";

    public final VideoCallManager callManager;
    public int counter;

    public FrameCaptureObserver(VideoCallManager callManager) {
        this.callManager = callManager;
        counter = 0;
    }

    @Override
    public void onFrameCaptured(VideoFrame capturedFrame) {
        // Allow through frame processor once every 3 frames
        if (callManager.processFrames && counter++ % 3 == 0) {

            Nv21Frame frame;

            if (callManager.callTitle.equals("Text Recognition")) {
                VideoFrame.Buffer buffer = capturedFrame.getBuffer();
                // Takes a 500-pixel-wide, full-height strip from the horizontal centre, with no
                // scaling. For a 1280-wide buffer, x = (1280 - 500) / 2 = 390.
                VideoFrame.Buffer cropped = buffer.cropAndScale(
                        (buffer.getWidth() - 500) / 2,
                        (buffer.getHeight() - buffer.getHeight()) / 2,
                        500,
                        buffer.getHeight(),
                        500, buffer.getHeight()
                );

                VideoFrame videoFrame = new VideoFrame(cropped, capturedFrame.getRotation(), System.nanoTime());
                frame = new Nv21Frame(videoFrame);
                // The cropped frame is released right after conversion. Only the original frame is
                // forwarded later.
                videoFrame.release();
            } else {
                frame = new Nv21Frame(capturedFrame);
            }

            ByteBuffer nv21Buffer = ByteBuffer.wrap(frame.nv21Data);
            if (callManager.frameProcessor != null) {
                try {
                    // The overlay is sized to the converted frame before each frame is processed.
                    // A recognition error is only logged, and the frame is still forwarded.
                    callManager.updateVideoSize(callManager.activity, callManager.graphicOverlay, frame.width, frame.height);
                    callManager.frameProcessor.processByteBuffer(
                            nv21Buffer,
                            new FrameInfo(frame.width, frame.height, frame.rotation),
                            callManager.graphicOverlay);
                } catch (MlKitException e) {
                    Log.e(TAG, "Error processing frame: " + e.getLocalizedMessage());
                }
            }
            frame.nv21Data = null;
        }

        // Send the new frame data over to our listener
        callManager.videoSource.getCapturerObserver().onFrameCaptured(capturedFrame);
    }

    @Override
    public void onCapturerStarted(boolean status) {
        Log.d(TAG, "capture started: " + status);
        callManager.videoSource.getCapturerObserver().onCapturerStarted(status);
    }

    @Override
    public void onCapturerStopped() {
        Log.d(TAG, "capture stopped");
        callManager.videoSource.getCapturerObserver().onCapturerStopped();
    }
}
