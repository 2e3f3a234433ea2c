// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the outcome of creating or setting a session description.
package svt.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
