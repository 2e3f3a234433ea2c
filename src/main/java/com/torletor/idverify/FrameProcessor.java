/*
 * Contract for camera frame handlers: a frame arrives as a CameraX ImageProxy with an ID scan
 * type, or as a raw ByteBuffer described by FrameInfo, each drawn against a GraphicOverlay.
 */
package com.torletor.idverify;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

public interface FrameProcessor {
    void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay, String idScanType) throws MlKitException;
    void processByteBuffer(ByteBuffer data, final FrameInfo frameInfo, GraphicOverlay graphicOverlay) throws MlKitException;
    void stop();
}
