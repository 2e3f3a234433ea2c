/*
 * Connects to a Socket.IO signalling server over polling and relays call setup between the local
 * VideoCallManager and remote peers. getInstance hands out one shared client carrying a generated
 * room id, and init must run before the emit methods, because it creates the socket they all write
 * to. Incoming connect, room and message events update the join flags and the VSession state, and
 * they forward answers, ICE candidates and hangups to the listener. emitIceCandidate filters and
 * shapes outgoing candidates by the session's ICE mode. sendBye ends the call and, once the server
 * acknowledges it, drops the socket, the listener and the singleton.
 */
package com.torletor.idverify.webrtc;

import android.content.Context;
import android.util.Log;

import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import svt.webrtc.IceCandidate;

public final class SignallingClient {

    /**
     * Null until init creates it, and set back to null in the sendBye acknowledgement; sendBye and
     * sendLog check for null, the other emit methods do not.
     */
    public Socket socket;

    /**
     * Assigned by getInstance whenever it is null. It is sent with every room message, so both
     * peers must share it.
     */
    public String roomId = null;

    public VideoCallManager listener;

    public VSession session;

    /**
     * joined and callCreated only record server replies. hasJoined tells the first connect apart
     * from later reconnects. canNegotiate must be true before incoming answers and candidates
     * reach the listener; while it is false they are dropped.
     */
    public boolean joined       = false;
    public boolean callCreated  = false;
    public boolean canNegotiate = false;
    public boolean hasJoined    = false;

    /**
     * Event name for outgoing room messages. init switches it to "client" when the session uses a
     * media server, but incoming messages are always read from "message".
     */
    public String messageEvent = "message";
    /**
     * Set from the userid of a newParticipantArrived event.
     */
    public String remoteUserId;

    public final TrustManager[] trustManagers = new TrustManager[] { new TrustAllManager() };

    public static SignallingClient instance;

    /**
     * Creates the singleton lazily and gives it a room id if it has none. After sendBye clears the
     * instance, the next call builds a new client with a fresh room id.
     */
    public static SignallingClient getInstance() {
        if (instance == null) {
            instance = new SignallingClient();
        }

        if (instance.roomId == null) {
            // %016X zero-pads to 16 uppercase hex digits, and negative values print as two's
            // complement, so the id is always "A" plus 16 characters; bits of -1 give
            // "AFFFFFFFFFFFFFFFF".
            instance.roomId = "A" + String.format("%016X", UUID.randomUUID().getLeastSignificantBits());
            Log.d("o", "Room ID : " + instance.roomId);
        }

        return instance;
    }

