package com.torletor.idverify.textdetector;

import android.graphics.Point;

/**
 * One recognised line as MrzParser hands it on: its text without spaces and its first corner point.
 */
public final class OcrLine {
    public final String text;
    public final Point point;

    public OcrLine(String text, Point point) {
        this.text = text;
        this.point = point;
    }
}
