/*
 * Runs one video call through a single shared manager. It builds STUN and TURN servers from the
 * session, creates the EGL context, the peer connection factory and the camera capturer, and then
 * the local audio and video tracks, which it draws into two SurfaceViewRenderers. Once the
 * signalling client has joined, it opens a local peer connection and, for media-server sessions, a
 * second receive-only one. Offers are sent from here, and answers and ICE candidates arriving from
 * signalling are applied to them. The order that works is initializeRtc, then startCall, then
 * createPeerConnections, which is guarded by the SignallingClient flags canNegotiate, joined and
 * callCreated. Hangup resets those flags, and a delayed task forces a hangup state if the call
 * waits too long.
 */
package com.torletor.idverify.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valrevia.enverify.R;
import com.torletor.idverify.FrameProcessor;
import com.torletor.idverify.GraphicOverlay;
import com.torletor.idverify.activitylog.LogTxn;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import svt.webrtc.AudioSource;
import svt.webrtc.AudioTrack;
import svt.webrtc.Camera2Enumerator;
import svt.webrtc.CameraVideoCapturer;
import svt.webrtc.DataChannel;
import svt.webrtc.EglBase;
import svt.webrtc.IceCandidate;
import svt.webrtc.MediaConstraints;
import svt.webrtc.MediaStream;
import svt.webrtc.PeerConnection;
import svt.webrtc.PeerConnectionFactory;
import svt.webrtc.SessionDescription;
import svt.webrtc.SoftwareVideoDecoderFactory;
import svt.webrtc.SoftwareVideoEncoderFactory;
import svt.webrtc.SurfaceTextureHelper;
import svt.webrtc.SurfaceViewRenderer;
import svt.webrtc.VideoSource;
import svt.webrtc.VideoTrack;

/**
 * All call state sits in public mutable fields. The observers built with this manager (peer, SDP,
 * frame and camera-switch handlers) read and write them. The static instance is the one shared
 * through getInstance, although the constructor stays public.
 */
public final class VideoCallManager {

    public FragmentActivity activity;
    public Context context;
    //WebRTC
    public PeerConnectionFactory peerConnectionFactory;
    /**
     * Rebuilt on each offer path in createPeerConnections, so it holds whichever offer constraints
     * were created last.
     */
    public MediaConstraints mediaConstraints;
    public EglBase eglBase;
    public SurfaceViewRenderer localView;
    public SurfaceViewRenderer remoteView;
    /**
     * Sits between the local video track and a renderer. Retargeting it moves the local picture
     * between the small and large views without touching the track.
     */
    public ProxyVideoSink localSink;
    /**
     * Carries the local audio and video tracks and the data channel. Candidates and answers for it
     * come through onIceCandidateReceived and onAnswerReceived.
     */
    public PeerConnection localPeer;
    /**
     * Created only for media-server sessions. It adds no local tracks and offers only to receive
     * audio and video.
     */
    public PeerConnection remotePeer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public AudioTrack localAudioTrack;
    public VideoTrack remoteVideoTrack;
    public AudioTrack remoteAudioTrack;
    public CameraVideoCapturer cameraCapturer;
    /**
     * Becomes true after the first initializeRtc. The next initializeRtc then disposes the
     * previous capturer, helper, factory and EGL context before creating new ones.
     */
    public boolean initialized;
    /**
     * Each initializeRtc call appends one STUN and one TURN entry, and nothing in this class
     * removes entries.
     */
    public final ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public final LogTxn txnLog = LogTxn.getInstance();
    //Session data
    public VSession session;
    public GraphicOverlay graphicOverlay;
    //IDVerify Frame Processing
    public FrameProcessor frameProcessor;
    public boolean started = false;
    /**
     * Starts as the back lens and is overwritten by createCameraCapturer. It selects the capture
     * fps in enableVideo, the overlay mirror flag, and the target of switchCamera.
     */
    public int cameraFacing = CameraCharacteristics.LENS_FACING_BACK;
    public String frontCameraId, backCameraId;
    public String callTitle = "Video Call";
    public static final VideoCallManager instance = new VideoCallManager();
    /**
     * Guards every read and swap of frameProcessor so that stopping and replacing a processor
     * cannot interleave.
     */
    public final Object lock = new Object();
    /**
     * Boxed Integer, but the comparison with an int parameter unboxes, so the check is numeric
     * rather than by reference.
     */
    public Integer reportedWidth = 0;
    public Integer reportedHeight = 0;
    public boolean processFrames = false;
    public boolean isInitiator = false;