    /**
     * Connects to the signalling server and registers the socket event handlers.
     *
     * @param callback signaling events observer.
     * @param context  context of the caller.
     */
    public void init(VideoCallManager callback, Context context) {
        this.listener = callback;

        context.getApplicationContext();

        session = VSession.getInstance();

        SSLContext sslContext;
        try {
            // Uses the platform default trust store. If no X509 manager exists, the
            // KeyStoreException is caught below.
            X509TrustManager trustManager = defaultTrustManager();

            // The TLS context and OkHttp client both use the default trust manager, so the
            // certificate checks match the platform's.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(10, TimeUnit.MINUTES)
                    .sslSocketFactory(sslSocketFactory, trustManager).build();

            // Registered as the Socket.IO defaults so that IO.socket below picks up these timeouts
            // and this TLS setup.
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            IO.Options opts = new IO.Options();
            // Polling only; no WebSocket upgrade is listed.
            opts.transports = new String[] {"polling"};

            socket = IO.socket(session.getSignallingDomain(), opts);

            socket.connect();
            Log.d("o", "init() called");

            if (session.isMediaServer()) {
                messageEvent = "client";
            }

            socket.on(Socket.EVENT_CONNECT_ERROR, args -> {
                Log.d("o", "socket connection failed");

                // Before the first successful join a connection error is final: the socket is
                // disconnected and the session gets CallConnectionError. After joining, errors are
                // only logged.
                if (!hasJoined) {
                    socket.disconnect();

                    session.setErrorState(IDVerifyFailureCode.CallConnectionError);
                }
            }).on(Socket.EVENT_CONNECT, args -> {
                Log.d("o", "socket connected");

                // The first connect creates or joins the room. Later connects on the same socket
                // send "rejoin" instead, so the server is not asked to create the room a second
                // time.
                if (!hasJoined) {
                    if(!roomId.isEmpty()){
                        emitCreateOrJoin(roomId);
                        session.setRoomId(roomId);
                        hasJoined = true;
                    }
                } else {
                    Log.d("o", "rejoin requested");
                    if (socket != null) {
                        socket.emit("rejoin", roomId);
                    }


                    if(listener != null){
                        Log.d("m"," onRejoined");
                    }
                }
            }).on(Socket.EVENT_DISCONNECT, args -> Log.d("o", "socket disconnected"))

            .on("created", args -> {
                Log.d("o", "created call() called with: args = [" + Arrays.toString(args) + "]");
                callCreated = true;
                session.setState(IDVerifyState.CALL_WAIT);

                // The initiator announces "got user media" once its room exists or it has joined,
                // and a receiver answers that by building peer connections.
                if (listener.isInitiator) {
                    SignallingClient.getInstance().emitMessage("got user media");
                }
            }).on("full", args -> Log.d("SignallingClient", "full call() called with: args = [" + Arrays.toString(args) + "]")).on("join", args -> {
                Log.d("SignallingClient", "join call() called with: args = [" + Arrays.toString(args) + "]");
                joined = true;
            }).on("joined", args -> {
                Log.d("o", "joined call() called with: args = [" + Arrays.toString(args) + "]");
                joined = true;


                if (listener.isInitiator) {
                    SignallingClient.getInstance().emitMessage("got user media");
                }
            }).on("log", args -> Log.d("o", "log call() called with: args = [" + Arrays.toString(args) + "]")).
            on("bye", args -> {
                Log.d("o", "Remote bye ");
                // The bye event does not check listener for null, unlike the message handler
                // below.
                String reason = args.length > 0 ? (String) args[0] : null;
                listener.onRemoteHangup();
            }).

            on("message", args -> {
                // Plain strings are control words, compared without regard to case; JSON objects
                // carry SDP answers, candidates and participant events.
                Object message = args[0];

                if (message instanceof String) {
                    String msg = (String) message;
                    if (msg.equalsIgnoreCase("got user media")) {
                        if (listener != null) {
                            listener.createPeerConnectionsOnUiThread();
                        }
                    }
                    else if (msg.equalsIgnoreCase("bye")) {
                        Log.d("o", "Remote hangup " + msg);

                        if (listener != null) {
                            listener.onRemoteHangup();
                        }
                    }
                    else {
                        // Any other string is handed to the session as agent request data, for
                        // example an instruction sent by the agent.
                        session.setStateData(msg);
                        session.setState(IDVerifyState.AGENT_REQUEST);
                    }
                }
                else if (message instanceof JSONObject) {
                    try {
                        JSONObject data = (JSONObject) message;

                        // A message with "type" is handled before "event"; when neither key is
                        // present the message is only logged.
                        if (data.has("type")) {
                            String type = data.getString("type");

                            if (type.equalsIgnoreCase("answer") && canNegotiate) {
                                if (session.isMediaServer()) {
                                    String userId = data.getString("senderid");
                                    // With a media server the answer is routed by sender: ids with
                                    // that prefix or equal to this socket's own id go to the local
                                    // connection, and any other id goes to the remote video
                                    // connection.
                                    if (userId.startsWith("C?") || userId.equals(socket.id())) {
                                        listener.onAnswerReceived(data);
                                    }
                                    else {
                                        listener.onAnswerRemoteVideoReceived(data);
                                    }
                                }
                                else {
                                    listener.onAnswerReceived(data);
                                }
                            }
                            else {
                                if (type.equalsIgnoreCase("candidate") && canNegotiate) {
                                    listener.onIceCandidateReceived(data);
                                }
                            }
                        }
                        else if (data.has("event")) {
                            String event = data.getString("event");

                            if (event.equalsIgnoreCase("candidate")) {
                                JSONObject candidate = data.getJSONObject("candidate");

                                // Rebuilds the media server's nested candidate into the flat
                                // label/id/candidate shape that onIceCandidateReceived takes, the
                                // same shape emitIceCandidate sends when there is no media server.
                                JSONObject payload = new JSONObject();
                                payload.put("label", candidate.getString("sdpMLineIndex"));
                                payload.put("id", candidate.getString("sdpMid"));
                                payload.put("candidate", candidate.getString("candidate"));

                                String userId = data.getString("userid");

                                if (userId.startsWith("C?") || userId.equals(socket.id())) {
                                    listener.onIceCandidateReceived(payload);
                                }
                                else {
                                    listener.onIceCandidateRemoteVideoReceived(payload);
                                }
                            }
                            else {
                                // Only the userid is kept; the username is read but not stored,
                                // and a missing key throws the JSONException caught below.
                                if (event.equalsIgnoreCase("newParticipantArrived")) {
                                    remoteUserId = data.getString("userid");
                                    data.getString("username");
                                }
                            }
                        }
                        else {
                            Log.d("o", "Unknown json data type");
                        }
                    } catch (JSONException e) {
                        Log.e("o", "Socket onMessage: ", e);
                    }
                }
            });
        }
        catch(URISyntaxException | NoSuchAlgorithmException | KeyManagementException | KeyStoreException e){
            // Setup errors are logged and end in CallConnectionError, as a failed connect does; the
            // event handlers are not registered.
            Log.e("o", "Socket init: ", e);
            session.setErrorState(IDVerifyFailureCode.CallConnectionError);
        }

    }

