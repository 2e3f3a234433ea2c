// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// receives what a capturer captures.
package svt.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
