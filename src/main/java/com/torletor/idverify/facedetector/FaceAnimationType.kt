package com.torletor.idverify.facedetector

import android.util.Size

/**
 * The Lottie guides drawn in the face oval: the asset, its play speed, whether a translucent oval
 * is drawn under it, its size in the asset and the scale it is drawn at (on a 720 px wide screen).
 * The scan plays over the user's own face, so it has no backdrop.
 */
enum class FaceAnimationType(val assetName: String, val speed: Float, val drawBackdrop: Boolean, val size: Size, val scale: Float) {
    FACE_SCAN("face_scan.json", 1F, false, Size(200, 200), 1F),
    FACE_SMILE("face_smile.json", 1F, true, Size(200, 200), 1F),
    FACE_BLINK("face_blink.json", 1F, true, Size(200, 200), 1F),
    FACE_UP("face_up.json", 1F, true, Size(200, 200), 1F),
    FACE_LEFT("face_left.json", 1F, true, Size(200, 200), 1F),
    FACE_RIGHT("face_right.json", 1F, true, Size(200, 200), 1F)
}
