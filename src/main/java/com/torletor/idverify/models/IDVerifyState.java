/*
 * Names the steps, events and outcomes of the verification flow. fromString turns a stored name
 * back into a constant, and falls back to FAILURE on any bad input.
 */
package com.torletor.idverify.models;

import android.util.Log;

public enum IDVerifyState {
    IDVERIFY_READY,
    IDTYPE_CHECK,
    ID_FAKE_CHECK,
    ID_FAKE_CHECK_COMPLETED,
    FRONT,
    BACK,
    IDDOC_COMPLETED,
    MRZ,
    BARCODE,
    FACE_DETECTED,
    SMILE_DETECTED,
    LEFTEYE_CLOSE,
    RIGHTEYE_CLOSE,
    FACE_COMPLETED,
    FACE_LEFT,
    FACE_RIGHT,
    FACE_UP,
    EYE_CLOSE_INTERVAL,
    EYE_OPEN_INTERVAL,
    TEXT_WAITSPEAK,
    FACE_WAITSPEAK,
    TEXT_WAITSTATE,
    FACE_WAITSTATE,
    IDDOC_VERIFIED,
    FACE_VERIFIED,
    FAILURE,
    NFC_COMPLETED,
    NFC_VERIFIED,
    RESTART_VERIFICATION,
    VIDEO_CALL_READY,
    VIDEO_CALL_END,
    TOKEN_CREATED,
    TOKEN_FAILED,
    RETRY_TEXT_VERIFICATION,
    RETRY_NFC_VERIFICATION,
    RETRY_FACE_VERIFICATION,
    HANGUP_LOCAL,
    CALL_WAIT,
    CALL_START,
    EYE_CLOSE,
    HANGUP_REMOTE,
    SELF_SERVICE_READY,
    NFC_READY,
    FACE_READY,
    ID_RETRY,
    NFC_RETRY,
    FACE_RETRY,
    RESOLUTION_CHANGED,
    FACE_STORE_COMPLETED,
    FORCE_HANGUP,
    RESTART_HANGEDUPCALL,
    AGENT_REQUEST,
    CARD_FRONT_DETECT,
    CARD_BACK_DETECT,
    CARD_HOLO_DETECT,
    ID_FAKE_HOLO_CHECK,
    /**
     * The comma before the semicolon is legal Java and adds no constant.
     */
    CARD_WAITSPEAK,;

    /**
     * valueOf needs the exact, case-sensitive constant name. "FRONT" returns FRONT, while "front"
     * throws IllegalArgumentException and null throws NullPointerException, and both of these
     * return FAILURE. As a result, a bad name cannot be told apart from a real "FAILURE". The
     * input and any error are logged under the tag "CameraFragment".
     */
    public static IDVerifyState fromString(String stateName) {
        try {
            Log.d("CameraFragment", "parcelable : " + stateName);
            return valueOf(stateName);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.d("CameraFragment", "parcelable : " + e.getLocalizedMessage());
            return FAILURE;
        }
    }
}
