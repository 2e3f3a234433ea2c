/*
 * Drives the SDK's verification session against the back office through the generated REST client,
 * using one shared instance. initAuthToken signs and sends a token request and stores the bearer
 * token. It then starts the session and fetches its settings, each step launched from the success
 * path of the one before. The post methods upload each step's data and report stored or failed to
 * IDVerifyCallbackImpl through the private callback factory, which moves answers to the main
 * thread and drops them once stopServiceCall has run. The other look-ups hand the host's own
 * ApiCallback to the client unchanged, and verifyBarcode goes to DocumentBarcodeService instead of
 * the generated client.
 */
package com.valrevia.enverify.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.valrevia.enverify.EnVerifyApi;
import com.valrevia.enverify.IDVerifyCallbackImpl;
import com.valrevia.enverify.VerifyBarcodeCallback;
import com.valrevia.enverify.helpers.AuthValidateCallBack;
import com.valrevia.enverify.helpers.DeviceUtils;
import com.valrevia.enverify.helpers.RequestHelpers;
import com.valrevia.enverify.models.NonIcaoData;
import com.valrevia.enverify.models.SessionInfo;
import com.valrevia.enverify.models.enums.CloseSessionStatus;
import com.valrevia.enverify.service.eGovernmentService.DocumentBarcodeService;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.User;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthTokenRequest;
import io.swagger.client.model.AuthTokenResponse;
import io.swagger.client.model.BaseResponse;
import io.swagger.client.model.VerifyAppointmentAddRequest;
import io.swagger.client.model.VerifyAppointmentAddResponse;
import io.swagger.client.model.VerifyAppointmentCancelResponse;
import io.swagger.client.model.VerifyAppointmentListMobileResponse;
import io.swagger.client.model.VerifyAppointmentModel;
import io.swagger.client.model.VerifyAvailableAppointmentListResponse;
import io.swagger.client.model.VerifyCallAddressRegistrationModel;
import io.swagger.client.model.VerifyCallBusinessAddRequest;
import io.swagger.client.model.VerifyCallBusinessAddResponse;
import io.swagger.client.model.VerifyCallBusinessCheckResponse;
import io.swagger.client.model.VerifyCallBusinessStaffAddRequest;
import io.swagger.client.model.VerifyCallBusinessStaffAddResponse;
import io.swagger.client.model.VerifyCallBusinessStaffCheckResponse;
import io.swagger.client.model.VerifyCallFaceAddRequest;
import io.swagger.client.model.VerifyCallFaceModel;
import io.swagger.client.model.VerifyCallGenericIdDocAddRequest;
import io.swagger.client.model.VerifyCallGenericIdDocModel;
import io.swagger.client.model.VerifyCallIDChipAddRequest;
import io.swagger.client.model.VerifyCallIDChipModel;
import io.swagger.client.model.VerifyCallIDDocumentAddRequest;
import io.swagger.client.model.VerifyCallIDDocumentModel;
import io.swagger.client.model.VerifyCallIDRegistrationModel;
import io.swagger.client.model.VerifyCallLogAddRequest;
import io.swagger.client.model.VerifyCallSessionStartRequest;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyCallVideoAddRequest;
import io.swagger.client.model.VerifyDocumentSignFinishRequest;
import io.swagger.client.model.VerifyInfoDocumentCategoryResponse;
import io.swagger.client.model.VerifyInfoDocumentKYBCategoryListResponse;
import io.swagger.client.model.VerifyIntegrationAddRequest;
import io.swagger.client.model.VerifyMobileCallBusinessDocumentAddRequest;
import io.swagger.client.model.VerifyMobileCallBusinessDocumentArray;
import io.swagger.client.model.VerifyMobileCallBusinessStaffRemoveResponse;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateRequest;
import io.swagger.client.model.VerifyMobileCallBusinessUpdateResponse;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadRequest;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.threeten.bp.OffsetDateTime;

