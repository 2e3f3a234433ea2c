// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// what renderers share: the listener of their events.
package svt.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