    public VideoCallManager() {
    }

    /**
     * Both the overlay and the session depend on the reported frame size. The overlay always gets
     * the size plus a mirror flag, which is true only for the front lens. The session is written
     * only when the size changes, so a repeated 640x480 report leaves it untouched.
     */
    public final void updateVideoSize(FragmentActivity activity, GraphicOverlay overlay, int width, int height) {
        this.graphicOverlay = overlay;
        this.activity = activity;

        // Updating Graphic Overlay
        if ((width == 0) || (height == 0)) {
            // A zero width or height means no size is known yet, so 1280x720 is assumed and
            // written to the session directly.
            width = 1280;
            height = 720;
            session.setWidth(width);
            session.setHeight(height);
            overlay.setImageSourceInfo(width, height, cameraFacing == CameraCharacteristics.LENS_FACING_FRONT);
        } else {
            overlay.setImageSourceInfo(width, height, cameraFacing == CameraCharacteristics.LENS_FACING_FRONT);

            // The warning needs both sides under 200. For example, 160x120 shows the toast, while
            // 160x720 does not.
            if (width < 200 && height < 200) {
                showToast("Görüşme kalitesi " + width + ":" + height + " düşük, lütfen sonlandırıp tekrar deneyin!");
            }
        }

        // Updating Activity
        if (width != reportedWidth || height != reportedHeight) {
            reportedWidth = width;
            reportedHeight = height;
            this.session.setWidth(width);
            this.session.setHeight(height);
            Log.d("m", "Reporting " + reportedWidth + " " + reportedHeight);
        }
    }

    public static VideoCallManager getInstance() {
        return instance;
    }

