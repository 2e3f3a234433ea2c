package com.torletor.idverify.interfaces;

import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;

/**
 * The events of the chip reading step, for a host that runs only that. IDVerifyAPI uses it when
 * neither IDVerifyCallback nor IDVerifyOCR is set.
 */
public interface IDVerifyNFC {
    void nfcRetry();

    void nfcCompleted();

    void nfcVerified();

    void retryNFCVerification();

    void stopIDVerify();

    void idSelfVerifyReady();

    void onFailure(IDVerifyState state, IDVerifyFailureCode code, String message);
}
