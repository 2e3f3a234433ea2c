/*
 * Declares an empty final class with no fields or methods.
 */
package com.torletor.idverify.facedetector;

public final class FaceDetectorPlaceholder {}
