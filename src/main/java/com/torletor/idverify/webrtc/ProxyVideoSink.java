/*
 * Forwards frames to a swappable target, dropping them while it is null. Both methods synchronize
 * on the instance, so setTarget waits for a frame still being delivered.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import svt.webrtc.VideoFrame;
import svt.webrtc.VideoSink;

public final class ProxyVideoSink implements VideoSink {
    public VideoSink target;

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target == null) {
            Log.d("TAG", "Dropping frame in proxy because target is null.");
        } else {
            target.onFrame(frame);
        }
    }
}