    public final void showToast(String message) {
        // Posts to the UI thread, so it can be called from capture or signalling threads. It needs
        // activity to be set.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }
    /**
     * Main-looper handler that holds the pending forceHangupTask. Only the hangup methods remove
     * that task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final void setRemoteViewVisible(boolean visible) {
        // Visibility changes run on the UI thread. The unchanged layout params are set again,
        // which requests a new layout pass, and the remote surface is put back on top.
        activity.runOnUiThread(() -> {
            ViewGroup.LayoutParams layoutParams = remoteView.getLayoutParams();
            if (visible) {
                remoteView.setVisibility(View.VISIBLE);
            } else {
                remoteView.setVisibility(View.GONE);
            }
            remoteView.setLayoutParams(layoutParams);
            remoteView.setZOrderOnTop(true);
        });
    }

    public final void enableVideo() {
        // The front lens captures at 12 fps and the back lens at 6, both at 1280x720. For example,
        // with cameraFacing set to front, this call is startCapture(1280, 720, 12).
        int fps = (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) ? 12 : 6;
        cameraCapturer.startCapture(1280, 720, fps);
        Log.d("m", "Video enabled, facing " + cameraFacing + " fps " + fps);
    }

    public final void disableVideo() {
        // stopCapture can be interrupted. The exception is logged and not rethrown, so callers
        // continue as if capture had stopped.
        try {
            cameraCapturer.stopCapture();
        } catch (InterruptedException e) {
            Log.e("m", "disableVideo : " + e);
        }
        Log.d("m", "Video disabled");
    }
    /**
     * Needs session and activity to be set. It builds all media objects for one session, starts
     * the camera at 6 fps whatever the lens, and binds both renderers to the new EGL context. It
     * opens no peer connection; createPeerConnections does that later using the tracks made here.
     */
    public final void initializeRtc() {

        //STUN/TURN Server Configuration
        PeerConnection.IceServer stunIceServer = PeerConnection.IceServer.builder(session.getStunDomain())
                .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
                .setUsername(session.getTurnUsername())
                .setPassword(session.getTurnPassword())
                .createIceServer();

        // The STUN and TURN entries share the TURN username and password and both require a secure
        // TLS certificate.
        PeerConnection.IceServer turnIceServer = PeerConnection.IceServer.builder(session.getTurnDomain())
                .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
                .setUsername(session.getTurnUsername())
                .setPassword(session.getTurnPassword())
                .createIceServer();
        iceServers.add(stunIceServer);
        iceServers.add(turnIceServer);
        //Local Media Preparation
        // A later session first releases the capturer, texture helper, factory and EGL context of
        // the previous one; after exitCall has disposed them, RTCFragment clears initialized.
        if (initialized) {
            disableVideo();
            cameraCapturer.dispose();
            surfaceTextureHelper.dispose();
            peerConnectionFactory.dispose();
            eglBase.release();
        }
        initialized = true;
        eglBase = EglBase.create();
        PeerConnectionFactory.InitializationOptions initOptions = PeerConnectionFactory.InitializationOptions.builder(activity).createInitializationOptions();
        // The global factory initialization has to happen before the builder creates the factory.
        PeerConnectionFactory.initialize(initOptions);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        peerConnectionFactory = PeerConnectionFactory
                .builder()
                .setOptions(options)
                .setVideoEncoderFactory(new SoftwareVideoEncoderFactory())
                .setVideoDecoderFactory(new SoftwareVideoDecoderFactory())
                .createPeerConnectionFactory();
        //start local media
        MediaConstraints audioConstraints = new MediaConstraints();
        //Local Video
        Log.d("m", "Creating capturer using camera2 API.");
        Camera2Enumerator enumerator = new Camera2Enumerator(activity);
        final String[] deviceNames = enumerator.getDeviceNames();
        frontCameraId = null;
        // frontCameraId stays null when no front-facing device is enumerated.
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.d("m", "Front Camera Device Name : " + deviceName + " " + enumerator.isFrontFacing(deviceName));
                Log.d("m", "Front camera Supported Formats : " + deviceName + " " + enumerator.getSupportedFormats(deviceName));
                txnLog.logInfo("m", "Front : " + enumerator.getSupportedFormats(deviceName));
                frontCameraId = deviceName; // Always set to last
            }
        }
        // The back camera is chosen by torch and autofocus support rather than by enumeration
        // order alone.
        backCameraId = selectBackCameraId(enumerator);

