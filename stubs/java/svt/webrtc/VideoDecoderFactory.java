// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// makes video decoders.
package svt.webrtc;

public interface VideoDecoderFactory {
}