/**
 * The SDK's calls to the back office, over the generated REST client. Token, session start and
 * settings run in that order; the data of each step (document, chip, face, recording, logs) is
 * stored in the session. Results that concern the SDK reach IDVerifyCallbackImpl on the main
 * thread; look-ups that the host asked for go straight to the host's ApiCallback.
 */
public class ServiceCall {
    private static final String TAG = "ServiceCall";
    /**
     * Created lazily by getInstance and never replaced; resetServiceCall clears its fields in
     * place instead.
     */
    private static ServiceCall instance;
    /**
     * Static, so resetServiceCall does not clear it; it is sent as deviceHasNfc when the session
     * starts.
     */
    private static boolean deviceHasNFC;

    /**
     * Bound to the main looper when the instance is built; every SDK-facing result built by
     * callback is posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds no value until the settings arrive (true) or fail (false); a new session starts
     * without a value again.
     */
    public MutableLiveData<Boolean> isSettingsGet = new MutableLiveData<>();
    /**
     * Sent in every token request and in the session start; null until setReferenceID runs and
     * again after resetServiceCall.
     */
    private String referenceID;
    /**
     * The user name that initAuthToken asks a token for; initAuthTokenWithUserName takes its own
     * name instead.
     */
    private String usernameForToken;
    /**
     * clientId, deviceModel and osVersion stay null until setAuth2ClientInfo runs, and
     * resetServiceCall leaves them as they are.
     */
    private String clientId;
    private String deviceModel;
    private String osVersion;
    private boolean canAutoClose;
    /**
     * Set by stopServiceCall: answers still on the way are dropped and nothing more is logged.
     */
    private boolean stopped;

    /**
     * A one-method callback, so callback() can take lambdas and method references both for the
     * answer and for the failure message.
     */
    private interface Result<T> {
        void on(T value);
    }

    /**
     * Created on the first call; every caller shares this one instance and its session state.
     */
    public static ServiceCall getInstance() {
        if (instance == null) instance = new ServiceCall();
        return instance;
    }

    /**
     * Resets the one instance in place, so that holders of it (IDVerifyCallbackImpl, KybService)
     * work with the new session's state.
     */
    public static void resetServiceCall() {
        // Only the session fields are cleared; the client info, the NFC flag and the main handler
        // stay as they were.
        ServiceCall serviceCall = getInstance();
        // This is a fresh LiveData, so observers attached to the old one hear nothing of the new
        // session and have to observe this field again.
        serviceCall.isSettingsGet = new MutableLiveData<>();
        serviceCall.referenceID = null;
        serviceCall.usernameForToken = null;
        serviceCall.canAutoClose = false;
        serviceCall.stopped = false;
    }

    public static void setDeviceHasNFC(boolean hasNFC) {
        deviceHasNFC = hasNFC;
    }

    /**
     * Posted, so it may be called from any thread; the observers run on the main thread.
     */
    public void setIsSettingsGet(boolean settingsGet) {
        // LiveData delivers only the last value posted before the main thread runs, so of two
        // quick posts the observers may see only the second.
        isSettingsGet.postValue(settingsGet);
    }

