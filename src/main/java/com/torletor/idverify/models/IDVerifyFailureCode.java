/*
 * Lists the failure codes of the verification flow. Each constant carries a fixed int in the range
 * 4000 to 4090, read through value or getValue. The numbers are not contiguous, so a constant's
 * ordinal differs from its code.
 */
package com.torletor.idverify.models;

public enum IDVerifyFailureCode {
    TimeoutError(4000),
    NoConnectionError(4001),
    AuthFailureError(4002),
    ServerError(4003),
    NetworkError(4004),
    ParseError(4005),
    CustomerStateNotFound(4006),
    CertificationError(4007),
    NFCUndefined(4008),
    TxtBackFail(4009),
    RightEyeCloseCheckFailure(4010),
    LeftEyeCloseCheckFailure(4011),
    SmilingCheckFailure(4012),
    faceNotFound(4013),
    FakeIDCheckFailure(4014),
    EyeCloseCheckFailure(4015),
    IDTextRecognitionTimeout(4016),
    NFCKeysFailure(4017),
    NFCTimeout(4018),
    NFCCameraEnabled(4019),
    NFCCameraDisabled(4020),
    /**
     * 4021 is skipped here. EyeOpenCheckFailure has ordinal 21 but value 4022, so callers must use
     * value, not ordinal().
     */
    EyeOpenCheckFailure(4022),
    FaceAngleFailure(4023),
    PassiveBlurCheckFailure(4025),
    IDConnectionError(4030),
    NFCConnectionError(4040),
    FaceConnectionError(4050),
    CallConnectionError(4060),
    DeviceNotSupported(4070),
    AuthorizationError(4072),
    ResourceNotFoundError(4073),
    CryptographyError(4080),
    UnknownError(4090);

    /**
     * Public and final, so reading it directly gives the same number as getValue.
     */
    public final int value;

    IDVerifyFailureCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
