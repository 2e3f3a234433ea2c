package com.torletor.idverify.interfaces;

import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;

/**
 * The events of the ID document steps, for a host that runs only those. IDVerifyAPI uses it when
 * no IDVerifyCallback is set.
 */
public interface IDVerifyOCR {
    void idRetry();

    void idFrontCompleted();

    void idDocCompleted();

    void idDocVerified();

    void retryTextVerification();

    void stopIDVerify();

    void idSelfVerifyReady();

    void cardFrontDetected();

    void cardBackDetected();

    void cardHoloDetected();

    void onFailure(IDVerifyState state, IDVerifyFailureCode code, String message);
}
