/*
 * Reads each camera's characteristics from the platform camera service and logs its hardware
 * level, facing, flash, continuous-video autofocus, field of view per focal length and largest YUV
 * output size. While doing so it stores the first front camera's focal length and sensor size into
 * the VSession singleton. Other methods pick a back camera (preferring one with flash) or a front
 * camera by id, and test whether a camera's largest YUV output reaches 1280x720. All of them share
 * only the CameraManager obtained in the constructor, and any of its calls may throw
 * CameraAccessException.
 */
package com.torletor.idverify.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;

import com.torletor.idverify.models.VSession;

import java.util.Objects;

public class Camera2Device {
    public final CameraManager cameraManager;

    public Camera2Device(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void getCameraCharacteristics() throws CameraAccessException {
        String[] cameraIds = cameraManager.getCameraIdList();
        for (String cameraId : cameraIds) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

            // The Integer key is unboxed straight to int, then matched against the four known
            // levels; any other value is logged with its raw number.
            int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

            String hardwareSupport;
            if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                hardwareSupport = "LEGACY";
            } else if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                hardwareSupport = "LIMITED";
            } else if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                hardwareSupport = "FULL";
            } else if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                hardwareSupport = "LEVEL_3";
            } else {
                hardwareSupport = "UNKNOWN (" + hardwareLevel + ")";
            }

            // Any lens that is not front-facing, external ones included, is reported as "Back".
            String facing = "Back";
            if (Objects.equals(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_FRONT)) {
                facing = "Front";
            }

            boolean flashSupported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

            boolean contFocus = false;
            int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // Continuous-video focus is looked for only when the list has more than a single
            // AF_MODE_OFF entry, because a list of just OFF means fixed focus.
            if (afModes != null && afModes.length != 0 && (afModes.length != 1 || afModes[0] != CaptureRequest.CONTROL_AF_MODE_OFF)) {
                for (int afMode : afModes) {
                    if (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                        contFocus = true;
                    }
                }
            }

            Log.d("Camera2Device", "Camera Id : " + cameraId + " Facing : " + facing + " HW Support : " + hardwareSupport + " Flash : " + flashSupported + " AF CVM : " + (contFocus ? 1 : 0));

            SizeF sensorPhysicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            float[] lenFocalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            float halfSensorWidth = sensorPhysicalSize.getWidth() * 0.5f;
            float halfSensorHeight = sensorPhysicalSize.getHeight() * 0.5f;
            for (int i = 0; i < lenFocalLengths.length; i++) {
                // Field of view is 2 * atan(half sensor size / focal length), truncated to whole
                // degrees; e.g. a 6.4 mm wide sensor with a 4.0 mm lens gives atan(0.8) = 0.675
                // rad, doubled 1.349 rad, 77.3° logged as 77.
                int horizontalAngle = (int) Math.toDegrees(Math.atan(halfSensorWidth / lenFocalLengths[i]) * 2.);
                int verticalAngle = (int) Math.toDegrees(Math.atan(halfSensorHeight / lenFocalLengths[i]) * 2.);

                Log.d("Camera2Device", "Sensor : " + sensorPhysicalSize + " FocalLength[" + i + "] : " + lenFocalLengths[i] + " H.Angle : " + horizontalAngle + " V.Angle : " + verticalAngle);
            }

            if (Objects.equals(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_FRONT)) {
                // Only the first front camera visited fills these fields, and only while
                // frontCameraFocalLength is still null, so later calls and further front cameras
                // leave them as they are; the first listed focal length is used.
                if (VSession.getInstance().frontCameraFocalLength == null) {
                    VSession.getInstance().frontCameraFocalLength = lenFocalLengths[0];
                    VSession.getInstance().frontCameraSensorX = sensorPhysicalSize.getWidth();
                    VSession.getInstance().frontCameraSensorY = sensorPhysicalSize.getHeight();
                }
            }

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Log.d("Camera2Device", "StreamConfigurationMap : " + map);

            if (map == null) {
                Log.d("Camera2Device", "StreamConfigurationMap is null");
            } else {
                // NV21 is 12 bits per pixel, so 1920x1080 gives 1920*1080*12/8 = 3,110,400 bytes;
                // the same factor applies to every size, so the largest frame is simply the
                // largest pixel count, and the strict > keeps the first of equal sizes.
                int frameSize, bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
                int maxHeight = 0, maxWidth = 0, maxFrameSize = 0;

                Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                if (sizes == null) {
                    Log.d("Camera2Device", "OutputSizes is null");
                } else {
                    for (Size size : sizes) {
                        int width = size.getWidth();
                        int height = size.getHeight();
                        frameSize = width * height * bitsPerPixel / 8;
                        if (frameSize > maxFrameSize) {
                            maxFrameSize = frameSize;
                            maxHeight = height;
                            maxWidth = width;
                        }
                    }

                    Log.d("Camera2Device", "Max Width : " + maxWidth + " Max Height : " + maxHeight + "  Max Frame Size : " + maxFrameSize);
                }
            }
        }
    }

    /**
     * Uses the same largest-frame search as above, then requires that one size to be at least 1280
     * wide and 720 high: a largest size of 1920x1080 passes, 1024x768 fails on width, and an empty
     * size list leaves 0x0 and returns false.
     */
    public boolean isResolutionSupportedByCamera(String cameraId) throws CameraAccessException {
        final int MIN_WIDTH = 1280, MIN_HEIGHT = 720;
        boolean sizeSupported = false;

        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        int frameSize;
        int maxWidth = 0, maxHeight = 0, maxFrameSize = 0;
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);

        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
        for (Size size : sizes) {
            int width = size.getWidth();
            int height = size.getHeight();

            frameSize = width * height * bitsPerPixel / 8;
            if (frameSize > maxFrameSize) {
                maxFrameSize = frameSize;
                maxWidth = width;
                maxHeight = height;
            }
        }

        Log.d("Camera2Device", "Maximum resolution by Camera " + cameraId + " => " + maxWidth + ":" + maxHeight);

        if (maxWidth >= MIN_WIDTH && maxHeight >= MIN_HEIGHT) {
            sizeSupported = true;
        }

        return sizeSupported;
    }

    /**
     * Each match overwrites cameraId, so the first pass keeps the last back-facing camera with
     * flash in id-list order; only if none has flash does the second pass take the last
     * back-facing camera of any kind, and null means there is no back camera.
     */
    public String selectBackCamera() throws CameraAccessException {
        String cameraId = null;

        String[] cameraIds = cameraManager.getCameraIdList();
        for (String id : cameraIds) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);

            boolean flashSupported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

            if (Objects.equals(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_BACK)
                && flashSupported) {
                cameraId = id;
            }
        }

        if (cameraId == null) {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                if (Objects.equals(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
        }

        return cameraId;
    }

    /**
     * Like the back-camera search, each match overwrites cameraId, so the last front-facing id in
     * list order wins; null when none faces front.
     */
    public String selectFrontCamera() throws CameraAccessException {
        String cameraId = null;

        String[] cameraIds = cameraManager.getCameraIdList();
        for (String id : cameraIds) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);

            if (Objects.equals(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_FRONT)) {
                cameraId = id;
            }
        }

        return cameraId;
    }
}
