/*
 * Turns camera frames into upright Bitmaps. imageProxyToBitmap repacks a CameraX frame's three YUV
 * planes into one NV21 array, Y first and then interleaved VU. It bulk-copies when the two chroma
 * planes already share interleaved memory and otherwise copies byte by byte through doCopyPlane.
 * yuvToBitmap then encodes the NV21 bytes as JPEG at quality 80, decodes that into a Bitmap and
 * rotates it by the frame's rotation.
 */
package com.torletor.idverify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Log;

import androidx.camera.core.ImageProxy;

import com.torletor.idverify.FrameInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public abstract class ImageConverter {
    public static Bitmap yuvToBitmap(ByteBuffer data, FrameInfo frameInfo) {
        // Rewinding makes the copy start at index 0 whatever the caller's position was, and it
        // takes everything up to the limit.
        data.rewind();
        byte[] imageInBuffer = new byte[data.limit()];
        data.get(imageInBuffer, 0, imageInBuffer.length);

        try {
            YuvImage image = new YuvImage(imageInBuffer, ImageFormat.NV21,
                    frameInfo.width, frameInfo.height, null);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // YuvImage can only be turned into an image by JPEG compression, so the frame goes
            // through a lossy encode and decode to become a Bitmap.
            image.compressToJpeg(new Rect(0, 0, frameInfo.width, frameInfo.height), 80, stream);

            Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

            stream.close();

            Matrix matrix = new Matrix();
            matrix.postRotate(frameInfo.rotation);
            matrix.postScale(1, 1);
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source object itself, e.g. when the rotation is 0, so
            // the source is recycled only when a new bitmap was made.
            if (bmp != bitmap){
                bitmap.recycle();
            }

            return bmp;
        } catch (Exception e) {
            Log.e("VisionProcessorBase", "Error: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap imageProxyToBitmap(ImageProxy imageProxy) {
        int width = imageProxy.getWidth();
        int height = imageProxy.getHeight();

        int rotation = imageProxy.getImageInfo().getRotationDegrees();

        FrameInfo frameInfo = new FrameInfo(width, height, rotation);

        Image.Plane[] planes = Objects.requireNonNull(imageProxy.getImage()).getPlanes();
        int i = 0;
        int channelOffset = imageProxy.getWidth() * imageProxy.getHeight();
        int outputStride = 1;

        // Holds one Y byte per pixel plus one V and one U byte per 2x2 block: for 640x480 that is
        // 307200 + 2 * 76800 = 460800 bytes, 1.5 per pixel.
        byte[] nv21 = new byte[channelOffset / 4 * 2 + channelOffset];

        // Check whether the V plane shifted by one byte equals the U plane,
        // i.e. both planes already form interleaved NV21 VU data.
        ByteBuffer cbBuffer = planes[1].getBuffer();
        ByteBuffer crBuffer = planes[2].getBuffer();
        int crPosition = crBuffer.position();
        int cbLimit = cbBuffer.limit();
        crBuffer.position(crPosition + 1);
        cbBuffer.limit(cbLimit - 1);

        int chromaSize = channelOffset * 2 / 4;
        // For 640x480 chromaSize is 153600; with the V buffer advanced by one byte, 153598 bytes
        // must remain, and compareTo then checks that they equal the U buffer with its last byte
        // cut off.
        boolean interleaved = crBuffer.remaining() == chromaSize - 2 &&
                crBuffer.compareTo(cbBuffer) == 0;

        // Position and limit are put back so the copies below read each chroma plane from its
        // start to its full end.
        crBuffer.position(crPosition);
        cbBuffer.limit(cbLimit);

        if (interleaved) {
            // Copy the Y plane, then the first V value and the rest of the interleaved U/V data
            planes[0].getBuffer().get(nv21, i, channelOffset);
            i += channelOffset;

            cbBuffer = planes[1].getBuffer();
            // The single V byte comes first; the U buffer, read over the shared interleaved
            // memory, then yields U,V,U,V… for the remaining chromaSize - 1 bytes, giving NV21's
            // V,U order.
            planes[2].getBuffer().get(nv21, i, 1);
            cbBuffer.get(nv21, i + 1, chromaSize - 1);
        } else {
            // Copy pixel by pixel, interleaving V and U
            doCopyPlane(planes[0], width, height, nv21, i, outputStride);
            i += channelOffset;
            // U goes to the odd offsets and V to the even ones, both with stride 2, so the output
            // reads V,U,V,U after the Y block.
            doCopyPlane(planes[1], width, height, nv21, i + 1, 2);
            doCopyPlane(planes[2], width, height, nv21, i, 2);
        }

        return yuvToBitmap(ByteBuffer.wrap(nv21), frameInfo);
    }

    /**
     * rowCount is the buffer size divided by the row stride, rounded up because the last row may
     * have no padding; colCount follows from how many image rows each plane row covers, e.g. Y for
     * 640x480 gives 480 rows of 640, a chroma plane 240 rows of 640/2 = 320. Bytes are read with
     * absolute gets stepping by the pixel stride, and offset is advanced only in this local copy.
     */
    public static void doCopyPlane(Image.Plane yuvPlane, int width, int height, byte[] destBuffer, int offset, int outputStride) {
        ByteBuffer buffer = yuvPlane.getBuffer();
        buffer.rewind();
        int planeSize = buffer.limit();
        int rowStart = 0;
        int rowCount = (planeSize + yuvPlane.getRowStride() - 1) / yuvPlane.getRowStride();
        if (rowCount == 0) {
            return;
        }

        int colCount = width / (height / rowCount);
        for (int row = 0; row < rowCount; row++) {
            int position = rowStart;
            for (int col = 0; col < colCount; col++) {
                destBuffer[offset] = buffer.get(position);
                offset += outputStride;
                position += yuvPlane.getPixelStride();
            }
            rowStart += yuvPlane.getRowStride();
        }
    }
}
