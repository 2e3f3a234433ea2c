/*
 * Observes remotePeer's connection events with the same ICE timer and started-flag handling as
 * LocalPeerObserver, differing in log wording. Gathered candidates go out through
 * SignallingClient. An added stream always sets CALL_START and reaches onRemoteStreamReceived. The
 * other callbacks only log.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import com.torletor.idverify.models.IDVerifyState;

import svt.webrtc.DataChannel;
import svt.webrtc.IceCandidate;
import svt.webrtc.MediaStream;
import svt.webrtc.PeerConnection;

public final class RemotePeerObserver extends NamedPeerObserver {
    private static final String TAG = "m";

    public final VideoCallManager callManager;

    public RemotePeerObserver(VideoCallManager callManager) {
        super("remotePeerCreation");
        this.callManager = callManager;
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded():");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // The base observer handles the candidate first; it is then emitted through the signalling
        // singleton, the same path the local peer's candidates take.
        super.onIceCandidate(iceCandidate);
        SignallingClient.getInstance().emitIceCandidate(iceCandidate);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Unlike the local peer, there is no media-server check. Every added stream sets
        // CALL_START before the base observer and onRemoteStreamReceived run, so the state is
        // already set when the manager gets the stream.
        callManager.session.setState(IDVerifyState.CALL_START);
        super.onAddStream(mediaStream);
        callManager.onRemoteStreamReceived(mediaStream);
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
        // A null state reaches the base observer but triggers nothing else; the separate ifs below
        // each match a single state.
        if (iceConnectionChange != null) {
            // CHECKING clears any pending forceHangupTask and posts it again, so the hangup fires
            // getIceCheckingTimeout milliseconds after the last CHECKING. For example, a 20000 ms
            // timeout with CHECKING at 0 s and 5 s fires at 25 s unless CONNECTED arrives first.
            // The timer lives on the shared callManager.handler, so either peer observer can rearm
            // or cancel it.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CHECKING) {
                // Restart the forced hangup timer
                long timeout = callManager.session.getIceCheckingTimeout();
                Log.d(TAG, "restartForceHangup : " + timeout);
                callManager.handler.removeCallbacks(callManager.forceHangupTask);
                callManager.handler.postDelayed(callManager.forceHangupTask, timeout);
                Log.d(TAG, "IceConnectionState is REMOTE CHECKING - Signalling");
                SignallingClient.getInstance().sendLog("ICECheck Started");
            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.COMPLETED) {
                Log.d(TAG, "IceConnectionState is REMOTE COMPLETED");
                SignallingClient.getInstance().sendLog("ICE Completed");
            }
            // CONNECTED cancels the pending hangup and sets started; COMPLETED leaves both
            // untouched.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CONNECTED) {
                // Stop the forced hangup timer
                Log.d(TAG, "stopForceHangup ");
                callManager.handler.removeCallbacks(callManager.forceHangupTask);
                callManager.started = true;
                Log.d(TAG, "IceConnectionState is REMOTE CONNECTED  - Signalling ");
                SignallingClient.getInstance().sendLog("ICE Connected");

            }
            // Only CLOSED clears started; DISCONNECTED and FAILED report to the server but keep
            // the timer and flag as they are.
            if (iceConnectionChange == PeerConnection.IceConnectionState.CLOSED) {
                Log.d(TAG, "IceConnectionState is REMOTE CLOSED");
                SignallingClient.getInstance().sendLog("ICE Closed");
                callManager.started = false;
            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.DISCONNECTED) {
                Log.d(TAG, "IceConnectionState is REMOTE DISCONNECTED");
                SignallingClient.getInstance().sendLog("ICE Disconnected");

            }
            if (iceConnectionChange == PeerConnection.IceConnectionState.FAILED) {
                Log.d(TAG, "IceConnectionState is REMOTE FAILED");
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
        Log.d(TAG, "onIceCandidatesRemoved(): Remote iceCandidates Length = [" + iceCandidates.length + "]");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "onDataChannel(): dataChannel = [" + dataChannel + "]");
    }
}
