// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// a video track; while enabled it hands each frame of its source to its sinks.
package svt.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return "video";
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void deliver(VideoFrame frame) {
        if (enabled()) {
            for (VideoSink sink : sinks) {
                sink.onFrame(frame);
            }
        }
    }
}
