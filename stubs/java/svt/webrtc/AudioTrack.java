// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// an audio track.
package svt.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return "audio";
    }
}
