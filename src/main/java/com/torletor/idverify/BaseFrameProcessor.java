package com.torletor.idverify;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.torletor.idverify.utils.ImageConverter;

import java.nio.ByteBuffer;
import java.util.Timer;

/**
 * Turns each frame into an upright Bitmap and hands it to detectInImage; the results come back on
 * the main thread, where the overlay is cleared, onSuccess draws on it and it is redrawn. A camera
 * frame is closed once its detection completes. After stop() frames and late results are dropped.
 */
public abstract class BaseFrameProcessor implements FrameProcessor {
    /** Frames handed to detection since the last reset; CounterResetTask clears it every second. */
    public int counter;
    private final Timer fpsTimer = new Timer(true);
    private volatile boolean isShutdown;

    protected BaseFrameProcessor() {
        fpsTimer.scheduleAtFixedRate(new CounterResetTask(this), 0, 1000);
    }

    protected abstract Task<?> detectInImage(InputImage image, Bitmap bitmap);

    protected abstract void onSuccess(GraphicOverlay graphicOverlay, Object results);

    protected abstract void onFailure(GraphicOverlay graphicOverlay, Exception e);

    @Override
    public void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay, String idScanType) throws MlKitException {
        Task<?> task = isShutdown ? null : detect(ImageConverter.imageProxyToBitmap(image), graphicOverlay);
        if (task == null) {
            image.close();
        } else {
            task.addOnCompleteListener(t -> image.close());
        }
    }

    @Override
    public void processByteBuffer(ByteBuffer data, FrameInfo frameInfo, GraphicOverlay graphicOverlay) {
        if (!isShutdown) {
            detect(ImageConverter.yuvToBitmap(data, frameInfo), graphicOverlay);
        }
    }

    private Task<?> detect(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        if (bitmap == null) {
            return null;
        }
        counter++;
        // The bitmap is already upright, so the detector sees it unrotated and its coordinates
        // match the bitmap the processors crop from.
        return detectInImage(InputImage.fromBitmap(bitmap, 0), bitmap)
                .addOnSuccessListener(results -> {
                    if (!isShutdown) {
                        graphicOverlay.clear();
                        onSuccess(graphicOverlay, results);
                        graphicOverlay.postInvalidate();
                    }
                })
                .addOnFailureListener(e -> {
                    if (!isShutdown) {
                        onFailure(graphicOverlay, e);
                    }
                });
    }

    @Override
    public void stop() {
        isShutdown = true;
        fpsTimer.cancel();
    }
}
