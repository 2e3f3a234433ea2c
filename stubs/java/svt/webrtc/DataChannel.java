// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// a data channel of a peer connection.
package svt.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private final boolean ordered;
    private Observer observer;

    DataChannel(String label, Init init) {
        this.label = label;
        this.ordered = init.ordered;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public String toString() {
        return "DataChannel[" + label + (ordered ? "" : ", unordered") + "]";
    }
}
