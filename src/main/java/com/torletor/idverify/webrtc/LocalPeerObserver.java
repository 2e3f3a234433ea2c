/*
 * Observes localPeer's connection events and ties them to the call. Each gathered ICE candidate is
 * emitted through SignallingClient, and a received stream starts the call unless the session goes
 * through a media server. ICE state changes drive the force-hangup timer on callManager.handler
 * and the started flag. The remaining callbacks only log.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import com.torletor.idverify.models.IDVerifyState;

import svt.webrtc.DataChannel;
import svt.webrtc.IceCandidate;
import svt.webrtc.MediaStream;
import svt.webrtc.PeerConnection;

public final class LocalPeerObserver extends NamedPeerObserver {
    private static final String TAG = "m";

    public final VideoCallManager callManager;

    public LocalPeerObserver(VideoCallManager callManager) {
        super("localPeerCreation");
        this.callManager = callManager;
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded():");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(TAG, "Ice candidate emit");
        // The base observer handles the candidate first, then it is sent to the other side through
        // the signalling singleton.
        super.onIceCandidate(iceCandidate);
        SignallingClient.getInstance().emitIceCandidate(iceCandidate);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // With a media server, streams added here are ignored: no state change, no base handling
        // and no onRemoteStreamReceived. Otherwise the state is set to CALL_START before the
        // stream reaches the manager.
        if (!callManager.session.isMediaServer()) {
            callManager.session.setState(IDVerifyState.CALL_START);
            super.onAddStream(mediaStream);
            callManager.onRemoteStreamReceived(mediaStream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(TAG, "onRemoveStream(): mediaStream = [" + mediaStream + "]");
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(TAG, "=== Remote Signaling State : " + signalingState.toString());
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        Log.d(TAG, "onIceConnectionReceivingChange(): connectionChange = [" + b + "]");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionChange) {
        super.onIceConnectionChange(iceConnectionChange);
        // A null state is passed to the base observer but otherwise ignored. The checks are
        // separate ifs, yet at most one can match a given state.
        if (iceConnectionChange != null) {

            // Each CHECKING rearms the timer. Removing pending posts of forceHangupTask first
            // means it runs getIceCheckingTimeout milliseconds after the latest CHECKING, unless
            // CONNECTED cancels it. For example, with a 30000 ms timeout and CHECKING at 0 s and
            // 10 s, the task runs at 40 s.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CHECKING) {
                // Restart the forced hangup timer
                long timeout = callManager.session.getIceCheckingTimeout();
                Log.d(TAG, "restartForceHangup : " + timeout);
                callManager.handler.removeCallbacks(callManager.forceHangupTask);
                callManager.handler.postDelayed(callManager.forceHangupTask, timeout);
                Log.d(TAG, "IceConnectionState is CHECKING");
                SignallingClient.getInstance().sendLog("ICECheck Started");
            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.COMPLETED) {
                Log.d(TAG, "IceConnectionState is COMPLETED");
                SignallingClient.getInstance().sendLog("ICE Completed");
            }
            // Only CONNECTED cancels the pending hangup and sets started to true; COMPLETED only
            // logs and reports.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CONNECTED) {
                // Stop the forced hangup timer
                Log.d(TAG, "stopForceHangup ");
                callManager.handler.removeCallbacks(callManager.forceHangupTask);
                callManager.started = true;
                Log.d(TAG, "IceConnectionState is CONNECTED");
                SignallingClient.getInstance().sendLog("ICE Connected");
            }
            // CLOSED clears started, while DISCONNECTED and FAILED only log and report, leaving
            // started and the timer as they are.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CLOSED) {
                Log.d(TAG, "IceConnectionState is CLOSED");
                SignallingClient.getInstance().sendLog("ICE Closed");
                callManager.started = false;
            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.DISCONNECTED) {
                Log.d(TAG, "IceConnectionState is DISCONNECTED");
                SignallingClient.getInstance().sendLog("ICE Disconnected");
            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.FAILED) {
                Log.d(TAG, "IceConnectionState is FAILED");
                SignallingClient.getInstance().sendLog("ICE Failed");
            }
        }
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(TAG, "onIceGatheringChange(): iceGatheringState = [" + iceGatheringState + "]");
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        Log.d(TAG, "onIceCandidatesRemoved(): Local iceCandidates Length = [" + iceCandidates.length + "]");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "onDataChannel(): dataChannel = [" + dataChannel + "]");
    }
}
