// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the software video decoders.
package svt.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