    /**
     * The package name serves as the client id, and osVersion is the platform release after the
     * word Android; all three go into each token request.
     */
    public void setAuth2ClientInfo(Context context) {
        clientId = context.getPackageName();
        deviceModel = DeviceUtils.getDeviceName();
        osVersion = "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Same as setAuth2ClientInfo; both token calls read the same three fields.
     */
    public void setAuthClientInfo(Context context) {
        setAuth2ClientInfo(context);
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public void setUsernameForToken(String usernameForToken) {
        this.usernameForToken = usernameForToken;
    }

    public void setCanAutoClose(boolean canAutoClose) {
        this.canAutoClose = canAutoClose;
    }

    /**
     * Builds the body shared by both token calls; only the user name differs, and the rest comes
     * from this instance's fields.
     */
    private AuthTokenRequest tokenRequest(String userName) {
        return new AuthTokenRequest().userName(userName).referenceId(referenceID).clientId(clientId)
                .deviceModel(deviceModel).osVersion(osVersion);
    }

    /**
     * Token for the session's user, then the session and its settings. A refused token also
     * fails the session start, so the host hears of it.
     */
    public void initAuthToken() {
        AuthTokenRequest body = tokenRequest(usernameForToken);
        // A fresh nonce for each request. The signature covers this body and nonce as built, so
        // the body must not change after signing.
        String nonce = RequestHelpers.getInstance().getNonce();
        String signature = RequestHelpers.getInstance().getMessageSignature(body, nonce);
        ServiceApis.getInstance().getAuth2Api().tokenAsync(body, nonce, signature, callback("Auth2Token",
                (AuthTokenResponse response) -> {
                    // The token is stored before postCallSession runs, so ServiceApis already
                    // holds it for the session start and for the calls after it.
                    ServiceApis.getInstance().setBearerToken(response.getToken());
                    IDVerifyCallbackImpl.getInstance().onTokenGetSucceed();
                    postCallSession();
                },
                message -> {
                    // A refused token is reported twice, as a token failure and as a failed
                    // session start, and no session start is tried.
                    IDVerifyCallbackImpl.getInstance().onTokenGetFailure(message);
                    IDVerifyCallbackImpl.getInstance().onSessionStartFailed(message);
                }));
    }

    /**
     * Uses getAuthApi rather than getAuth2Api and starts no session. The host's callback hears
     * success, or the failure message, on the main thread unless stopServiceCall has run.
     */
    public void initAuthTokenWithUserName(String userName, AuthValidateCallBack authValidateCallBack) {
        AuthTokenRequest body = tokenRequest(userName);
        String nonce = RequestHelpers.getInstance().getNonce();
        String signature = RequestHelpers.getInstance().getMessageSignature(body, nonce);
        ServiceApis.getInstance().getAuthApi().tokenAsync(body, nonce, signature, callback("AuthToken",
                (AuthTokenResponse response) -> {
                    ServiceApis.getInstance().setBearerToken(response.getToken());
                    authValidateCallBack.onSuccess();
                },
                authValidateCallBack::onFailure));
    }

    /**
     * Opens the session for the reference id and the user's call type, then fetches its settings.
     */
    public void postCallSession() {
        // The call type is read from the User singleton at this point, so it has to be set before
        // the token answer arrives.
        VerifyCallSessionStartRequest body = new VerifyCallSessionStartRequest().referenceId(referenceID)
                .callType(User.getInstance().getCallType()).deviceHasNfc(deviceHasNFC);
        ServiceApis.getInstance().getVerifyApi().callSessionStartAsync(body, callback("CallSessionStart",
                response -> {
                    // String.valueOf turns a missing id into the text null rather than failing.
                    // The id is stored in EnVerifyApi before the host is told.
                    String sessionUId = String.valueOf(response.getSessionUId());
                    EnVerifyApi.getInstance().setSessionUUID(sessionUId);
                    IDVerifyCallbackImpl.getInstance().onSessionStartSucceed(true, sessionUId);
                    // Settings are asked for only once the session has started, so a failed start
                    // never reaches them.
                    getSettings();
                },
                IDVerifyCallbackImpl.getInstance()::onSessionStartFailed));
    }

    private void getSettings() {
        // Success hands the settings to IDVerifyCallbackImpl.setSettings; the only change made to
        // isSettingsGet here is false, on failure.
        ServiceApis.getInstance().getVerifyApi().mobileParameterGetAsync(callback("MobileParameter",
                IDVerifyCallbackImpl.getInstance()::setSettings,
                message -> setIsSettingsGet(false)));
    }

    /**
     * Answers, on this thread, whether the back office is reached over a certificate that the
     * given CA trusts, and records it in EnVerifyApi. The request itself runs on a worker thread,
     * as Android allows no network on the main thread.
     */
    public void checkServiceStatus() {
        boolean valid;
        try {
            // FutureTask wraps the blocking statusGet so that it runs on a new thread while this
            // thread waits in get().
            FutureTask<BaseResponse> status = new FutureTask<>(() -> ServiceApis.getInstance().getStatusApi().statusGet());
            new Thread(status).start();
            // get() has no timeout, so the caller is held for as long as the request takes. A
            // failure inside statusGet comes out here wrapped in an ExecutionException.
            status.get();
            valid = true;
        } catch (Exception e) {
            Log.e(TAG, "checkServiceStatus: " + e.getMessage());
            valid = false;
        }
        EnVerifyApi.getInstance().setIsCertificateValid(valid);
    }

    /**
     * Adds an entry to the session's log. Before the back office is known and a token is held,
     * or after stopServiceCall, nothing is sent.
     */
    public void postCallLog(String code, String detail) {
        // When canSend is false the entry is dropped, not queued, so logs written early in the
        // flow are lost.
        if (!canSend()) return;
        // No success or failure handler is given: the answer is ignored, though callback still
        // writes any failure to the device log.
        ServiceApis.getInstance().getVerifyApi().callLogAddAsync(new VerifyCallLogAddRequest().code(code).detail(detail),
                callback("CallLog", null, null));
    }

    public void postSessionInfo(SessionInfo sessionInfo) {
        // The same gate as postCallLog applies, and the answer is ignored likewise.
        if (!canSend()) return;
        ServiceApis.getInstance().getVerifyApi().callSessionInfoAddAsync(sessionInfo, callback("CallSessionInfo", null, null));
    }

    /**
     * The video call's room id, as an entry of the session's log (RoomIDSender).
     */
    public void postRoomID(String roomId) {
        // Unlike postCallLog this skips canSend, so it is sent even after stopServiceCall, though
        // its answer is then not passed on.
        ServiceApis.getInstance().getVerifyApi().callLogAddAsync(new VerifyCallLogAddRequest().code("ROOM_ID").detail(roomId),
                callback("RoomID", response -> IDVerifyCallbackImpl.getInstance().onRoomIDSendSucceed(),
                        IDVerifyCallbackImpl.getInstance()::onRoomIDSendFailed));
    }

    private boolean canSend() {
        // All three must hold: not stopped, a back office address set, and a bearer token already
        // stored by one of the token calls.
        return !stopped && !ServiceApis.getBackOfficeBaseUrl().isEmpty() && ServiceApis.getInstance().getBearerToken() != null;
    }

    /**
     * The document read by OCR; the card detector's scans stand in for pages the reader did not
     * keep.
     */
    public void postIdDocData(CustomerIdentityDoc doc, CustomerCard card) {
        // Each page falls back on its own, so reader and card images can be mixed, for example the
        // reader's front with the card's back.
        String front = doc.getFrontPage() != null ? base64(doc.getFrontPage()) : base64(card.frontScaled);
        String back = doc.getBackPage() != null ? base64(doc.getBackPage()) : base64(card.backScaled);
        // Images go as Base64 text. base64 passes null through, so a missing face or hologram is
        // sent as null.
        VerifyCallIDDocumentModel data = new VerifyCallIDDocumentModel().identityType(doc.getIdType())
                .identityNo(doc.getIdentityNo()).documentNo(doc.getDocumentNo()).name(doc.getName())
                .surname(doc.getSurname()).gender(doc.getGender()).birthDate(doc.getBirthday())
                .nationality(doc.getNationality()).expireDate(doc.getExpiryDate()).issuedBy(doc.getIdIssuer())
                .faceDocumentContent(base64(doc.getFace())).frontDocumentContent(front).backDocumentContent(back)
                .hologramDocumentContent(base64(doc.getHoloPage()));
        ServiceApis.getInstance().getVerifyApi().callIdDocumentAddAsync(new VerifyCallIDDocumentAddRequest().data(data),
                callback("IdDocumentAdd", response -> IDVerifyCallbackImpl.getInstance().idDocStored(),
                        IDVerifyCallbackImpl.getInstance()::idDocStoreFailed));
    }

    public void postNfcData(CustomerChip chip) {
        // The chip's three authentication results are sent as read, alongside its personal data
        // and face image.
        VerifyCallIDChipModel data = new VerifyCallIDChipModel().activeAuthSucceeded(chip.isActiveAuthSucceeded())
                .chipAuthSucceeded(chip.isChipAuthSucceeded()).passiveAuthSucceeded(chip.isPassiveAuthSucceeded())
                .publicKey(chip.getPublicKey()).faceDocumentContent(base64(chip.getFace()))
                .identityType(chip.getIdentityType()).identityNo(chip.getIdentityNo()).documentNo(chip.getDocumentNo())
                .name(chip.getName()).surname(chip.getSurname()).gender(chip.getGender()).birthDate(chip.getBirthday())
                .nationality(chip.getNationality()).expireDate(chip.getExpiryDate());
        ServiceApis.getInstance().getVerifyApi().callIdChipAddAsync(new VerifyCallIDChipAddRequest().data(data),
                callback("IdChipAdd", response -> IDVerifyCallbackImpl.getInstance().nfcStored(),
                        IDVerifyCallbackImpl.getInstance()::nfcStoreFailed));
    }

    public void postFaceData(CustomerFace face) {
        // Every capture goes through base64, so a capture that is missing is sent as null and the
        // upload still goes ahead.
        VerifyCallFaceModel data = new VerifyCallFaceModel().faceDocumentContent(base64(face.getFace()))
                .leftEyeCloseConfidence(face.getLeftEyeCloseConfidence()).rightEyeCloseConfidence(face.getRightEyeCloseConfidence())
                .smilingConfidence(face.getSmilingConfidence()).degreeFaceRight(face.getFaceRightAngle())
                .degreeFaceLeft(face.getFaceLeftAngle()).degreeFaceUp(face.getFaceUpAngle())
                .smilingCaptureContent(base64(face.getSmilingFaceCapture()))
                .eyeCloseCaptureContent(base64(face.getEyeCloseFaceCapture()))
                .eyeCloseIntervalCaptureContent(base64(face.getEyeCloseIntervalFaceCapture()))
                .eyeOpenIntervalCaptureContent(base64(face.getEyeOpenIntervalFaceCapture()))
                .faceRightCaptureContent(base64(face.getFaceRightFaceCapture()))
                .faceLeftCaptureContent(base64(face.getFaceLeftFaceCapture()))
                .faceUpCaptureContent(base64(face.getFaceUpFaceCapture()));
        ServiceApis.getInstance().getVerifyApi().callFaceAddAsync(new VerifyCallFaceAddRequest().data(data),
                callback("FaceAdd", response -> IDVerifyCallbackImpl.getInstance().faceStored(),
                        IDVerifyCallbackImpl.getInstance()::faceStoreFailed));
    }

    /**
     * The two captured pages of a non-ICAO document, front then back.
     */
    public void postNonIcaoData(Context context, NonIcaoData nonIcaoData) {
        // Only the first two pages are sent, as front and back. A single page leaves the back
        // null, and an empty list sends both as null.
        List<Bitmap> pages = nonIcaoData.getDocuments();
        VerifyCallGenericIdDocModel data = new VerifyCallGenericIdDocModel()
                .frontDocumentContent(pages.size() > 0 ? base64(pages.get(0)) : null)
                .backDocumentContent(pages.size() > 1 ? base64(pages.get(1)) : null);
        // The failure message is dropped, since onNonIcaoStoreFailed takes none.
        ServiceApis.getInstance().getVerifyApi().callGenericIdDocAddAsync(new VerifyCallGenericIdDocAddRequest().data(data),
                callback("GenericIdDocAdd", response -> IDVerifyCallbackImpl.getInstance().onNonIcaoStored(),
                        message -> IDVerifyCallbackImpl.getInstance().onNonIcaoStoreFailed()));
    }

    /**
     * Result of the session; IDVerifyCallbackImpl hears either the answer or the failure message.
     */
    public void getCallEndResult() {
        ServiceApis.getInstance().getVerifyApi().callResultGetAsync(callback("CallResult",
                IDVerifyCallbackImpl.getInstance()::onResultGetSucceed,
                IDVerifyCallbackImpl.getInstance()::onResultGetFailed));
    }

    /**
     * hasFinished goes to the back office as is. The outcome reaches IDVerifyCallbackImpl only as
     * SUCCESS or FAILURE, without the message.
     */
    public void callSessionClose(boolean hasFinished) {
        ServiceApis.getInstance().getVerifyApi().callSessionCloseAsync(hasFinished, callback("CallSessionClose",
                response -> IDVerifyCallbackImpl.getInstance().callSessionCloseResult(CloseSessionStatus.SUCCESS),
                message -> IDVerifyCallbackImpl.getInstance().callSessionCloseResult(CloseSessionStatus.FAILURE)));
    }

    /**
     * Only sets the flag. Requests already sent still complete, but their answers are no longer
     * handed on, and canSend refuses new logs until resetServiceCall clears it.
     */
    public void stopServiceCall() {
        stopped = true;
    }

    /**
     * The registration models are passed into the request unchanged.
     */
    public void postIntegrationAdd(String type, String requestReference, String extra,
                                   VerifyCallIDRegistrationModel idRegistration,
                                   VerifyCallAddressRegistrationModel addressRegistration) {
        VerifyIntegrationAddRequest body = new VerifyIntegrationAddRequest().type(type).requestReference(requestReference)
                .extra(extra).idRegistration(idRegistration).addressRegistration(addressRegistration);
        ServiceApis.getInstance().getVerifyApi().integrationAddAsync(body, callback("IntegrationAdd",
                response -> IDVerifyCallbackImpl.getInstance().onIntegrationSucceed(),
                IDVerifyCallbackImpl.getInstance()::onIntegrationFailed));
    }

    public void postRecordedVideo(String requestID, String videoBase64, int timeoutSeconds) {
        // Uses a Verify api built with the given timeout in seconds, for this upload only; the
        // video is already Base64 text.
        ServiceApis.getInstance().getVerifyApi(timeoutSeconds).callVideoAddAsync(
                new VerifyCallVideoAddRequest().requestId(requestID).content(videoBase64), callback("VideoAdd",
                        response -> IDVerifyCallbackImpl.getInstance().onVideoAddSucceed(),
                        IDVerifyCallbackImpl.getInstance()::onVideoAddFailure));
    }

    /**
     * The method and key of the document to sign; EnVerifyApi signs the data with them.
     */
    public void getSigningMethod() {
        // The answer goes to EnVerifyApi.hashReadyData rather than to IDVerifyCallbackImpl; only a
        // failure reaches the SDK callback.
        ServiceApis.getInstance().getVerifyApi().documentSignGetAsync(callback("DocumentSignGet",
                EnVerifyApi.getInstance()::hashReadyData,
                message -> IDVerifyCallbackImpl.getInstance().signingFailed()));
    }

    public void signingFinish() {
        // Reads the data and the signature from EnVerifyApi, so it must follow getSigningMethod
        // and the creation of the signature there.
        VerifyDocumentSignFinishRequest body = new VerifyDocumentSignFinishRequest()
                .data(EnVerifyApi.getInstance().getDataToHash()).signature(EnVerifyApi.getInstance().getCreatedSignature());
        ServiceApis.getInstance().getVerifyApi().documentSignFinishAsync(body, callback("DocumentSignFinish",
                response -> IDVerifyCallbackImpl.getInstance().signingSucceed(),
                message -> IDVerifyCallbackImpl.getInstance().signingFailed()));
    }

    public void sessionUpdate(boolean isHandicapped) {
        // isHandicapped is the only value sent, and both outcomes drop the message.
        ServiceApis.getInstance().getVerifyApi().callSessionUpdateAsync(isHandicapped, callback("CallSessionUpdate",
                response -> IDVerifyCallbackImpl.getInstance().sessionUpdateSucceed(),
                message -> IDVerifyCallbackImpl.getInstance().sessionUpdateFailed()));
    }

    /**
     * From here the host's own callback goes to the client unchanged. It is not moved to the main
     * thread, and it still hears answers after stopServiceCall.
     */
    public void getNonIcaoDocTypes(ApiCallback<VerifyInfoDocumentCategoryResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().documentCategoryListAsync(callback);
    }

    public void getAppointmentsRequest(ApiCallback<VerifyAppointmentListMobileResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().appointmentListAsync(callback);
    }

    public void getCallTypes(String category, ApiCallback<VerifyCallTypeNameListResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callTypeNameListAsync(category, callback);
    }

    public void getAvailableAppointmentsRequest(String callType, OffsetDateTime startDate, OffsetDateTime endDate,
                                                ApiCallback<VerifyAvailableAppointmentListResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().appointmentAvailableListAsync(callType, startDate, endDate, callback);
    }

    public void postSaveAppointmentRequest(String callType, String startTime, OffsetDateTime date, Long id, UUID uuid,
                                           String code, ApiCallback<VerifyAppointmentAddResponse> callback) {
        // id, uid and code sit on the request itself, while callType, date and startTime go into
        // the nested appointment model.
        VerifyAppointmentAddRequest body = new VerifyAppointmentAddRequest().id(id).uid(uuid).code(code)
                .data(new VerifyAppointmentModel().callType(callType).date(date).startTime(startTime));
        ServiceApis.getInstance().getVerifyApi().appointmentAddAsync(body, callback);
    }

    public void postCancelAppointment(String callType, ApiCallback<VerifyAppointmentCancelResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().appointmentCancelAsync(callType, callback);
    }

    /**
     * The back office reads the raw barcode data; verifyBarcode instead asks the e-Government
     * service.
     */
    public void readBarcode(String barcodeType, String barcodeData, ApiCallback<VerifyMobileDocumentBarcodeReadResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().documentBarcodeReadAsync(
                new VerifyMobileDocumentBarcodeReadRequest().barcodeType(barcodeType).barcodeData(barcodeData), callback);
    }

    /**
     * Whether the barcode was issued for the identity number, asked of the e-Government service.
     */
    public void verifyBarcode(String identityNo, String barcode, VerifyBarcodeCallback verifyBarcodeCallback) {
        // DocumentBarcodeService answers on OkHttp's thread, or at once on this thread when the
        // address will not parse. This wrapper forwards as is, so verifyBarcodeCallback does not
        // run on the main thread.
        DocumentBarcodeService.getInstance().verifyBarcode(identityNo, barcode, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                // The host gets both the exception and its message.
                verifyBarcodeCallback.onFailure(e, e.getMessage());
            }

            @Override
            public void onSuccess(Boolean result, int statusCode, Map<String, List<String>> responseHeaders) {
                // result is true only when the service answered with Valid set to true.
                verifyBarcodeCallback.onSuccess(result);
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    /**
     * Registers the business under a call type; reading the response is left to the host's
     * callback.
     */
    public void verifyCallBusinessAdd(String businessRegistrationNumber, String callTypeUid,
                                      ApiCallback<VerifyCallBusinessAddResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessAddAsync(new VerifyCallBusinessAddRequest()
                .businessRegistrationNumber(businessRegistrationNumber).callTypeUId(callTypeUid), callback);
    }

    /**
     * Sends the licence number and the passport flag with the business id; callBusinessUpdate
     * sends the same request with only the id.
     */
    public void verifyCallBusinessUpdate(UUID callBusinessUId, String entertainmentLicenseNumber, Boolean passportVerified,
                                         ApiCallback<VerifyMobileCallBusinessUpdateResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessUpdateAsync(new VerifyMobileCallBusinessUpdateRequest()
                .callBusinessUId(callBusinessUId).entertainmentLicenseNumber(entertainmentLicenseNumber)
                .passportVerified(passportVerified), callback);
    }

    /**
     * All staff fields go into one request tied to the business id.
     */
    public void verifyCallBusinessStaffAdd(UUID callBusinessUId, String staffName, String staffRole, String staffEmail,
                                           String staffSecondaryMobile, String staffIdNumber,
                                           ApiCallback<VerifyCallBusinessStaffAddResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessStaffAddAsync(new VerifyCallBusinessStaffAddRequest()
                .callBusinessUId(callBusinessUId).staffName(staffName).staffRole(staffRole).staffEmail(staffEmail)
                .staffSecondaryMobile(staffSecondaryMobile).staffIdNumber(staffIdNumber), callback);
    }

    /**
     * The staff member is named by a UUID and the business by a string hash, in that order.
     */
    public void verifyCallBusinessStaffRemove(UUID staffHash, String callBusinessHash,
                                              ApiCallback<VerifyMobileCallBusinessStaffRemoveResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessStaffRemoveAsync(staffHash, callBusinessHash, callback);
    }

    public void verifyCallBusinessCheck(String businessRegistrationNumber, ApiCallback<VerifyCallBusinessCheckResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessCheckAsync(businessRegistrationNumber, callback);
    }

    public void verifyCallBusinessStaffCheck(String staffIdNumber, UUID staffUid,
                                             ApiCallback<VerifyCallBusinessStaffCheckResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessStaffCheckAsync(staffIdNumber, staffUid, callback);
    }

    public void verifyDocumentKYBCategoryList(ApiCallback<VerifyInfoDocumentKYBCategoryListResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().documentKYBCategoryListAsync(callback);
    }

    /**
     * All documents of one category for one business go in a single request.
     */
    public void callBusinessDocumentAdd(String documentCategoryId, UUID callBusinessUId,
                                        ArrayList<VerifyMobileCallBusinessDocumentArray> documents,
                                        ApiCallback<BaseResponse> callback) {
        ServiceApis.getInstance().getVerifyApi().callBusinessDocumentAddAsync(new VerifyMobileCallBusinessDocumentAddRequest()
                .documentCategoryId(documentCategoryId).callBusinessUId(callBusinessUId).documents(documents), callback);
    }

    /**
     * Only the business id is set. The answer is ignored, and a failure is only written to the
     * device log.
     */
    public void callBusinessUpdate(UUID callBusinessUId) {
        ServiceApis.getInstance().getVerifyApi().callBusinessUpdateAsync(
                new VerifyMobileCallBusinessUpdateRequest().callBusinessUId(callBusinessUId), callback("CallBusinessUpdate", null, null));
    }

    /**
     * An ApiCallback that hands the answer, or the failure's message, to the SDK on the main
     * thread; either may be null to ignore it. Nothing is handed on after stopServiceCall.
     */
    private <T> ApiCallback<T> callback(String operation, Result<T> success, Result<String> failure) {
        // stopped is read when the answer arrives, before posting, so an answer posted just before
        // stopServiceCall still runs on the main thread.
        return new ApiCallback<T>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                // A failure is logged with the operation name even when there is no handler or the
                // calls were stopped; the handler gets only the message.
                String message = e.getMessage();
                Log.w(TAG, operation + " failed: " + message);
                if (failure != null && !stopped) mainHandler.post(() -> failure.on(message));
            }

            @Override
            public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
                // With a null handler the answer is dropped without any log entry.
                if (success != null && !stopped) mainHandler.post(() -> success.on(result));
            }

            // No progress is tracked for any of these calls.
            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
            }
        };
    }

    private static String base64(byte[] content) {
        // NO_WRAP keeps the text on one line. Every 3 bytes become 4 characters, so a 4-byte array
        // comes out as 8 characters with padding.
        return content == null ? null : Base64.encodeToString(content, Base64.NO_WRAP);
    }

    private static String base64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every bitmap is sent as JPEG at quality 90, whatever its source, and JPEG keeps no alpha
        // channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return base64(out.toByteArray());
    }
}
