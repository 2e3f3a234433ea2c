package com.torletor.idverify.interfaces;

import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;

/**
 * The full set of session events IDVerifyAPI reports to a host that runs every step (video call or
 * self service). Each method matches one session state; onFailure carries any failure code.
 */
public interface IDVerifyCallback {
    void selfServiceReady();

    void videoCallReady();

    void idVerifyReady();

    void idSelfVerifyReady();

    void idRetry();

    void idFrontCompleted();

    void idDocCompleted();

    void idDocVerified();

    void idTypeVerified();

    void fakeChecked();

    void nfcReady();

    void nfcRetry();

    void nfcCompleted();

    void nfcVerified();

    void faceReady();

    void faceRetry();

    void faceDetected();

    void smileDetected();

    void eyeCloseDetected();

    void eyeCloseIntervalDetected();

    void rightEyeCloseDetected();

    void leftEyeCloseDetected();

    void faceLeftDetected();

    void faceRightDetected();

    void faceUpDetected();

    void faceCompleted();

    void faceStoreCompleted();

    void faceVerified();

    void callStarted();

    void callWait();

    void forceHangup();

    void localHangedUp();

    void remoteHangedUp();

    void resolutionChanged();

    void agentRequest(String request);

    void retryTextVerification();

    void retryNFCVerification();

    void retryFaceVerification();

    void restartVerification();

    void cardFrontDetected();

    void cardBackDetected();

    void cardHoloDetected();

    void onFailure(IDVerifyState state, IDVerifyFailureCode code, String message);
}
