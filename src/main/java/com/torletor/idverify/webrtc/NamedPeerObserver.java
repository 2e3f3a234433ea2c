/*
 * Declared abstract, so a subclass supplies the PeerConnection.Observer callbacks not overridden
 * here. The three shown only write a debug line tagged "m" and prefixed with the name. A subclass
 * that overrides one of them loses that line unless it calls super.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import svt.webrtc.IceCandidate;
import svt.webrtc.MediaStream;
import svt.webrtc.PeerConnection;

/**
 * Logs the events of a peer connection under its name; subclasses act on the ones they need.
 */
public abstract class NamedPeerObserver implements PeerConnection.Observer {
    private static final String TAG = "m";

    /**
     * Set once at construction and put in front of every log line.
     */
    public final String name;

    public NamedPeerObserver(String name) {
        this.name = name;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(TAG, name + " onIceCandidate " + iceCandidate);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(TAG, name + " onAddStream " + mediaStream);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(TAG, name + " onIceConnectionChange " + iceConnectionState);
    }
}
