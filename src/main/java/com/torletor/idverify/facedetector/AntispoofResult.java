package com.torletor.idverify.facedetector;

/**
 * Verdict of the passive liveness check: still gathering frames, a live face, or a spoof.
 */
public enum AntispoofResult {
    PROGRESS, LIVE, SPOOF
}