    /**
     * Returns the first X509 manager of the default TrustManagerFactory; passing a null KeyStore
     * to init selects the platform's default certificate store.
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Surfaces through init's catch as CallConnectionError.
        throw new KeyStoreException("No X509TrustManager available");
    }


    /**
     * Sends the room id with an acknowledgement callback that logs the server's first reply
     * argument. Both branches send the same payload.
     */
    public void emitCreateOrJoin(String roomId) {
        Log.d("o", "emitInitStatement() called with: event = [" + "create or join" + "], message = [" + roomId + "]");

        if (session.isMediaServer()) {
            socket.emit("create or join",new Object[]{roomId, (Ack) args -> {
                if(args != null){
                    Log.d("o", args[0].toString());
                }
            }});
        } else {
            socket.emit("create or join",new Object[]{roomId, (Ack) args -> {
                if(args != null){
                    Log.d("o", args[0].toString());
                }
            }});
        }


    }

    /**
     * Send a message through the signalling channel.
     *
     * @param message to send.
     */
    private void emitMessage(Object message) {
        Log.d("o", "emitMessage() called with: message = [" + message + "]");
        // Sends the message with the room id on the event chosen in init; it fails if init has not
        // created the socket yet.
        socket.emit(messageEvent, message, roomId);
    }

    /**
     * Send an ice candidate message.
     *
     * @param iceCandidate the candidate to send.
     */
    public void emitIceCandidate(IceCandidate iceCandidate) {
        if (session.isIceRelay()) {
            if (iceCandidate.sdp.contains("typ relay")) {
                try {
                    JSONObject message = new JSONObject();

                    // The label and id keys are always top level. A media server also gets a
                    // nested candidate object, while a peer gets the raw SDP string.
                    message.put("type",            "candidate");
                    message.put("label", iceCandidate.sdpMLineIndex);
                    message.put("id",        iceCandidate.sdpMid);

                    if (session.isMediaServer()) {
                        JSONObject candidate = new JSONObject();
                        candidate.put("candidate", iceCandidate.sdp);
                        candidate.put("sdpMid", iceCandidate.sdpMid);
                        candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                        message.put("candidate", candidate);
                    }
                    else {
                        message.put("candidate", iceCandidate.sdp);
                    }

                    socket.emit(messageEvent, message, roomId);
                }
                catch (Exception e) {
                    Log.e("o", "emitIceCandidate: ", e);
                }
            }
        }
        else if (session.isIceHost()) {
            try {
                JSONObject message = new JSONObject();

                message.put("type",            "candidate");
                message.put("label", iceCandidate.sdpMLineIndex);
                message.put("id",        iceCandidate.sdpMid);

                if (session.isMediaServer()) {
                    JSONObject candidate = new JSONObject();
                    candidate.put("candidate", iceCandidate.sdp);
                    candidate.put("sdpMid", iceCandidate.sdpMid);
                    candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                    message.put("candidate", candidate);
                }
                else {
                    message.put("candidate", iceCandidate.sdp);
                }

                socket.emit(messageEvent, message, roomId);
            }
            catch (Exception e) {
                Log.e("o", "emitIceCandidate: ", e);
            }
        }
        else {
            // Logged before filtering, so host candidates that are then skipped still show in the
            // log.
            Log.d("o", "Send Ice Candidate : " + iceCandidate);

            if (!iceCandidate.sdp.contains("typ host")) {
                try {
                    JSONObject message = new JSONObject();

                    message.put("type",            "candidate");
                    message.put("label", iceCandidate.sdpMLineIndex);
                    message.put("id",        iceCandidate.sdpMid);
                    if (session.isMediaServer()) {
                        JSONObject candidate = new JSONObject();
                        candidate.put("candidate", iceCandidate.sdp);
                        candidate.put("sdpMid", iceCandidate.sdpMid);
                        candidate.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                        message.put("candidate", candidate);
                    }
                    else {
                        message.put("candidate", iceCandidate.sdp);
                    }

                    socket.emit(messageEvent, message, roomId);
                }
                catch (Exception e) {
                    Log.e("o", "emitIceCandidate: ", e);
                }
            }
        }
    }

    /**
     * Sends a "cbye" message and releases the socket and the singleton once it is acknowledged.
     */
    public void sendBye() {
        if (socket != null) {
                Log.d("o", "Send bye");
                // Cleanup runs only in the acknowledgement. If the server never acks, the socket
                // stays open and the singleton stays set.
                socket.emit("cbye", new Object[]{roomId, (Ack) args -> {
                    socket.disconnect();
                    socket.close();

                    // Clearing the static instance makes the next getInstance start a new session
                    // with a new room id.
                    instance = null;
                    session = null;
                    socket = null;
                    listener = null;
                }});

        }
    }

    /**
     * Sends a log line to the server tagged with the room id; it does nothing before init or after
     * sendBye completes.
     */
    public void sendLog(String message) {
        if (socket != null) {
            socket.emit("clog", message, roomId);
        }
    }
}
