package com.torletor.idverify;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One graphic drawn by a GraphicOverlay, in image coordinates mapped by the overlay.
 */
public abstract class BaseOverlayView {
    private final GraphicOverlay graphicOverlay;

    public BaseOverlayView(GraphicOverlay overlay) {
        this.graphicOverlay = overlay;
    }

    public abstract void onDraw(Canvas canvas);

    public GraphicOverlay getGraphicOverlay() {
        return graphicOverlay;
    }

    public Context getContext() {
        return graphicOverlay.getContext();
    }

    /** An image x in view coordinates, mirrored when the image is. */
    public float translateX(float x) {
        float scaled = x * graphicOverlay.getScaleFactor() - graphicOverlay.getWidthOffset();
        return graphicOverlay.isImageFlipped() ? graphicOverlay.getWidth() - scaled : scaled;
    }
}
