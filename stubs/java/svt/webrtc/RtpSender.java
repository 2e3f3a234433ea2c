// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// sends one track of a peer connection.
package svt.webrtc;

public class RtpSender {
    final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }
}
