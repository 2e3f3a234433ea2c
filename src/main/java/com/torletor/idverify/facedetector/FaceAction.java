package com.torletor.idverify.facedetector;

/**
 * The gestures a liveness check can ask for; each runs the IDVerifyAPI detect call of the same name.
 */
public enum FaceAction {
    FACE_LEFT, FACE_RIGHT, FACE_UP, SMILE, EYE_CLOSE
}
