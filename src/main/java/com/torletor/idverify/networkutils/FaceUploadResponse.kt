/*
 * Holds a face upload result as distance and confidence pairs; the eye, antispoofing and hash
 * fields are nullable and default to 1.0, 0 and null.
 */
package com.torletor.idverify.networkutils

data class FaceUploadResponse (
    val id : Int,
    val distance : Double,
    val confidence : Int,
    val chip_distance : Double,
    val chip_confidence : Int,
    val eye_distance : Double? =1.0,
    val eye_confidence : Int? = 0,
    val selfie_antispoofing : Double? =1.0,
    val hash: String?= null
)
