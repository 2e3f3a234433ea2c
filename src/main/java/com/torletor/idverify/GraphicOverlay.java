package com.torletor.idverify;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View laid over the camera preview. It draws the graphics the frame processors add, mapping image
 * coordinates to view coordinates the way the preview fills the view: scaled to cover it and centred,
 * so one side of the image may be cut off (the offsets below), and mirrored for the front camera.
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    private final List<BaseOverlayView> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;
    private float scaleFactor = 1.0f;
    /** Image pixels (after scaling) cut off on the left and on the top. */
    private float postScaleWidthOffset;
    private float postScaleHeightOffset;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of the images the processors see (upright) and whether they are mirrored on screen. */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(BaseOverlayView graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    public float getScaleFactor() {
        updateTransformation();
        return scaleFactor;
    }

    /** Scaled image pixels cut off above the view, to subtract from a scaled y. */
    public float getHeightOffset() {
        updateTransformation();
        return postScaleHeightOffset;
    }

    float getWidthOffset() {
        updateTransformation();
        return postScaleWidthOffset;
    }

    boolean isImageFlipped() {
        return isImageFlipped;
    }

    private void updateTransformation() {
        if (getWidth() <= 0 || getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float viewAspectRatio = (float) getWidth() / getHeight();
        float imageAspectRatio = (float) imageWidth / imageHeight;
        postScaleWidthOffset = 0;
        postScaleHeightOffset = 0;
        if (viewAspectRatio > imageAspectRatio) {
            // The image is taller than the view: its width fills the view, top and bottom are cut.
            scaleFactor = (float) getWidth() / imageWidth;
            postScaleHeightOffset = ((float) getWidth() / imageAspectRatio - getHeight()) / 2;
        } else {
            scaleFactor = (float) getHeight() / imageHeight;
            postScaleWidthOffset = ((float) getHeight() * imageAspectRatio - getWidth()) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            updateTransformation();
            for (BaseOverlayView graphic : graphics) {
                graphic.onDraw(canvas);
            }
        }
    }
}
