package com.torletor.idverify.facedetector

/**
 * The passive liveness checks, one bit each in VSession.passiveLivenessAlgorithmMode (127 turns all
 * seven on).
 */
enum class LivenessCheck(val flag: Int) {
    LaplacianVariance(1),
    SmilingEyesOpen(2),
    TheoreticalDistance(4),
    ObjectDetection(8),
    MobileAntispoofing(16),
    AIServerAntispoofing(32),
    FocusDistance(64)
}
