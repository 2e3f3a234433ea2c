// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the EGL context renderers and capture share.
package svt.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();

    /** The stand-in's context holds nothing to release. */
    default void release() {
    }
}
