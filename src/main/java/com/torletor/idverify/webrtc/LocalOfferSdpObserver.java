/*
 * Handles the offer created for localPeer. After the base observer's handling, the offer becomes
 * localPeer's local description. Its type and SDP text are then sent on the client's messageEvent,
 * with the room id as a second emit argument.
 */
package com.torletor.idverify.webrtc;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import svt.webrtc.SessionDescription;

public final class LocalOfferSdpObserver extends NamedSdpObserver {
    public final VideoCallManager callManager;

    public LocalOfferSdpObserver(VideoCallManager callManager) {
        super("localCreateOffer");
        this.callManager = callManager;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        super.onCreateSuccess(sessionDescription);
        callManager.localPeer.setLocalDescription(new NamedSdpObserver("localSetLocalDesc"), sessionDescription);
        Log.d("onCreateSuccess", "SignallingClient emit ");
        // Send the local offer to the signalling server
        SignallingClient client = SignallingClient.getInstance();
        try {
            Log.d("o", "emitMessage() called with: message = [" + sessionDescription + "]");
            JSONObject message = new JSONObject();
            message.put("type", sessionDescription.type.canonicalForm());
            message.put("sdp", sessionDescription.description);
            Log.d("emitMessage", message.toString());
            // For a media-server session the message also carries this socket's id and the room
            // name. The log line above is written before they are added, so it never shows them.
            if (client.session.isMediaServer()) {
                message.put("userid", client.socket.id());
                message.put("roomName", client.roomId);
            }
            client.socket.emit(client.messageEvent, message, client.roomId);
        } catch (JSONException e) {
            Log.e("o", "emitMessage: ", e);
        }
    }
}
