// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the tracks one side sends under one stream id.
package svt.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
