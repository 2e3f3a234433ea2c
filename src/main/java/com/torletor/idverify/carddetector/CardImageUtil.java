/*
 * Cuts JPEG crops out of camera frames and bitmaps, and reads recognized card text. Each of the
 * three crop methods cuts one region: a fixed band, a fractional rectangle scaled by 720, or a
 * face bounding box. Each compresses the crop at JPEG quality 100 and returns the bytes, or null
 * on most failures. The two text methods walk ML Kit Text blocks and then lines, in order. One
 * returns the first 11-digit line for which StringUtil.isTCKNFalse returns false; the other also
 * looks for a gender line and, in OCR mode 1, requires both lines to sit near fixed card
 * positions. The class keeps no state, so its methods may be called in any order.
 */
package com.torletor.idverify.carddetector;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.utils.ImageConverter;
import com.torletor.idverify.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class CardImageUtil {

    public static byte[] cropImageProxyToJpeg(ImageProxy image) {
        try {
            // The crop is a fixed 720x500 band starting at y=390, so the converted frame must be
            // at least 720 wide and 890 tall. If it is smaller, or the converter gives null, the
            // call throws, the catch logs the exception and the method returns null.
            final Bitmap croppedBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageConverter.imageProxyToBitmap(image)), 0, 390, 720, 500);
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Objects.requireNonNull(croppedBitmap).compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return outputStream.toByteArray();
        } catch (Exception e) {
            Log.d("g", e.toString());
            return null;
        }
    }

    /**
     * Every cropRect edge is multiplied by 720 on both axes. Example: left 0.1 and right 0.5 give
     * x=72 and width 288.
     */
    public static byte[] cropRectToJpeg(Bitmap image, RectF cropRect) {
        float cropRectTop = cropRect.top * 720;
        float cropRectBottom = cropRect.bottom * 720;
        float cropRectLeft = cropRect.left * 720;
        float cropRectRight = cropRect.right * 720;
        // Width and height are taken before left and top are clamped, so a negative edge shifts
        // the crop right or down instead of shrinking it. Example: left -0.05 and right 0.5 give
        // -36 and 360, so width is 396, and after clamping the crop spans x 0 to 396.
        int cropRectWidth = (int) ((cropRectRight - cropRectLeft));
        int cropRectHeight = (int) ((cropRectBottom - cropRectTop));
        if (cropRectLeft < 0) {
            cropRectLeft = 0;
        }
        if (cropRectTop < 0) {
            cropRectTop = 0;
        }
        // A rectangle that would run past the bitmap's right or bottom edge is rejected with null
        // rather than trimmed to fit.
        if (cropRectLeft + cropRectWidth > (image.getWidth())) {
            return null;
        }
        if (cropRectTop + cropRectHeight > (image.getHeight())) {
            return null;
        }
        // This call sits outside the try, so an exception it throws reaches the caller instead of
        // becoming null. One example is a zero width when left equals right.
        final Bitmap croppedBitmap = Bitmap.createBitmap(image, (int) cropRectLeft, (int) cropRectTop, cropRectWidth, cropRectHeight);
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return outputStream.toByteArray();
        } catch (Exception e) {
            Log.d("g", e.toString());
            return null;
        }
    }

    public static byte[] cropFaceToJpeg(Bitmap image, Face face) {
        try {
            Rect bounds = face.getBoundingBox();

            // diffRight and diffBottom count the free pixels beyond the box. When either is zero
            // or negative, that size is cut by the overshoot plus one. Example: image width 720,
            // box left 600 and box width 150 give diffRight -30 and width 119, so the crop covers
            // x 600 to 718.
            int diffRight = image.getWidth() - (bounds.left + bounds.width());
            int diffBottom = image.getHeight() - (bounds.top + bounds.height());

            int width = diffRight > 0 ? bounds.width() : bounds.width() + diffRight - 1;
            int height = diffBottom > 0 ? bounds.height() : bounds.height() + diffBottom - 1;
            // A box with a negative left or top is not adjusted here; createBitmap then throws and
            // the catch returns null.
            final Bitmap croppedBitmap = Bitmap.createBitmap(image, bounds.left, bounds.top, width, height);
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return outputStream.toByteArray();
        } catch (Exception e) {
            Log.d("g", e.toString());
            return null;
        }
    }

    /**
     * The first whole line of exactly 11 digits for which isTCKNFalse returns false is returned.
     * Null means no line qualified, which includes a Text with no blocks.
     */
    public static String findIdentityNumber(Text text) {
        for (int i = 0; i < text.getTextBlocks().size(); i++) {
            List<? extends Text.Line> lines = text.getTextBlocks().get(i).getLines();
            for (int j = 0; j < lines.size(); j++) {
                String lineText = lines.get(j).getText();
                // matches needs the entire line to fit, so a line of 11 digits passes, while a
                // 12-digit line or digits with a prefix do not.
                if (lineText.matches("^\\d{11}+$")) {
                    if (!StringUtil.isTCKNFalse(lineText)) {
                        return lineText;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Every line is tested against both patterns. A later valid identity line, or any later gender
     * line, replaces the earlier point, and it may replace it with null when it fails the position
     * check. The result is true only when both points are still set after the last line.
     */
    public static boolean hasCardMarkers(Text text, CustomerIdentityDoc doc, VSession session) {
        HashMap<String, String> patterns = new HashMap<>();
        patterns.put("identity_no", "^\\d{11}+$");
        // The gender pattern must match the whole line, so only texts of the form E/M, E/F, K/M or
        // K/F count.
        patterns.put("gender", "(E|K)/(M|F)");

        Point identity_no = null, gender = null;
        for (int i = 0; i < text.getTextBlocks().size(); i++) {
            List<? extends Text.Line> lines = text.getTextBlocks().get(i).getLines();
            for (int j = 0; j < lines.size(); j++) {
                String lineText = lines.get(j).getText();
                for (Map.Entry<String, String> entry : patterns.entrySet()) {
                    String key = entry.getKey();
                    if (lineText.matches(entry.getValue())) {
                        if (key.equals("identity_no")) {
                            if (!StringUtil.isTCKNFalse(lineText)) {
                                // The number is stored on doc before the position check. It
                                // therefore stays set even when the point is discarded below and
                                // the method returns false.
                                doc.setFrontIdentityNo(lineText);
                                // The first corner point serves as the line's anchor.
                                // requireNonNull throws if there are no corner points, and nothing
                                // in this method catches that.
                                identity_no = Objects.requireNonNull(lines.get(j).getCornerPoints())[0];

                                // In OCR mode 1 the marker must lie near its expected spot on the card
                                if (session.getOcrMode() == 1) {
                                    Point default_pos_point = new Point(55, 175);
                                    float checkSize = session.getOcrCheckSize();
                                    // The area is a square of half-side checkSize around (55,175).
                                    // With checkSize 40 it accepts x from 15 up to 95 and y from
                                    // 135 up to 215; a point outside it clears identity_no.
                                    RectF rectF = new RectF(default_pos_point.x - checkSize, default_pos_point.y - checkSize, default_pos_point.x + checkSize, default_pos_point.y + checkSize);
                                    if (!rectF.contains(identity_no.x, identity_no.y)) {
                                        identity_no = null;
                                    }
                                }

                            }
                        } else {
                            // Gender lines get no checksum test, only the optional position check
                            // around (425,300).
                            gender = Objects.requireNonNull(lines.get(j).getCornerPoints())[0];

                            if (session.getOcrMode() == 1) {
                                Point default_pos_point = new Point(425, 300);
                                float checkSize = session.getOcrCheckSize();
                                RectF rectF = new RectF(default_pos_point.x - checkSize, default_pos_point.y - checkSize, default_pos_point.x + checkSize, default_pos_point.y + checkSize);
                                if (!rectF.contains(gender.x, gender.y)) {
                                    gender = null;
                                }
                            }
                        }

                    }
                }
            }
        }
        return identity_no != null && gender != null;
    }
}
