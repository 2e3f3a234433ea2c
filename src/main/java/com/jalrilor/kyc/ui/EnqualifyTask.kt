/*
 * Task name constants; NFCReadFragment uses RUN_NFC as the intent extra key for its result.
 */
package com.jalrilor.kyc.ui

object EnqualifyTask {
    const val RUN_SDK = "RUN_SDK"
    const val RUN_NFC = "RUN_NFC"
    const val RUN_OCR = "RUN_OCR"
    const val RUN_LIVENESS = "RUN_LIVENESS"
    const val REQUEST_SCREEN_RECORD_PERMISSION = "REQUEST_SCREEN_RECORD_PERMISSION"
}
