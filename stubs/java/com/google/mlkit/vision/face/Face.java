// Stand-in for ML Kit's com.google.mlkit.vision.face.Face, which no registry serves for the JVM (face detection
// is native code): one face as the detector reports it. The run builds the faces it puts in front of the camera
// (FaceDetection.showToCamera); the detector reports them as its options allow.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float smilingProbability;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final List<FaceLandmark> landmarks;
    private final Integer trackingId;

    /**
     * A face in image coordinates: its box, its head angles in degrees (X up/down, Y left/right, Z tilt), the
     * probabilities (0..1) of a smile and of each eye being open, and its landmarks.
     */
    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
                Float smilingProbability, Float leftEyeOpenProbability, Float rightEyeOpenProbability,
                List<FaceLandmark> landmarks) {
        this(boundingBox, headEulerAngleX, headEulerAngleY, headEulerAngleZ, smilingProbability,
                leftEyeOpenProbability, rightEyeOpenProbability, landmarks, null);
    }

    private Face(Rect boundingBox, float x, float y, float z, Float smiling, Float leftEyeOpen, Float rightEyeOpen,
                 List<FaceLandmark> landmarks, Integer trackingId) {
        this.boundingBox = new Rect(boundingBox);
        this.headEulerAngleX = x;
        this.headEulerAngleY = y;
        this.headEulerAngleZ = z;
        this.smilingProbability = smiling;
        this.leftEyeOpenProbability = leftEyeOpen;
        this.rightEyeOpenProbability = rightEyeOpen;
        this.landmarks = Collections.unmodifiableList(new ArrayList<>(landmarks));
        this.trackingId = trackingId;
    }

    /** This face as a detector with the given options reports it. */
    Face detected(boolean withLandmarks, boolean withClassification, Integer trackingId) {
        return new Face(boundingBox, headEulerAngleX, headEulerAngleY, headEulerAngleZ,
                withClassification ? smilingProbability : null,
                withClassification ? leftEyeOpenProbability : null,
                withClassification ? rightEyeOpenProbability : null,
                withLandmarks ? landmarks : Collections.<FaceLandmark>emptyList(), trackingId);
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Integer getTrackingId() {
        return trackingId;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public List<FaceLandmark> getAllLandmarks() {
        return landmarks;
    }

    /** The landmark of the given type, or null when the face has none. */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }
}
