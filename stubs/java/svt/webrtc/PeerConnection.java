// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// a peer connection. It writes an offer from its tracks, data channels and constraints, reads the remote side's
// media sections from an answer (each stream the other side sends is reported with onAddStream), gathers one host
// candidate plus one per usable STUN (srflx) or TURN (relay) server, starts ICE checking once both descriptions
// are set and connects on the first remote candidate. No media flows: the network is a device here. Observers are
// called on the caller's thread.
package svt.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Never calls onRenegotiationNeeded, onIceConnectionReceivingChange, onIceCandidatesRemoved,
 * onRemoveStream or onDataChannel, so adding a track or data channel asks for no renegotiation,
 * unlike WebRTC, which raises renegotiation needed for both. Of the observer's callbacks, only
 * signaling, ICE connection, gathering, candidate and add-stream changes ever fire.
 */
public class PeerConnection {
    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum SdpSemantics { UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final String url;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;

        private IceServer(Builder b) {
            url = b.url;
            username = b.username;
            password = b.password;
            tlsCertPolicy = b.tlsCertPolicy;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            private Builder(String url) {
                this.url = url;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(this);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public SdpSemantics sdpSemantics;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final AtomicLong SESSION_IDS = new AtomicLong(4611731400430051336L);

    private final RTCConfiguration config;
    private final Observer observer;
    private final Map<RtpSender, List<String>> senders = new LinkedHashMap<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final long sessionId = SESSION_IDS.incrementAndGet();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.put(sender, new ArrayList<>(streamIds));
        return sender;
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        dataChannels.add(channel);
        return channel;
    }

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("The peer connection is closed.");
            return;
        }
        // The offer has no ICE username, password, DTLS fingerprint or codec map lines, all of
        // which WebRTC's offers carry; its media lines name only payload type 96 for video or 111
        // for audio.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        List<String> kinds = new ArrayList<>();
        for (Map.Entry<RtpSender, List<String>> e : senders.entrySet()) {
            MediaStreamTrack track = e.getKey().track;
            String streamId = e.getValue().isEmpty() ? "-" : e.getValue().get(0);
            appendMedia(sdp, track.kind(), mid++, "sendrecv", "a=msid:" + streamId + " " + track.id() + "\r\n");
            kinds.add(track.kind());
        }
        for (String kind : new String[] {"audio", "video"}) {
            String wanted = "OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if (pair.getKey().equals(wanted) && pair.getValue().equals("true") && !kinds.contains(kind)) {
                    appendMedia(sdp, kind, mid++, "recvonly", "");
                }
            }
        }
        if (!dataChannels.isEmpty()) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    private static void appendMedia(StringBuilder sdp, String kind, int mid, String direction, String msid) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(kind.equals("video") ? "96" : "111")
                .append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid).append("\r\na=").append(direction).append("\r\n")
                .append(msid);
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("The peer connection is closed.");
            return;
        }
        localDescription = sdp;
        if (sdp.type == SessionDescription.Type.OFFER) {
            observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
        }
        sdpObserver.onSetSuccess();
        // Gathering reaches COMPLETE before this method returns, and runs again on every call,
        // whereas WebRTC gathers asynchronously.
        gatherCandidates();
        startChecking();
    }

    /** With bundling every media section shares the first one's transport, so candidates belong to mid 0. */
    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"));
        int foundation = 2;
        for (IceServer server : config.iceServers == null ? Collections.<IceServer>emptyList() : config.iceServers) {
            String url = server.url == null ? "" : server.url;
            String host = url.replaceFirst("^[a-z]+:", "").replaceFirst("[:?].*$", "");
            // Any stun or stuns URL yields a srflx candidate without contacting the server, so
            // even an unreachable STUN host gives one, unlike WebRTC.
            if (url.matches("^stuns?:.+")) {
                observer.onIceCandidate(new IceCandidate("0", 0, "candidate:" + foundation++
                        + " 1 udp 1686052607 127.0.0.1 50001 typ srflx raddr 127.0.0.1 rport 50000"));
            } else if (url.matches("^turns?:.+") && !server.username.isEmpty() && !server.password.isEmpty()) {
                // A TURN server allocates a relay only for a user it knows.
                observer.onIceCandidate(new IceCandidate("0", 0, "candidate:" + foundation++ + " 1 udp 41885439 "
                        + host + " 50002 typ relay raddr 127.0.0.1 rport 50000"));
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("The peer connection is closed.");
            return;
        }
        remoteDescription = sdp;
        // The description is taken without parsing or a state check: an answer with no local offer
        // still moves to STABLE, where WebRTC fails the set in the stable state.
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        for (MediaStream stream : remoteStreams(sdp.description)) {
            observer.onAddStream(stream);
        }
        startChecking();
    }

    /** The streams the remote side sends: its sending media sections, grouped by their msid stream. */
    private static List<MediaStream> remoteStreams(String sdp) {
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        for (String section : sdp.split("\r\nm=")) {
            String kind = section.replaceFirst("^m=", "").split(" ", 2)[0];
            boolean sends = section.contains("a=sendrecv") || section.contains("a=sendonly");
            int msid = section.indexOf("a=msid:");
            if (!sends || msid < 0 || !(kind.equals("audio") || kind.equals("video"))) {
                continue;
            }
            String[] ids = section.substring(msid + 7).split("\r\n", 2)[0].split(" ");
            MediaStream stream = streams.get(ids[0]);
            if (stream == null) {
                stream = new MediaStream(ids[0]);
                streams.put(ids[0], stream);
            }
            String trackId = ids.length > 1 ? ids[1] : ids[0] + kind;
            if (kind.equals("video")) {
                stream.videoTracks.add(new VideoTrack(trackId));
            } else {
                stream.audioTracks.add(new AudioTrack(trackId));
            }
        }
        return new ArrayList<>(streams.values());
    }

    private void startChecking() {
        if (localDescription != null && remoteDescription != null && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceConnectionState);
        }
    }

    /** Needs the remote description first; the first candidate of a checking connection connects it. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        // Any candidate counts, whatever its mid or content, and connects with no connectivity
        // check, unlike WebRTC, where the connection comes up only once a candidate pair answers
        // its checks.
        if (closed || remoteDescription == null) {
            return false;
        }
        if (iceConnectionState == IceConnectionState.CHECKING) {
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
        }
        return true;
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        iceConnectionState = IceConnectionState.CLOSED;
        observer.onIceConnectionChange(iceConnectionState);
        observer.onSignalingChange(SignalingState.CLOSED);
    }
}
