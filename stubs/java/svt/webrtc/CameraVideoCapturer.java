// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// a camera that captures video for a capturer observer and can switch to another camera.
package svt.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    interface TorchHandler {
        void onTorchError(String errorDescription);

        void onTorchSuccess();

        void onTorchUnsupported();
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);

    void dispose();
}