        // createCameraCapturer also writes cameraFacing, so the facing stays consistent with the
        // capturer actually built.
        if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            cameraCapturer = createCameraCapturer(enumerator, frontCameraId, cameraFacing);
        } else {
            cameraCapturer = createCameraCapturer(enumerator, backCameraId, cameraFacing);
        }
        // The capture thread shares the EGL context with the renderers, so captured textures can
        // be drawn directly.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        videoSource = peerConnectionFactory.createVideoSource(cameraCapturer.isScreencast());
        // Captured frames are delivered to FrameCaptureObserver, which is given this manager,
        // rather than to videoSource's own capturer observer.
        cameraCapturer.initialize(surfaceTextureHelper, activity, new FrameCaptureObserver(this));
        // The track ids "100" and "101" and the stream id "102" are fixed strings, the same in
        // every session.
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        //Local Audio
        AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
        //Start
        cameraCapturer.startCapture(1280, 720, 6);

        // Renderers from a previous session are released before the views are looked up and
        // initialized again on the new EGL context.
        if (localView != null)
            localView.release();
        if (remoteView != null)
            remoteView.release();

        //Renderers
        localView = activity.findViewById(R.id.local_view);
        remoteView = activity.findViewById(R.id.remote_view);
        localView.init(eglBase.getEglBaseContext(), null);
        // The local surface is placed as a media overlay and the remote one on top, so the two
        // SurfaceViews stack in a fixed order.
        localView.setZOrderMediaOverlay(true);
        remoteView.init(eglBase.getEglBaseContext(), null);
        remoteView.setZOrderOnTop(true);

        localView.setVisibility(View.VISIBLE);
        localSink = new ProxyVideoSink();
        localVideoTrack.addSink(localSink);
        // The target is assigned while holding the sink's monitor, the same way refreshRtcViews
        // does it.
        synchronized (localSink) {
            localSink.target = localView;
        }
        localView.setMirror(true);
        Log.d("Mirror", "RTC Started localVideoView true");
    }

    /**
     * Rebinds both renderers to match session.isAgentFullScreen. If no remote stream has arrived
     * yet, remoteVideoTrack is null and the first remote removeSink throws. That exception is only
     * logged, after localView has already been released.
     */
    public final void refreshRtcViews() {
        try {
            //Renderers refreshed
            localView.release();
            // All five possible pairings are detached because either layout, normal or swapped,
            // may currently be active.
            localVideoTrack.removeSink(localSink);
            localVideoTrack.removeSink(remoteView);
            remoteVideoTrack.removeSink(remoteView);
            remoteVideoTrack.removeSink(localSink);
            remoteVideoTrack.removeSink(localView);

            localView = activity.findViewById(R.id.local_view);
            localView.init(eglBase.getEglBaseContext(), null);
            localView.setZOrderMediaOverlay(true);
            localView.setVisibility(View.VISIBLE);
            // A fresh sink is created and the old one, already detached above, is dropped.
            localSink = new ProxyVideoSink();

            remoteView.release();

            remoteView = activity.findViewById(R.id.remote_view);
            remoteView.init(eglBase.getEglBaseContext(), null);
            remoteView.setZOrderOnTop(true);
            remoteView.setVisibility(View.VISIBLE);

            Log.d("m", "refreshRTC isAgentFullScreen " + session.isAgentFullScreen());
            // In the normal layout, the local track goes through localSink to localView and the
            // remote track goes to remoteView.
            if (!session.isAgentFullScreen()) {
                localVideoTrack.addSink(localSink);
                synchronized (localSink) {
                    localSink.target = localView;
                }
                remoteVideoTrack.addSink(remoteView);
                localView.setMirror(true);
                remoteView.setMirror(false);
                Log.d("Mirror", "RTC Refresh localVideoView true");
            } else {
                // swap streams
                remoteVideoTrack.addSink(localView);
                localVideoTrack.addSink(localSink);
                localSink.setTarget(remoteView);
                //Mirror Mode
                localView.setMirror(false);
                remoteView.setMirror(true);
                Log.d("Mirror", "RTC Refresh remoteVideoView true");
                Log.d("Mirror", "RTC Refresh localVideoView false");
            }
            //Make remote view visible
            setRemoteViewVisible(true);
        } catch (Exception e) {
            Log.d("m", "Exception refreshRTC : " + e.toString());
        }
    }

    public final void createPeerConnections() {

        // This runs only once per negotiation. It needs the local track from initializeRtc and a
        // joined signalling client, and it is skipped while canNegotiate is already true. Hangup
        // resets canNegotiate to false.
        if (!SignallingClient.getInstance().canNegotiate && localVideoTrack != null && SignallingClient.getInstance().joined) {
            //Create Local Peer
            Log.d("m", "Local Peer Connection Created");

            //Create Peer Connection
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
            // The configuration uses no TCP candidates, one bundled transport with RTCP muxed,
            // unified plan, continual ICE gathering and an ECDSA certificate.
            rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
            rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
            rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
            PeerConnection.Observer pcObserver = new LocalPeerObserver(this);
            localPeer = peerConnectionFactory.createPeerConnection(rtcConfig, pcObserver);

            try {
                peerConnectionFactory.createLocalMediaStream("102");
                // Both tracks share stream id "102" so the other side receives them as one stream.
                ArrayList<String> streamIds = new ArrayList<>();
                streamIds.add("102");
                localPeer.addTrack(localVideoTrack, streamIds);
                localPeer.addTrack(localAudioTrack, streamIds);

            } catch (Exception e) {
                Log.e("m", "addStreamToLocalPeer : " + e);
            }
            //Create an unordered data channel
            DataChannel.Init dataChannelInit = new DataChannel.Init();
            // The data channel is labelled "1", is unordered, and has its observer attached right
            // after creation.
            dataChannelInit.ordered = false;
            DataChannel dataChannel = localPeer.createDataChannel("1", dataChannelInit);
            dataChannel.registerObserver(new DataChannelObserver());

            //Remote Peer
            if (session.isMediaServer()) {
                Log.d("m", "create Remote Peer Connection");

                //Remote Peer
                PeerConnection.RTCConfiguration secRtcConfig = new PeerConnection.RTCConfiguration(iceServers);
                secRtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
                secRtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
                secRtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                secRtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
                secRtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
                secRtcConfig.keyType = PeerConnection.KeyType.ECDSA;
                PeerConnection.Observer secPcObserver = new RemotePeerObserver(this);
                remotePeer = peerConnectionFactory.createPeerConnection(secRtcConfig, secPcObserver);
                mediaConstraints = new MediaConstraints();
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                remotePeer.createOffer(new RemoteOfferSdpObserver(this), mediaConstraints);
            }
            // canNegotiate is set before the offer decision, so a second call is blocked even when
            // no offer is sent here.
            SignallingClient.getInstance().canNegotiate = true;

            // An offer from the local peer is created only when the signalling client reports that
            // a call was created.
            if (SignallingClient.getInstance().callCreated) {
                mediaConstraints = new MediaConstraints();
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                localPeer.createOffer(new LocalOfferSdpObserver(this), mediaConstraints);
            }

        }
    }

    public final void hangupAndExit() {
        // This is the same teardown as hangup except that it leaves the session state unchanged.
        // Both peers are closed, negotiation is reset, bye is sent, the remote view is hidden and
        // the pending force-hangup task is cancelled.
        try {
            if (localPeer != null) {
                localPeer.close();
            }
            if (remotePeer != null) {
                remotePeer.close();
            }
            session.setCallStarted(false);
            // Clearing canNegotiate lets createPeerConnections run again for a later call.
            SignallingClient.getInstance().canNegotiate = false;
            SignallingClient.getInstance().sendBye();
            setRemoteViewVisible(false);
            Log.d("m", "stopForceHangup ");
            // The same Runnable instance that startCall posted is removed, so it will not fire
            // after this hangup.
            handler.removeCallbacks(forceHangupTask);
            Log.d("m", " local peer closed");
        } catch (Exception e) {
            Log.e("m", "hangupExit : " + e);
        }
    }

    public final void hangup() {
        // Any exception in this teardown is only logged, so a failure part-way leaves the later
        // steps, including the timer removal and state change, undone.
        try {
            if (localPeer != null) {
                localPeer.close();
            }
            if (remotePeer != null) {
                remotePeer.close();
            }
            session.setCallStarted(false);
            SignallingClient.getInstance().canNegotiate = false;
            SignallingClient.getInstance().sendBye();
            setRemoteViewVisible(false);
            Log.d("m", "stopForceHangup ");
            handler.removeCallbacks(forceHangupTask);
            // This state is set last, after teardown. onRemoteHangup overwrites it afterwards.
            session.setState(IDVerifyState.RESTART_HANGEDUPCALL);
            Log.d("m", " local peer closed");
        } catch (Exception e) {
            Log.e("m", "hangup : " + e);
        }
    }

    public final void hangupOnUiThread() {
        // Both UI-thread wrappers need activity to be set.
        activity.runOnUiThread(this::hangup);
    }

    public final void createPeerConnectionsOnUiThread() {
        activity.runOnUiThread(this::createPeerConnections);
    }

    public final void onRemoteHangup() {
        // Both run on the UI thread, whichever thread delivers the hangup, so HANGUP_REMOTE always
        // replaces the RESTART_HANGEDUPCALL that hangup sets.
        activity.runOnUiThread(() -> {
            hangup();
            session.setState(IDVerifyState.HANGUP_REMOTE);
        });
    }
    /**
     * Held as one field so that postDelayed and removeCallbacks refer to the same object.
     */
    public final Runnable forceHangupTask = this::forceHangup;
    public final void forceHangup() {
        // Only the state changes here. The peer connections stay open until a hangup method runs.
        session.setState(IDVerifyState.FORCE_HANGUP);
    }

    public final void startCall() {
        // The timeout is in milliseconds. For example, 30000 sets FORCE_HANGUP after 30 s unless a
        // hangup method removes the task first. An incoming answer does not cancel it.
        long callWaitTimeout = session.getCallWaitTimeout();
        Log.d("m", "startForceHangup : " + callWaitTimeout);
        handler.postDelayed(forceHangupTask, callWaitTimeout);

        session.setCallStarted(true); // !!Before signaling client

        VSession.getInstance().speechManager.setVideoCallAudioMode();
        SignallingClient.getInstance().init(this, context);
        // Peer connections are built here only if the signalling client reports a created call
        // right after init.
        if (SignallingClient.getInstance().callCreated) {
            createPeerConnectionsOnUiThread();
        }
    }

    public final void onRemoteStreamReceived(MediaStream mediaStream) {
        Log.d("m", "got remote stream" + mediaStream);
        // The stream must carry at least one video track and one audio track, because get(0)
        // throws on an empty list inside this UI runnable.
        activity.runOnUiThread(() -> {

            remoteVideoTrack = mediaStream.videoTracks.get(0);
            remoteAudioTrack = mediaStream.audioTracks.get(0);
            remoteVideoTrack.setEnabled(true);
            remoteAudioTrack.setEnabled(true);

            // Routing follows the same two layouts as refreshRtcViews. In the normal layout only
            // remoteView gets the remote track.
            if (!session.isAgentFullScreen()) {
                remoteVideoTrack.addSink(remoteView);
            } else {
                //Swap streams
                localVideoTrack.removeSink(localSink);
                remoteVideoTrack.addSink(localSink);

                localVideoTrack.addSink(remoteView);

                localView.setMirror(false);
                Log.d("Mirror", "RTC Got Remote Stream localVideoView false");
                remoteView.setMirror(true);
                Log.d("Mirror", "RTC Got Remote Stream remoteVideoView true");
            }
            remoteView.setVisibility(View.VISIBLE);
        });
    }

    public final void onIceCandidateReceived(JSONObject payload) {
        try {
            // The payload must hold "id" as the media id, "label" as the line index and
            // "candidate". A missing key raises JSONException, which is logged, and the candidate
            // is dropped. localPeer must already exist.
            localPeer.addIceCandidate(new IceCandidate(payload.getString("id"), payload.getInt("label"), payload.getString("candidate")));
        } catch (JSONException e) {
            Log.e("m", "onIceCandidateReceived : " + e);
        }
    }

    public final void onIceCandidateRemoteVideoReceived(JSONObject payload) {
        try {
            // Same payload format as onIceCandidateReceived, applied to remotePeer, which exists
            // only for media-server sessions.
            remotePeer.addIceCandidate(new IceCandidate(payload.getString("id"), payload.getInt("label"), payload.getString("candidate")));
        } catch (JSONException e) {
            Log.e("m", "onIceCandidateRemoteVideoReceived : " + e);
        }
    }

    public final void onAnswerReceived(JSONObject data) {
        Log.d("m", "onAnswerReceived " + data.toString());
        try {
            // The type is lowercased before lookup, so an upper-case value such as "ANSWER" maps
            // to the same type.
            localPeer.setRemoteDescription(new NamedSdpObserver("localSetRemote"), new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm(data
                            .getString("type")
                            .toLowerCase()),
                    data.getString("sdp")
            ));

            // In media-server sessions the remote view is shown when the second peer's answer
            // arrives instead, in onAnswerRemoteVideoReceived.
            if(!session.isMediaServer()) {
                setRemoteViewVisible(true);
            }
        } catch (JSONException e) {
            Log.e("m", "onAnswerReceived : " + e);
        }
    }

    public final void onAnswerRemoteVideoReceived(JSONObject data) {
        Log.d("m", "onAnswerRemoteVideoReceived " + data.toString());
        try {
            remotePeer.setRemoteDescription(new NamedSdpObserver("SetRemote"), new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm(data
                            .getString("type")
                            .toLowerCase()),
                    data.getString("sdp")
            ));
            setRemoteViewVisible(true);
        } catch (JSONException e) {
            Log.e("m", "onAnswerRemoteVideoReceived : " + e);
        }
    }


    public final void stopFrameProcessor() {
        // The processor stays assigned after it is stopped. Only setFrameProcessor replaces it.
        synchronized (lock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
        }
    }

    public final void setFrameProcessor(FrameProcessor processor) {
        // graphicOverlay must already be set, which updateVideoSize does. Passing null stops the
        // old processor and leaves none.
        synchronized (lock) {
            graphicOverlay.clear();

            if (frameProcessor != null) {
                frameProcessor.stop();
            }

            frameProcessor = processor;
        }
    }

    public final void switchCamera() {
        if (cameraCapturer != null) {
            // The switch always goes to the opposite stored id. The completion handler receives
            // this manager.
            if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                cameraCapturer.switchCamera(new BackCameraSwitchHandler(this), backCameraId);
            } else {
                cameraCapturer.switchCamera(new FrontCameraSwitchHandler(this), frontCameraId);
            }
        }
    }

    /// Back Camera
    public final String selectBackCameraId(Camera2Enumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        String backCameraId = null;
        int maxFrameRate = 0;

        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName) && enumerator.hasTorch(deviceName)) {
                if (backCameraId != null) {
                    // Keep the current one if it supports continuous video autofocus
                    CameraManager manager = (CameraManager) instance.context.getSystemService(Context.CAMERA_SERVICE);

                    try {
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(backCameraId);
                        int[] modes = characteristics
                                .get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

                        // Modes are examined only if the list is non-empty and is not just AF off.
                        // A camera reporting only OFF can therefore be replaced.
                        if ((modes != null) && (modes.length != 0)
                                && ((modes.length != 1) || (modes[0] != CameraCharacteristics.CONTROL_AF_MODE_OFF))) {
                            boolean keepCurrent = false;
                            for (int mode : modes) {
                                if (mode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                                    keepCurrent = true;
                                }
                            }

                            if (keepCurrent) {
                                continue;
                            }
                        }
                    } catch (CameraAccessException e) {
                        Log.e("m", "selectBackCameraDevice : " + e);
                        // If the current camera cannot be queried, the current choice is kept and
                        // the candidate is skipped.
                        continue;
                    }
                }

                backCameraId = deviceName;
            }
        }


        // Fall back to any back facing camera
        if (backCameraId == null) {
            // With no torch-equipped back camera, the last non-front device is used. If there is
            // none, null is returned and also passed to getSupportedFormats.
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    backCameraId = deviceName;
                }
            }
        }

        txnLog.logInfo("m", "Selected Cam : " + backCameraId + " Max Frame : " + Integer.toString(maxFrameRate));
        txnLog.logInfo("m", "Back : " + enumerator.getSupportedFormats(backCameraId));

        return backCameraId;
    }

    public final CameraVideoCapturer createCameraCapturer(Camera2Enumerator enumerator, String id, int facing) {
        // No events handler is passed. A null capturer leaves cameraFacing unchanged and is
        // returned as is.
        final CameraVideoCapturer videoCapturer = enumerator.createCapturer(id, null);
        if (videoCapturer != null) {
            synchronized (this) {
                // Only the front or back lens is accepted. Any other value throws after the
                // capturer has already been created.
                if (facing == CameraCharacteristics.LENS_FACING_FRONT || facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraFacing = facing;
                } else {
                    throw new IllegalArgumentException("Invalid camera: " + facing);
                }
            }
            Log.d("m", "Created camera capturer  " + facing + " " + id);
        }
        return videoCapturer;
    }
}
