/*
 * Holds only method declarations. Most back-office steps come as a succeed/failed pair, while a
 * few carry data or report call events. An implementor must also supply every method of the two
 * parent interfaces.
 */
package com.valrevia.enverify;

import com.valrevia.enverify.models.enums.CloseSessionStatus;
import com.torletor.idverify.interfaces.IDVerifyCallback;
import com.torletor.idverify.screenrecorder.ScreenRecordListener;

import io.swagger.client.model.VerifyCallResultModel;

/**
 * The host's view of the SDK: the engine's state callbacks, the screen recorder's events and the
 * back-office results that the facade adds.
 */
public interface EnVerifyCallback extends IDVerifyCallback, ScreenRecordListener {

    void onCertificateSucceed();

    void onCertificateFailed();

    /**
     * Success still carries a started flag besides the session id.
     */
    void onSessionStartSucceed(boolean started, String sessionUId);

    void onSessionStartFailed();

    void idDocStored();

    void idDocStoreFailed();

    void nfcStored();

    void nfcStoreFailed();

    void nfcBACDataFailure();

    void faceStored();

    void faceStoreFailed();

    void onIntegrationSucceed();

    void onIntegrationFailed();

    void onResultGetSucceed(VerifyCallResultModel verifyCallResultModel);

    void onResultGetFailed();

    void onRoomIDSendSucceed();

    void onRoomIDSendFailed();

    void agentCameraDisabled();

    void agentCameraEnabled();

    /**
     * One method covers both outcomes; the status tells success from failure.
     */
    void callSessionCloseResult(CloseSessionStatus closeSessionStatus);

    void maximumCallTimeExpired();

    void onVideoAddSucceed();

    /**
     * Unlike the other failures, this one carries a message.
     */
    void onVideoAddFailure(String errorMessage);

    void signingSucceed();

    void signingFailed();

    void sessionUpdateSucceed();

    void sessionUpdateFailed();

    void onNonIcaoStarted();

    void onNonIcaoCompleted();

    void onNonIcaoStored();

    void onNonIcaoStoreFailed();
}
