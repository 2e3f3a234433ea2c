package com.torletor.idverify.facedetector;

/**
 * Where the face points, as the overlay's arrow shows it; CORRECT means straight at the camera.
 */
public enum FaceDirection {
    CORRECT, LEFT, RIGHT, UP, DOWN
}
