/*
 * Concrete, so it can be handed straight to a create or set call when only logging is wanted, or
 * subclassed to act on the outcome. Successes log at debug level; failures log at error level with
 * the library's reason text.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import svt.webrtc.SdpObserver;
import svt.webrtc.SessionDescription;

/**
 * Logs each outcome of creating or setting a session description under the step's name.
 */
public class NamedSdpObserver implements SdpObserver {
    private static final String TAG = "m";

    public final String name;

    public NamedSdpObserver(String name) {
        this.name = name;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Only the description's type is logged, not its text.
        Log.d(TAG, name + " onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(TAG, name + " onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.e(TAG, name + " onCreateFailure " + s);
    }

    @Override
    public void onSetFailure(String s) {
        Log.e(TAG, name + " onSetFailure " + s);
    }
}
