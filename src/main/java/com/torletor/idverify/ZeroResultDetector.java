package com.torletor.idverify;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frame processor that ignores the frame and always reports zero results.
 */
public final class ZeroResultDetector extends BaseFrameProcessor {

    @Override
    public final Task<Object> detectInImage(InputImage inputImage, Bitmap originalCameraImage) {
        return createZeroResultTask();
    }

    @Override
    public final void onSuccess(GraphicOverlay graphicOverlay, Object result) {
    }

    // Completes asynchronously with a result of 0
    public static Task<Object> createZeroResultTask() {
        TaskCompletionSource<Object> tcs = new TaskCompletionSource<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // The result is set on a separate thread, not inline in this call; the thread ends once
        // it has set it.
        executor.execute(() -> {
            tcs.setResult(0);
        });
        executor.shutdown();

        return tcs.getTask();
    }

    /**
     * No handling is needed because the task built above only ever succeeds.
     */
    @Override
    public final void onFailure(GraphicOverlay graphicOverlay, Exception failure) {}
}
