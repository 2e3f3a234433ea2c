// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// the microphone as a source of audio tracks.
package svt.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
