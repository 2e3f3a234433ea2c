/*
 * Handles a description created by remotePeer. After base handling, it becomes remotePeer's local
 * description and is sent on the "client" event, addressed with the remote user id and room name,
 * with the room id as a second emit argument.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import svt.webrtc.SessionDescription;

public final class RemoteOfferSdpObserver extends NamedSdpObserver {
    private static final String TAG = "m";

    public final VideoCallManager callManager;

    public RemoteOfferSdpObserver(VideoCallManager callManager) {
        super("remoteCreateOffer");
        this.callManager = callManager;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        super.onCreateSuccess(sessionDescription);
        callManager.remotePeer.setLocalDescription(new NamedSdpObserver("remoteSetLocalDesc"), sessionDescription);
        Log.d(TAG, "onCreateSuccess SignallingClient remote offer emit ");
        // Send the remote offer to the signalling server
        SignallingClient client = SignallingClient.getInstance();
        try {
            Log.d("o", "SDP remote sent - emitRemoteMessage() called with: message = [" + sessionDescription + "]");
            // Unlike the local offer, every message here carries userid and roomName, with userid
            // taken from client.remoteUserId rather than this socket's id. A JSON failure is only
            // logged and nothing is sent.
            JSONObject message = new JSONObject();
            message.put("type", sessionDescription.type.canonicalForm());
            message.put("userid", client.remoteUserId);
            message.put("roomName", client.roomId);
            message.put("sdp", sessionDescription.description);
            Log.d("emitMessage", message.toString());
            client.socket.emit("client", message, client.roomId);
        } catch (JSONException e) {
            Log.e("o", "emitRemoteMessage: ", e);
        }
    }
}
