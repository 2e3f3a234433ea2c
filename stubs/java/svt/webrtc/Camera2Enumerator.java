// Stand-in for the WebRTC library renamed to svt.webrtc, which no registry serves (its engine is native code):
// lists the device's cameras through Android's CameraManager and makes capturers for them. The camera is a device
// here: a capturer reports starting and stopping; frames come only from whoever plays the camera.
package svt.webrtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads camera ids, facing, flash and output sizes from CameraManager. Its capturers report start
 * and stop but never call onFrameCaptured, unlike WebRTC's, which feed camera frames to the
 * observer.
 */
public class Camera2Enumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    private CameraCharacteristics characteristics(String deviceName) {
        try {
            return deviceName == null ? null : cameraManager.getCameraCharacteristics(deviceName);
        } catch (CameraAccessException | IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isFrontFacing(String deviceName) {
        CameraCharacteristics c = characteristics(deviceName);
        Integer facing = c == null ? null : c.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    public boolean hasTorch(String deviceName) {
        CameraCharacteristics c = characteristics(deviceName);
        Boolean flash = c == null ? null : c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }

    /**
     * Gives plain output sizes with no frame-rate ranges, where WebRTC's enumerator gives capture
     * formats.
     */
    public List<Size> getSupportedFormats(String deviceName) {
        CameraCharacteristics c = characteristics(deviceName);
        StreamConfigurationMap map = c == null ? null : c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        return sizes == null ? new ArrayList<>() : Arrays.asList(sizes);
    }

    /**
     * The events handler is ignored, unlike WebRTC, which reports camera opening and errors to it.
     */
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    private final class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            capturing = characteristics(deviceName) != null;
            observer.onCapturerStarted(capturing);
        }

        @Override
        public synchronized void stopCapture() throws InterruptedException {
            if (capturing) {
                capturing = false;
                observer.onCapturerStopped();
            }
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
            if (characteristics(cameraName) == null) {
                switchEventsHandler.onCameraSwitchError("No camera " + cameraName);
                return;
            }
            deviceName = cameraName;
            switchEventsHandler.onCameraSwitchDone(isFrontFacing(cameraName));
        }

        @Override
        public void dispose() {
            capturing = false;
        }
    }
}
