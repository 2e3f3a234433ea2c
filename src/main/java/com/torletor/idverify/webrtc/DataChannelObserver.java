package com.torletor.idverify.webrtc;

import android.util.Log;

import svt.webrtc.DataChannel;

/**
 * Logs the events of the call's data channel; nothing is sent on it.
 */
public final class DataChannelObserver implements DataChannel.Observer {
    private static final String TAG = "m";

    @Override
    public void onBufferedAmountChange(long previousAmount) {
        Log.d(TAG, "DataChannel onBufferedAmountChange " + previousAmount);
    }

    @Override
    public void onStateChange() {
        Log.d(TAG, "DataChannel onStateChange");
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        Log.d(TAG, "DataChannel onMessage " + buffer.data.remaining() + " bytes");
    }
}
