package com.torletor.idverify.webrtc;

import java.nio.ByteBuffer;

import svt.webrtc.VideoFrame;

/**
 * Copy of a VideoFrame in NV21 layout. All writes to the frame fields happen while holding lock.
 */
public final class Nv21Frame {

    public final Object lock = new Object();

    public int width;
    public int height;
    public int rotation;

    public byte[] nv21Data;

    /**
     * A null frame leaves nv21Data null, and any failure during conversion resets it to null.
     */
    public Nv21Frame(VideoFrame videoFrame) {
        if (videoFrame != null) {
            synchronized (lock) {
                try {
                    rotation = videoFrame.getRotation();
                    fillFromBuffer(videoFrame.getBuffer());
                } catch (Throwable e) {
                    nv21Data = null;
                }
            }
        }
    }

    /**
     * Converts the frame to NV21: the full Y plane followed by interleaved V/U samples.
     */
    public void fillFromBuffer(VideoFrame.Buffer videoFrameBuffer) {
        VideoFrame.I420Buffer buffer = videoFrameBuffer == null ? null : videoFrameBuffer.toI420();
        if (buffer == null) {
            return;
        }
        try {
            synchronized (lock) {
                width = buffer.getWidth();
                height = buffer.getHeight();
                int ySize = width * height;
                int chromaWidth = (width + 1) / 2;
                int chromaHeight = (height + 1) / 2;
                // Y plane plus one interleaved VU row of 2 * chromaWidth bytes per chroma row (width
                // bytes when width is even). For 640x480 that is 307200 + 240*640 = 460800 bytes. The
                // existing array is reused when its length already matches.
                int requiredLength = ySize + (chromaHeight * chromaWidth * 2);
                if (nv21Data == null || nv21Data.length != requiredLength) {
                    nv21Data = new byte[requiredLength];
                }
                ByteBuffer dataY = buffer.getDataY();
                byte[] srcDataY = new byte[dataY.remaining()];
                dataY.get(srcDataY, 0, srcDataY.length);
                ByteBuffer dataU = buffer.getDataU();
                byte[] srcDataU = new byte[dataU.remaining()];
                dataU.get(srcDataU, 0, srcDataU.length);
                ByteBuffer dataV = buffer.getDataV();
                byte[] srcDataV = new byte[dataV.remaining()];
                dataV.get(srcDataV, 0, srcDataV.length);
                int srcStrideY = buffer.getStrideY();
                int srcStrideU = buffer.getStrideU();
                int srcStrideV = buffer.getStrideV();
                // Rows are copied one at a time because the source stride may exceed width, and the
                // padding is dropped.
                for (int i = 0; i < height; i++) {
                    if (width >= 0) {
                        System.arraycopy(srcDataY, i * srcStrideY, nv21Data, i * width, width);
                    }
                }

                for (int row = 0; row < chromaHeight; row++) {
                    for (int col = 0; col < chromaWidth; col++) {
                        int offsetU = row * srcStrideU + col;
                        int offsetV = row * srcStrideV + col;
                        // V goes to the even byte and U to the odd byte of each pair, which is the
                        // NV21 order.
                        System.arraycopy(srcDataU, offsetU, nv21Data, ySize + (row * chromaWidth * 2) + (col * 2) + 1, 1);
                        System.arraycopy(srcDataV, offsetV, nv21Data, ySize + (row * chromaWidth * 2) + (col * 2), 1);
                    }
                }
            }
        } finally {
            // Releases the buffer returned by toI420, also when the copy fails. It is not reached
            // when toI420 returned null.
            buffer.release();
        }
    }
}
