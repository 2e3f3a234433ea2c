// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// whatever receives video frames (a renderer, a proxy).
package svt.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
