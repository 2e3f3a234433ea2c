/*
 * Names the failures a KYC step can report; KYCResult parcels one by its name, and KYCModule
 * exposes each name to JavaScript and rejects promises with it.
 */
package com.jalrilor.kyc

enum class ErrorCodes {
    CERTIFICATE_FAILED,
    SESSION_FAILED,
    ID_TYPE_VERIFY_FAILED,
    ID_DOC_STORE_FAILED,
    ID_DOC_HOLO_FAILED,
    NFC_READ_ERROR,
    NFC_STORE_FAILED,
    READ_BARCODE_CONNECTION_FAILURE,
    VERIFY_BARCODE_CONNECTION_FAILURE,
    FACE_STORE_FAILED,
    FACE_GESTURE_FAILED,
    FACE_VERIFICATION_FAILED,
    ID_DOC_READ_TIMEOUT,
    SCREEN_RECORD_PERMISSION_DENIED,
    SCREEN_RECORDER_ERROR,
    VERIFICATION_FAILED
}
