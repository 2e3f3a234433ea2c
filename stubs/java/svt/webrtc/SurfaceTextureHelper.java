// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the texture and thread a camera captures into.
package svt.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
