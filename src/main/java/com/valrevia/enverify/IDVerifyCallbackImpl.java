/*
 * Sits between the verification engine and the host activity: each engine callback is first
 * recorded, by posting a call log or a transaction log and often by setting a progress flag on the
 * shared session info and posting it, and is then forwarded to the host callback. The singleton
 * needs init before any callback arrives, because init casts the given context to the host
 * callback and fetches the shared model and service singletons it writes to. When the document,
 * chip or face steps complete, their captured data is copied into the shared models and posted to
 * the service. setSettings applies server parameters to the engine and sets the recording end
 * part, the upload retry limit and the maximum-call timer. Those values, together with the
 * agent-camera flags, then steer the later recording, upload, timer and camera callbacks.
 */
package com.valrevia.enverify;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valrevia.enverify.helpers.ApplicationState;
import com.valrevia.enverify.helpers.DeviceUtils;
import com.valrevia.enverify.models.NfcBACData;
import com.valrevia.enverify.models.NonIcaoData;
import com.valrevia.enverify.models.SessionInfo;
import com.valrevia.enverify.models.enums.CloseSessionStatus;
import com.valrevia.enverify.service.ServiceCall;
import com.torletor.idverify.activitylog.LogTxn;
import com.torletor.idverify.activitylog.TxnCode;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyAPI;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.User;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.utils.Camera2Device;

import io.swagger.client.model.VerifyCallResultModel;
import io.swagger.client.model.VerifyMobileParameterGetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that implements the same callback interface it forwards to. The engine
 * talks to this object, and this object talks to the host passed to init.
 */
public class IDVerifyCallbackImpl implements EnVerifyCallback {
    private static final String TAG = "EnVerifyApi";
    /**
     * Created on the first getInstance call. Creation is not synchronized, so the first call must
     * come from a single thread for only one instance to exist.
     */
    private static IDVerifyCallbackImpl instance;
    private SessionInfo sessionInfo;
    /**
     * The host set in init. Nearly every forwarding method calls it without a null check, so a
     * callback that arrives before init throws a NullPointerException; faceCompleted is the one
     * exception.
     */
    private EnVerifyCallback callback;
    private LogTxn logTxn;
    private Context context;
    private IDVerifyAPI idVerify;
    private VSession vSession;
    private CustomerIdentityDoc customerIdentityDoc;
    private CustomerCard customerCard;
    private CustomerChip customerChip;
    private CustomerFace customerFace;
    private ServiceCall serviceCall;
    /**
     * Starts true. callWait sets it to false while waiting for an agent, and callStarted sets it
     * back to true once the call connects.
     */
    private boolean isCallAnswered = true;
    /**
     * Number of extra upload attempts allowed after a failed video upload, taken from settings.
     * With the default of 0, the first failure in onVideoAddFailure (count 1 <= 0 is false) goes
     * straight to the host.
     */
    private int screenRecordRetryCount = 0;
    /**
     * One-based number of the current upload attempt. onVideoAddSucceed and the final failure
     * branch both reset it to 1, so each new recording starts counting from the beginning.
     */
    private int screenRecordUploadCount = 1;
    /**
     * Filled from settings only when the server sends a value; otherwise it keeps its initial 0.
     */
    protected int screenRecordUploadTimeout = 0;
    private ScreenRecordingController screenRecordingController;
    /**
     * Copied from settings. It gates setRecordingStopOperations, and it decides whether
     * restartVerification delays the host call.
     */
    private boolean isScreenRecordEnabled = false;
    private User user;
    private PostPermissionLogs postPermissionLogs;
    /**
     * Null until setSettings receives non-null settings and builds the timer. callStarted starts
     * it only when it exists, so without settings there is no maximum call time.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * First segment of the configured screen-record part. It is parsed in setSettings and not read
     * elsewhere in this class.
     */
    public String recordingStartPoint;
    /**
     * Last segment of the screen-record part. While it stays empty, setRecordingStopOperations
     * does nothing, so recording is never stopped by a verification step.
     */
    public String recordingEndPoint = "";
    /**
     * Paths of finished recording segments, added in screenRecorderOnComplete. Two or more paths
     * cause the segments to be appended before upload.
     */
    public List<String> recordedVideoFilesList = new ArrayList<>();
    /**
     * Tracks which agent-camera event was forwarded last. Disabled and enabled therefore reach the
     * host alternately, never twice in a row.
     */
    private boolean isAgentCameraDisabledCallbackCalled = false;
    /**
     * Last camera state asked for by the agent: set by CamClose, cleared by CamOpen, and reset to
     * false when a call starts.
     */
    private boolean isAgentCameraDisabled = false;
    /**
     * When false, agentCameraController treats the camera as enabled even after a CamClose
     * request. It is true by default and is reset to true on callStarted.
     */
    private boolean isProcessDone = true;
    /**
     * Values passed to setOCRMode: a fast mode, and a strict mode that also takes a check size
     * from the OCR mode setting.
     */
    public static final int TR_FAST_MODE = 0;
    public static final int TR_STRICT_MODE = 1;

    /**
     * Returns the shared instance, creating it on first use. The new instance's fields stay null
     * until init runs.
     */
    public static IDVerifyCallbackImpl getInstance(){
        if(instance == null){
            instance = new IDVerifyCallbackImpl();
        }
        return instance;
    }

    public boolean isCallAnswered(){
        return isCallAnswered;
    }

    /**
     * Must run before any callback. appContext must implement EnVerifyCallback, otherwise the cast
     * throws ClassCastException. callWait and agentRequest also cast the same context to Activity,
     * so it has to be an activity.
     */
    public void init(Context appContext, IDVerifyAPI idVerifyInstance){
        callback = (EnVerifyCallback) appContext;
        context = appContext;
        idVerify = idVerifyInstance;
        this.logTxn = LogTxn.getInstance();
        vSession = VSession.getInstance();
        customerIdentityDoc = CustomerIdentityDoc.getInstance();
        customerChip = CustomerChip.getInstance();
        customerFace = CustomerFace.getInstance();
        customerCard = CustomerCard.getInstance();
        serviceCall = ServiceCall.getInstance();
        screenRecordingController = ScreenRecordingController.getInstance();
        user = User.getInstance();
        sessionInfo = SessionInfo.getInstance();
        postPermissionLogs = PostPermissionLogs.getInstance();
    }

    public boolean getIsScreenRecordEnabled() {
        return isScreenRecordEnabled;
    }

    /**
     * Copies each identity-document field and the card detection results into this class's models,
     * then posts both. Either argument may be null: that part is skipped and the post still
     * happens.
     */
    private void setIdentityDocData(CustomerIdentityDoc customerIdentityDocTorleTor,
                                    CustomerCard customerCardTorleTor){
        if (customerIdentityDocTorleTor != null) {
            customerIdentityDoc.setBackPage(customerIdentityDocTorleTor.getBackPage());
            customerIdentityDoc.setBirthday(customerIdentityDocTorleTor.getBirthday());
            customerIdentityDoc.setCustomerID(customerIdentityDocTorleTor.getCustomerID());
            customerIdentityDoc.setDocumentNo(customerIdentityDocTorleTor.getDocumentNo());
            customerIdentityDoc.setExpiryDate(customerIdentityDocTorleTor.getExpiryDate());
            customerIdentityDoc.setFace(customerIdentityDocTorleTor.getFace());
            customerIdentityDoc.setFrontPage(customerIdentityDocTorleTor.getFrontPage());
            customerIdentityDoc.setGender(customerIdentityDocTorleTor.getGender());
            customerIdentityDoc.setHoloPage(customerIdentityDocTorleTor.getHoloPage());
            customerIdentityDoc.setIdentityNo(customerIdentityDocTorleTor.getIdentityNo());
            customerIdentityDoc.setIdType(customerIdentityDocTorleTor.getIdType());
            customerIdentityDoc.setName(customerIdentityDocTorleTor.getName());
            customerIdentityDoc.setNationality(customerIdentityDocTorleTor.getNationality());
            customerIdentityDoc.setSurname(customerIdentityDocTorleTor.getSurname());
            customerIdentityDoc.setIdIssuer(customerIdentityDocTorleTor.getIdIssuer());
            customerIdentityDoc.setCountry(customerIdentityDocTorleTor.getCountry());
            customerIdentityDoc.setOptionalData1(customerIdentityDocTorleTor.getOptionalData1());
            customerIdentityDoc.setOptionalData2(customerIdentityDocTorleTor.getOptionalData2());
            customerIdentityDoc.setBarcodeValue(customerIdentityDocTorleTor.getBarcodeValue());
            customerIdentityDoc.setFrontBirthDay(customerIdentityDocTorleTor.getFrontBirthDay());
            customerIdentityDoc.setFrontDocumentNo(customerIdentityDocTorleTor.getFrontDocumentNo());
            customerIdentityDoc.setFrontExpiryDate(customerIdentityDocTorleTor.getFrontExpiryDate());
            customerIdentityDoc.setCheckDigitBirthDay(customerIdentityDocTorleTor.getCheckDigitBirthDay());
            customerIdentityDoc.setCheckDigitDocumentNo(customerIdentityDocTorleTor.getCheckDigitDocumentNo());
            customerIdentityDoc.setCheckDigitExpiryDate(customerIdentityDocTorleTor.getCheckDigitExpiryDate());
            customerIdentityDoc.setCheckDigitID(customerIdentityDocTorleTor.getCheckDigitID());
        }
        // Card data is assigned field by field. Lists and bitmaps are shared by reference, so
        // later changes to the source lists are visible in the posted card.
        if(customerCardTorleTor != null){
            customerCard.confidenceList = customerCardTorleTor.confidenceList;
            customerCard.bitmapList = customerCardTorleTor.bitmapList;
            customerCard.avgConfidenceList = customerCardTorleTor.avgConfidenceList;
            customerCard.curConfidenceList = customerCardTorleTor.curConfidenceList;
            customerCard.detectionList = customerCardTorleTor.detectionList;
            customerCard.frontScaled = customerCardTorleTor.frontScaled;
            customerCard.detectNumberList = customerCardTorleTor.detectNumberList;
            customerCard.minConfidenceList = customerCardTorleTor.minConfidenceList;
            customerCard.backScaled = customerCardTorleTor.backScaled;
            customerCard.holoDetectionType = customerCardTorleTor.holoDetectionType;
            customerCard.extraData = customerCardTorleTor.extraData;
        }
        // Runs even when both arguments were null, in which case the models are posted with
        // whatever they already held.
        serviceCall.postIdDocData(customerIdentityDoc, customerCard);
    }

    /**
     * Copies the chip read results into the shared chip model and posts them. The argument must be
     * non-null, because its getters are called without a check.
     */
    private void setNfcData(CustomerChip customerSmartChip){
        customerChip.setSurname(customerSmartChip.getSurname());
        customerChip.setResponse(customerSmartChip.getResponse());
        customerChip.setPublicKey(customerSmartChip.getPublicKey());
        // Passive authentication counts as successful only when both the passive check and data
        // validation are true. For example, passive true with validated false stores false, and a
        // null in either value also stores false.
        if(customerSmartChip.isPassiveAuthSucceeded() != null && customerSmartChip.isDataValidated() != null){
            customerChip.setPassiveAuthSucceeded(customerSmartChip.isPassiveAuthSucceeded() && customerSmartChip.isDataValidated());
        }else{
            customerChip.setPassiveAuthSucceeded(false);
        }
        customerChip.setNationality(customerSmartChip.getNationality());
        customerChip.setName(customerSmartChip.getName());
        customerChip.setChipAuthSucceeded(customerSmartChip.isChipAuthSucceeded());
        customerChip.setActiveAuthSucceeded(customerSmartChip.isActiveAuthSucceeded());
        customerChip.setIdentityType(customerSmartChip.getIdentityType());
        customerChip.setIdentityNo(customerSmartChip.getIdentityNo());
        customerChip.setFace(customerSmartChip.getFace());
        customerChip.setExpiryDate(customerSmartChip.getExpiryDate());
        customerChip.setGender(customerSmartChip.getGender());
        customerChip.setDocumentNo(customerSmartChip.getDocumentNo());
        customerChip.setChallenge(customerSmartChip.getChallenge());
        customerChip.setBirthday(customerSmartChip.getBirthday());
        customerChip.setVsessionID(customerSmartChip.getVsessionID());
        customerChip.setSurnameOfHolder(customerSmartChip.getSurnameOfHolder());
        customerChip.setNameOfHolder(customerSmartChip.getNameOfHolder());
        customerChip.setFullDateOfBirth(customerSmartChip.getFullDateOfBirth());
        customerChip.setPlaceOfBirth(customerSmartChip.getPlaceOfBirth());
        customerChip.setDataValidated(customerSmartChip.isDataValidated());
        serviceCall.postNfcData(customerChip);
        // The null checks come before unboxing, because unboxing a null Boolean would throw. Each
        // success is logged only when its flag is exactly true.
        if(customerChip.isActiveAuthSucceeded()!= null && customerChip.isActiveAuthSucceeded()) logTxn.logInfo(TAG, "Active Authentication : ");
        if(customerChip.isChipAuthSucceeded()!= null && customerChip.isChipAuthSucceeded()) logTxn.logInfo(TAG, "Chip Authentication : ");
        if(customerChip.isPassiveAuthSucceeded() != null && customerChip.isPassiveAuthSucceeded()) logTxn.logInfo(TAG, "Passive Authentication succeeded");
    }

    /**
     * Copies the liveness and face-match results, including every captured pose frame, into the
     * shared face model, then posts it. The argument must be non-null.
     */
    private void setFaceData(CustomerFace customerSmartFace){
        customerFace.setChipConfidence(customerSmartFace.getChipConfidence());
        customerFace.setChipDistance(customerSmartFace.getChipDistance());
        customerFace.setFace(customerSmartFace.getFace());
        customerFace.setId(customerSmartFace.getId());
        customerFace.setIdConfidence(customerSmartFace.getIdConfidence());
        customerFace.setIdDistance(customerSmartFace.getIdDistance());
        customerFace.setLeftEyeCloseConfidence(customerSmartFace.getLeftEyeCloseConfidence());
        customerFace.setRightEyeCloseConfidence(customerSmartFace.getRightEyeCloseConfidence());
        customerFace.setSmilingConfidence(customerSmartFace.getSmilingConfidence());
        customerFace.selfieAntispoofing = customerSmartFace.getSelfieAntispoofing();
        customerFace.setFaceRightAngle(customerSmartFace.getFaceRightAngle());
        customerFace.setFaceLeftAngle(customerSmartFace.getFaceLeftAngle());
        customerFace.setFaceUpAngle(customerSmartFace.getFaceUpAngle());
        customerFace.setSmilingFaceCapture(customerSmartFace.getSmilingFaceCapture());
        customerFace.setEyeCloseFaceCapture(customerSmartFace.getEyeCloseFaceCapture());
        customerFace.setEyeCloseIntervalFaceCapture(customerSmartFace.getEyeCloseIntervalFaceCapture());
        customerFace.setEyeOpenIntervalFaceCapture(customerSmartFace.getEyeOpenIntervalFaceCapture());
        customerFace.setFaceRightFaceCapture(customerSmartFace.getFaceRightFaceCapture());
        customerFace.setFaceLeftFaceCapture(customerSmartFace.getFaceLeftFaceCapture());
        customerFace.setFaceUpFaceCapture(customerSmartFace.getFaceUpFaceCapture());
        serviceCall.postFaceData(customerFace);
    }

    /**
     * Logs the device name under the given transaction code, marks the session as waiting for a
     * call and posts that state. It then reads the camera characteristics, and any exception there
     * is only logged, so the caller's flow goes on.
     */
    public void logCameraInfo(TxnCode txnCode){
        logTxn.logTransaction(TAG, txnCode, DeviceUtils.getDeviceName(), "");
        sessionInfo.setWaitCall(true);
        serviceCall.postSessionInfo(sessionInfo);
        Camera2Device camera2Device = new Camera2Device(context);
        try {
            camera2Device.getCameraCharacteristics();
        } catch (Exception e) {
            logTxn.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Logs the session's current width and height both to logcat and as a RESOLUTION_CHANGED
     * transaction. callStarted and resolutionChanged both use it.
     */
    public void logResolutionChanged(){
        Log.d(TAG, "Resolution Enverify SDK: "  + vSession.getWidth() + " == " + vSession.getHeight());
        logTxn.logTransaction(TAG, TxnCode.RESOLUTION_CHANGED, vSession.getWidth() , vSession.getHeight() );
    }

    @Override
    public void videoCallReady() {
        serviceCall.postCallLog("A_VIDEO_CALL_READY", "");
        callback.videoCallReady();
    }

    @Override
    public void selfServiceReady() {
        serviceCall.postCallLog("A_SELF_SERVICE_READY", "");
        // Posts the status of the selected permissions before the host is told that self-service
        // is ready.
        postPermissionLogs.postSelectedPermissionsStatus(context);
        callback.selfServiceReady();
    }

    @Override
    public void idVerifyReady() {
        serviceCall.postCallLog("A_ID_VERIFY_READY", "");
        callback.idVerifyReady();
    }

    @Override
    public void idSelfVerifyReady() {
        serviceCall.postCallLog("A_ID_SELF_VERIFY_READY", "");
        try {
            // Logs the host package's version name. A missing package is only printed, and the
            // host is still notified.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            logTxn.logInfo(TAG, "Sdk version : "  + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        callback.idSelfVerifyReady();
    }

    @Override
    public void idRetry() {
        serviceCall.postCallLog("A_ID_RETRY", "");
        callback.idRetry();
    }

    @Override
    public void idTypeVerified() {
        // Logs the detected ID type, then records that the type check finished before forwarding.
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_ID_TYPE_CHECK,vSession.getIdType(), null);
        sessionInfo.setIdTypeCheckFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.idTypeVerified();
    }

    @Override
    public void idDocCompleted() {
        // Closes the OCR camera view first. It then copies and posts the document data, logs
        // completion and marks the back page done. The NFC access data is filled from the document
        // only after that copy, so it reads the data just posted.
        EnVerifyApi.getInstance().showOCRCameraCloseFragment();
        setIdentityDocData(CustomerIdentityDoc.getInstance(), CustomerCard.getInstance());
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_ID_VERIFICATION, "", "");
        sessionInfo.setIdDocBackFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        NfcBACData.getInstance().setDataFromIdDocIfAllExist();
        callback.idDocCompleted();
    }

    @Override
    public void idDocVerified() {
        logTxn.logTransaction(TAG, TxnCode.CONFIRMED_ID_VERIFICATION, "", "");
        // OCR is one of the parts that can end screen recording; the recording stops here only
        // when "OCR" is the configured end part.
        setRecordingStopOperations("OCR");
        callback.idDocVerified();
    }

    @Override
    public void nfcReady() {
        serviceCall.postCallLog("A_NFC_READY", "");
        callback.nfcReady();
    }

    @Override
    public void nfcRetry() {
        serviceCall.postCallLog("A_NFC_RETRY", "");
        callback.nfcRetry();
    }

    @Override
    public void nfcCompleted() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_NFC_VERIFICATION, "", "");
        // Clears the NFC-in-progress flag before the chip data is copied and posted, and before
        // the host is notified.
        EnVerifyApi.getInstance().isNfcStarted = false;
        sessionInfo.setIdChipFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        setNfcData(CustomerChip.getInstance());
        callback.nfcCompleted();
    }

    @Override
    public void nfcVerified() {
        logTxn.logTransaction(TAG, TxnCode.CONFIRMED_NFC_VERIFICATION, "", "");
        // Lets the recording stop here when "NFC" is the configured end part.
        setRecordingStopOperations("NFC");
        callback.nfcVerified();
    }

    @Override
    public void faceReady() {
        serviceCall.postCallLog("A_FACE_READY", "");
        callback.faceReady();
    }

    @Override
    public void faceRetry() {
        serviceCall.postCallLog("A_FACE_RETRY", "");
        callback.faceRetry();
    }

    @Override
    public void faceDetected() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_FACE_DETECT, "", "");
        callback.faceDetected();
    }

    @Override
    public void smileDetected() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_SMILE, null, null);
        sessionInfo.setSmileFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.smileDetected();
    }

    @Override
    public void faceCompleted() {
        serviceCall.postCallLog("A_FACE_COMPLETED", "");
        sessionInfo.setFaceFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        // The only forwarding method that checks for a null host and catches exceptions from it,
        // so a failing host callback is logged and does not reach the engine.
        try {
            if(callback == null){
                Log.i(TAG, "callback null");
            } else{
                Log.i(TAG, "callback not null");
                callback.faceCompleted();
            }
        } catch (Exception e){
            Log.e(TAG, "CallBackError" + e.getMessage());
        }
    }

    @Override
    public void faceVerified() {
        logTxn.logTransaction(TAG, TxnCode.CONFIRMED_FACE_VERIFICATION, "", "");
        callback.faceVerified();
    }

    @Override
    public void restartVerification() {
        serviceCall.postCallLog("A_RESTART_VERIFICATION", "");
        // Clears all progress flags so a new attempt starts from an empty session state.
        sessionInfo.clearInfoData();
        // Stops a recording that has started and is not yet marked complete, so no recording is
        // left running into the restarted flow.
        if(EnVerifyApi.getInstance().getScreenRecordingStarted() && !EnVerifyApi.getInstance().getIsScreenRecordingCompleted()) EnVerifyApi.getInstance().stopScreenRecording();
        EnVerifyApi.getInstance().releaseMediaPlayer();
        // With recording enabled, the host is told after 1500 ms, and the release of the media
        // player and the recording has that time to settle first. A NullPointerException from the
        // host at that point is logged instead of thrown.
        if(getIsScreenRecordEnabled()){
            // A Handler built with no arguments uses the calling thread's Looper, so this branch
            // must run on a thread that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                try {
                    callback.restartVerification();
                } catch (NullPointerException e){
                    Log.i(TAG,"SpeechManager release is null", e);
                }
            }, 1500);
        } else {
            callback.restartVerification();
        }
        // These two steps run right away, before the delayed host call in the recording branch.
        EnVerifyApi.getInstance().closeCallStateReceiver();
        RoomIDSender.getInstance(context).stopObserve();
    }

    @Override
    public void onFailure(IDVerifyState idVerifyState, IDVerifyFailureCode idVerifyFailureCode, String message) {
        // Groups failure codes by verification step to choose the log category. Every path then
        // falls through to the host's onFailure below.
        switch (idVerifyFailureCode){
            case NFCCameraEnabled:
            case NFCCameraDisabled:
                serviceCall.postCallLog("NFC_VERIFICATION_INFORMATION", idVerifyFailureCode.toString());
                break;
            case NFCUndefined:
            case NFCKeysFailure:
            case NFCTimeout:
            case NFCConnectionError:
                // NFC errors clear the in-progress flag; the informational camera codes above
                // leave it unchanged.
                EnVerifyApi.getInstance().isNfcStarted = false;
                serviceCall.postCallLog("NFC_VERIFICATION_ERROR", idVerifyFailureCode.toString());
                break;
            case EyeCloseCheckFailure:
            case RightEyeCloseCheckFailure:
            case LeftEyeCloseCheckFailure:
            case SmilingCheckFailure:
            case faceNotFound:
            case PassiveBlurCheckFailure:
            case FaceConnectionError:
                // Liveness failures set isFaceStarted to true on the API object.
                EnVerifyApi.getInstance().isFaceStarted = true;
                serviceCall.postCallLog("LIVENESS_VERIFICATION_ERROR", idVerifyFailureCode.toString());
                break;
            case IDTextRecognitionTimeout:
            case TxtBackFail:
                // customerIdentityDoc is null only before init, so after init this log is always
                // posted.
                if(customerIdentityDoc != null){
                    serviceCall.postCallLog("IdTextRecognitionTimeout", "");
                }
                break;
            case FakeIDCheckFailure:
            case IDConnectionError:
                serviceCall.postCallLog("IDDOC_VERIFICATION_ERROR", idVerifyFailureCode.toString());
                break;
            case CertificationError:
                serviceCall.postCallLog("CertificationError", idVerifyFailureCode.toString());
                // A certificate error reaches the host twice: once through onCertificateFailed
                // here, and once through onFailure after the switch.
                onCertificateFailed();
                break;
            default:
                // Any code not listed above is logged as unspecified, together with its name.
                serviceCall.postCallLog("UNSPECIFIED_ERROR", idVerifyFailureCode.toString());
                break;
        }
        callback.onFailure(idVerifyState, idVerifyFailureCode, message);
    }

    @Override
    public void fakeChecked() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_FAKE_CHECK, "", null);
        sessionInfo.setHologramFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.fakeChecked();
    }

    @Override
    public void eyeCloseDetected() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_RIGHT_EYE_DETECT, null, null);
        sessionInfo.setEyeCloseFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.eyeCloseDetected();
    }

    @Override
    public void eyeCloseIntervalDetected() {
        serviceCall.postCallLog("A_EYE_CLOSE_INTERVAL_DETECTED", "");
        // Marks the eye-close interval step done and posts the session state before the host is
        // notified.
        sessionInfo.setEyeCloseIntervalFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.eyeCloseIntervalDetected();
    }
    @Override
    public void rightEyeCloseDetected() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_RIGHT_EYE_DETECT, null, null);
        callback.rightEyeCloseDetected();
    }

    @Override
    public void leftEyeCloseDetected() {
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_LEFT_EYE_DETECT, null, null);
        callback.leftEyeCloseDetected();
    }

    @Override
    public void faceLeftDetected() {
        serviceCall.postCallLog("A_FACE_LEFT_DETECTED", "");
        sessionInfo.setFaceLeftFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.faceLeftDetected();
    }

    @Override
    public void faceRightDetected() {
        serviceCall.postCallLog("A_FACE_RIGHT_DETECTED", "");
        sessionInfo.setFaceRightFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.faceRightDetected();
    }

    @Override
    public void faceUpDetected() {
        serviceCall.postCallLog("A_FACE_UP_DETECTED", "");
        sessionInfo.setFaceUpFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.faceUpDetected();
    }

    @Override
    public void retryFaceVerification() {
        serviceCall.postCallLog("A_RETRY_FACE_VERIFICATION", "");
        callback.retryFaceVerification();
    }

    @Override
    public void retryNFCVerification() {
        serviceCall.postCallLog("A_RETRY_NFC_VERIFICATION", "");
        callback.retryNFCVerification();
    }

    @Override
    public void retryTextVerification() {
        serviceCall.postCallLog("A_RETRY_TEXT_VERIFICATION", "");
        callback.retryTextVerification();
    }

    @Override
    public void localHangedUp() {
        serviceCall.postCallLog("A_LOCAL_HANGED_UP", "");
        callback.localHangedUp();
    }

    @Override
    public void callWait() {
        serviceCall.postCallLog("A_CALL_WAIT", "");
        ((Activity) context).runOnUiThread(() -> RoomIDSender.getInstance(context).RoomIDChecker());
        serviceCall.postCallLog("TEST_ROOM_ID", vSession.getRoomId());
        sessionInfo.setCallRequest(true);
        serviceCall.postSessionInfo(sessionInfo);
        // The call counts as unanswered until callStarted. logCameraInfo then also sets the wait
        // flag and posts the session info a second time.
        isCallAnswered = false;
        logCameraInfo(TxnCode.WAIT_CALL);
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            logTxn.logInfo(TAG, "Sdk version : "  + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        callback.callWait();
    }

    @Override
    public void callStarted() {
        serviceCall.postCallLog("START_CALL", null);
        sessionInfo.setStartCall(true);
        serviceCall.postSessionInfo(sessionInfo);
        // A new call resets both agent-camera flags, so a camera request left over from a previous
        // call does not carry over.
        isProcessDone = true;
        isCallAnswered = true;
        isAgentCameraDisabled = false;
        logResolutionChanged();
        // The timer exists only if setSettings has run with settings. Starting it here measures
        // the maximum call time from the moment the call connects.
        if(countDownTimer != null){
            countDownTimer.start();
        }
        callback.callStarted();
    }

    @Override
    public void remoteHangedUp() {
        logTxn.logTransaction(TAG, TxnCode.HANGUP_REMOTE, "", null);
        // Asks the service for the outcome of the call that just ended and stops watching the room
        // ID before the host learns of the hang-up.
        serviceCall.getCallEndResult();
        RoomIDSender.getInstance(context).stopObserve();
        callback.remoteHangedUp();
    }

    @Override
    public void onIntegrationSucceed() {
        serviceCall.postCallLog("IntegrationAddCompleted", "");
        callback.onIntegrationSucceed();
    }

    /**
     * Takes a description, which the engine-facing interface method does not. It logs the
     * description and calls the host's no-argument variant. The same pattern holds for the other
     * desc-taking methods below.
     */
    public void onIntegrationFailed(String desc) {
        serviceCall.postCallLog("IntegrationAddFailed", desc);
        callback.onIntegrationFailed();
    }

    @Override
    public void onResultGetSucceed(VerifyCallResultModel verifyCallResultModel) {
        serviceCall.postCallLog("ResultGetCompleted", "");
        callback.onResultGetSucceed(verifyCallResultModel);
    }

    public void onResultGetFailed(String desc) {
        serviceCall.postCallLog("ResultGetFailed", desc);
        callback.onResultGetFailed();
    }

    @Override
    public void onRoomIDSendSucceed() {
        serviceCall.postCallLog("RoomIDSendCompleted", "");
        sessionInfo.setRoomSendMobile(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.onRoomIDSendSucceed();
    }

    @Override
    public void agentCameraDisabled() {
        serviceCall.postCallLog("A_AGENT_CAMERA_DISABLED", "");
        // Forwards only the first disabled event. Repeated disabled events are logged but not
        // forwarded until agentCameraEnabled clears the flag.
        if(!isAgentCameraDisabledCallbackCalled){
            isAgentCameraDisabledCallbackCalled = true;
            callback.agentCameraDisabled();
        }
    }

    @Override
    public void agentCameraEnabled() {
        serviceCall.postCallLog("A_AGENT_CAMERA_ENABLED", "");
        // Forwards only when a disabled event was forwarded before, so an enable request without a
        // prior disable reaches the host as a log entry only.
        if(isAgentCameraDisabledCallbackCalled){
            isAgentCameraDisabledCallbackCalled = false;
            callback.agentCameraEnabled();
        }
    }

    @Override
    public void nfcBACDataFailure() {
        serviceCall.postCallLog("A_NO_NFCBACDATA", "");
        callback.nfcBACDataFailure();
    }

    @Override
    public void onSessionStartSucceed(boolean started, String sessionUId) {
        serviceCall.postCallLog("SessionStartCompleted", "");
        callback.onSessionStartSucceed(started, sessionUId);
    }

    @Override
    public void idDocStored() {
        serviceCall.postCallLog("IdDocStoreCompleted", "");
        callback.idDocStored();
    }

    public void idDocStoreFailed(String desc) {
        serviceCall.postCallLog("IdDocStoreFailed", desc);
        callback.idDocStoreFailed();
    }

    public void onRoomIDSendFailed(String desc) {
        serviceCall.postCallLog("RoomIDSendFailed", desc);
        callback.onRoomIDSendFailed();
    }

    public void onSessionStartFailed(String desc) {
        serviceCall.postCallLog("SessionStartFailed", desc);
        callback.onSessionStartFailed();
    }

    public void nfcStoreFailed(String desc) {
        serviceCall.postCallLog("ChipStoreFailed", desc);
        callback.nfcStoreFailed();
    }

    public void faceStoreFailed(String desc) {
        serviceCall.postCallLog("FaceStoreFailed", desc);
        callback.faceStoreFailed();
    }

    @Override
    public void nfcStored() {
        serviceCall.postCallLog("ChipStoreCompleted", "");
        callback.nfcStored();
    }

    @Override
    public void faceStored() {
        serviceCall.postCallLog("FaceStoreCompleted", "");
        setRecordingStopOperations("Face");
        callback.faceStored();
    }

    @Override
    public void resolutionChanged() {
        logResolutionChanged();
        callback.resolutionChanged();
    }

    @Override
    public void faceStoreCompleted() {
        setFaceData(CustomerFace.getInstance());
        logTxn.logTransaction(TAG, TxnCode.COMPLETED_FACE_VERIFICATION, "", "");
        sessionInfo.setFaceFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.faceStoreCompleted();
    }

    @Override
    public void forceHangup() {
        serviceCall.postCallLog("A_FORCE_HANGUP", "");
        callback.forceHangup();
    }

    @Override
    public void agentRequest(String request) {
        serviceCall.postCallLog("A_AGENT_REQUEST", "requestType: " + request);
        // Requests that arrive while the app is not in the foreground are only logged. CamClose
        // and CamOpen update the agent camera state. Any other request reaches the host only when
        // the front camera is in use; otherwise a long toast is shown on the UI thread.
        if(EnVerifyApi.getInstance().currentApplicationState != ApplicationState.FOREGROUND){
            Log.i(TAG, "agentRequest: app state = background");
        }else  if(request.equalsIgnoreCase("CamClose")){
            isAgentCameraDisabled = true;
            agentCameraController();
        } else if (request.equalsIgnoreCase("CamOpen")){
            isAgentCameraDisabled = false;
            agentCameraController();
        }else if(EnVerifyApi.getInstance().getCameraFacing() == CameraCharacteristics.LENS_FACING_FRONT){
            callback.agentRequest(request);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"Lütfen Ön Kamerayı Açın!",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void cardFrontDetected() {
        serviceCall.postCallLog("A_CARD_FRONT_DETECTED", "");
        sessionInfo.setIdDocFrontFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.cardFrontDetected();
    }

    @Override
    public void cardBackDetected() {
        serviceCall.postCallLog("A_CARD_BACK_DETECTED", "");
        sessionInfo.setIdDocBackFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.cardBackDetected();
    }

    @Override
    public void cardHoloDetected() {
        serviceCall.postCallLog("A_CARD_HOLO_DETECTED", "");
        sessionInfo.setHologramFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.cardHoloDetected();
    }

    @Override
    public void idFrontCompleted() {
        serviceCall.postCallLog("A_CARD_ID_FRONT_COMPLETED", "");
        sessionInfo.setIdDocFrontFinish(true);
        serviceCall.postSessionInfo(sessionInfo);
        callback.idFrontCompleted();
    }

    protected void agentCameraController() {
        // Acts only during a call. The camera counts as disabled only when the agent asked for it
        // and the process is done. For example, CamClose with isProcessDone false calls
        // agentCameraEnabled, which forwards nothing unless a disable was forwarded before.
        if(vSession.isCallStarted()){
            if(isAgentCameraDisabled && isProcessDone){
                agentCameraDisabled();
            } else{
                agentCameraEnabled();
            }
        }
    }

    /**
     * Lets the caller hold back agent camera-close requests while a step is running; callStarted
     * sets it back to true.
     */
    public void setProcessDone(boolean processDone) {
        isProcessDone = processDone;
    }

    public void onTokenGetSucceed() {
        serviceCall.postCallLog("A_TOKEN_GET_SUCCEED", "");
    }

    public void onTokenGetFailure(String errorMessage) {
        serviceCall.postCallLog("A_TOKEN_GET_FAILURE", errorMessage);
    }

    @Override
    public void callSessionCloseResult(CloseSessionStatus closeSessionStatus) {
        // The status's numeric value is logged as a string.
        serviceCall.postCallLog("A_CALL_CLOSE_SESSION", ""+closeSessionStatus.getValue());
        callback.callSessionCloseResult(closeSessionStatus);
    }

    @Override
    public void onVideoAddSucceed() {
        serviceCall.postCallLog("A_ON_VIDEO_ADD_SUCCEED", "");
        // A successful upload resets the attempt counter for the next recording.
        screenRecordUploadCount = 1;
        callback.onVideoAddSucceed();
    }

    @Override
    public void onVideoAddFailure(String errorMessage) {
        serviceCall.postCallLog("A_ON_VIDEO_ADD_FAILURE_RETRY_COUNT", "RecordRetryCount: " + screenRecordUploadCount + "/" + screenRecordRetryCount + "\nerrorMessage: " + errorMessage);
        // The counter starts at 1 and the limit is the retry count. With a retry count of 2, the
        // first two failures re-upload (count becomes 2, then 3). The third failure sees 3 > 2,
        // reports to the host and resets to 1, so there are three uploads in total.
        if(screenRecordUploadCount <= screenRecordRetryCount){
            EnVerifyApi.getInstance().postRecordedVideoToService("verification_video");
            screenRecordUploadCount++;
        } else{
            serviceCall.postCallLog("A_ON_VIDEO_ADD_FAILURE", "errorMessage: " + errorMessage);
            callback.onVideoAddFailure(errorMessage);
            screenRecordUploadCount = 1;
        }
    }

    @Override
    public void onCertificateSucceed() {
        callback.onCertificateSucceed();
    }

    @Override
    public void onCertificateFailed() {
        // Also reached from onFailure for CertificationError, besides direct engine calls.
        callback.onCertificateFailed();
    }

    @Override
    public void signingSucceed() {
        callback.signingSucceed();
    }

    @Override
    public void signingFailed() {
        callback.signingFailed();
    }

    @Override
    public void sessionUpdateSucceed() {
        callback.sessionUpdateSucceed();
    }

    @Override
    public void sessionUpdateFailed() {
        callback.sessionUpdateFailed();
    }

    @Override
    public void onNonIcaoStarted() {
        callback.onNonIcaoStarted();
    }

    @Override
    public void onNonIcaoCompleted() {
        callback.onNonIcaoCompleted();
    }

    /**
     * Posts the shared non-ICAO data model through the service, using the context from init.
     */
    public void postNonIcaoData(){
        serviceCall.postNonIcaoData(context, NonIcaoData.getInstance());
    }

    @Override
    public void onNonIcaoStoreFailed() {
        callback.onNonIcaoStoreFailed();
    }

    @Override
    public void onNonIcaoStored() {
        callback.onNonIcaoStored();
    }

    public void setSettings(VerifyMobileParameterGetResponse settings){
        // settings may be null here; string concatenation then logs "null".
        serviceCall.postCallLog("A_SET_SETTINGS", "Settings Results: " + settings);
        boolean isSettingsGet = true;
        if (settings != null) {
            // A non-empty screen-recording part held by the user takes precedence over the server
            // value, and it is written into settings before they are stored.
            if (!User.getInstance().getScreenRecordingPart().isEmpty()){
                settings.setScreenRecordPart(User.getInstance().getScreenRecordingPart());
            }
            // The stored copy already includes the user's recording-part override.
            EnQualifySettings.getInstance().setSettingsResult(settings);
            String screenRecordPart = settings.getScreenRecordPart();
            if(settings.getScreenRecordBitrate() != null){
                idVerify.setScreenRecordVideoBitrate(settings.getScreenRecordBitrate());
            }
            // "OCR+NFC+Face" gives start "OCR" and end "Face", and any middle segments are
            // ignored. A value without "+", such as "NFC", makes NFC both the start and the end. A
            // null or empty value keeps the previous points.
            if(screenRecordPart != null && !screenRecordPart.equals("")){
                if(screenRecordPart.contains("+")){
                    String [] splitData = screenRecordPart.split("\\+");
                    recordingStartPoint = splitData[0];
                    recordingEndPoint = splitData[splitData.length -1];
                }else {
                    recordingStartPoint = screenRecordPart;
                    recordingEndPoint = screenRecordPart;
                }
            }
            if (settings.getOcRMode() != null) {
                // Split on ';' so that a value like "Hard;5" selects strict mode with an OCR check
                // size of 5. Any value that does not contain "Hard" selects fast mode.
                String [] splitData = settings.getOcRMode().split(";");
                if (settings.getOcRMode().contains("Hard")) {

                    idVerify.setOCRMode(TR_STRICT_MODE);
                    idVerify.setOCRCheckSize(Integer.parseInt(splitData[1]));
                }
                else idVerify.setOCRMode(TR_FAST_MODE);
            }
            // A missing server value falls back to 600 for the call-wait timeout, and the next
            // line falls back to 60 for the ICE checking timeout.
            if(settings.getSetCallWaitTimeout() != null)  idVerify.setCallWaitTimeout(settings.getSetCallWaitTimeout());
            else idVerify.setCallWaitTimeout(600);
            if(settings.getSetIceCheckingTimeout() != null)  idVerify.setIceCheckingTimeout(settings.getSetIceCheckingTimeout());
            else idVerify.setIceCheckingTimeout(60);
            if (settings.getLivenessCalibration() != null) idVerify.setLivenessCalibration(settings.getLivenessCalibration());
            if (settings.getSmileCalibration() != null) idVerify.setSmilingCalibration(settings.getSmileCalibration());
            if (settings.getEyeCalibration() != null) idVerify.setEyeCloseCalibration(settings.getEyeCalibration());
            if (settings.getEyeDetectionTimeout() != null) idVerify.setEyeCloseMaxTime(settings.getEyeDetectionTimeout());
            // One liveness timeout value drives both the pose timeout and the face-detect timeout.
            if (settings.getLivenessTimeOut() != null) {
                idVerify.setFaceEyeSmileAngleTimeout(settings.getLivenessTimeOut());
                idVerify.setFaceDetectTimeout(settings.getLivenessTimeOut());
            }
            if (settings.getHeadCalibration() != null) idVerify.setFaceAngleCalibration(settings.getHeadCalibration());
            if (settings.getScreenRecordUploadTimeout() != null) screenRecordUploadTimeout = settings.getScreenRecordUploadTimeout();
            if (settings.getScreenRecordUploadRetryCount() != null) screenRecordRetryCount = settings.getScreenRecordUploadRetryCount();
            // The value is in seconds; the timer multiplies it by 1000. Without a server value the
            // default is 1800 s, which is 30 minutes.
            if(settings.getMaxCallTime() != null){
                setupTimerMaxCallTime(settings.getMaxCallTime());
            } else{
                setupTimerMaxCallTime(1800);
            }
            // A null value leaves the current recording flag unchanged and logs "null".
            if(settings.isScreenRecord() != null) {
                isScreenRecordEnabled = settings.isScreenRecord();
                serviceCall.postCallLog("A_RECORDING_ENABLED", settings.isScreenRecord().toString());
            } else {
                serviceCall.postCallLog("A_RECORDING_ENABLED", "null");
            }
            if(settings.isGetDG1Name() != null) EnVerifyApi.getInstance().setIsGetDG1Name(settings.isGetDG1Name());
            if(settings.isOcRFrontReader() != null) EnVerifyApi.getInstance().setOCRFrontReader(settings.isOcRFrontReader());
            if(settings.isReadBarcodeIdentityNo() != null) EnVerifyApi.getInstance().setBarcodeReader(settings.isReadBarcodeIdentityNo());
            // A missing AI username or password marks the settings as not obtained. If settings itself is
            // null, nothing is configured and isSettingsGet stays true.
            if (settings.getAiUsername() == null) {
                serviceCall.postCallLog("A_aiusernameIsNull", "");
                isSettingsGet = false;
            }
            if (settings.getAiPassword() == null) {
                serviceCall.postCallLog("A_aipasswordIsNull", "");
                isSettingsGet = false;
            }
        }
        // Published in every case, including when settings were null and nothing was configured.
        ServiceCall.getInstance().setIsSettingsGet(isSettingsGet);
    }

    /**
     * Builds a one-shot timer that fires maximumCallTimeExpired after the given seconds, for
     * example 1800 gives 1,800,000 ms. Ticks do nothing. The timer is not started here, only
     * stored for callStarted.
     */
    private void setupTimerMaxCallTime(int maxCallTime){
        countDownTimer = new CountDownTimer(maxCallTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                maximumCallTimeExpired();
            }
        };
    }

    @Override
    public void screenRecorderOnStart() {
        serviceCall.postCallLog("A_SCREEN_RECORD_STARTED", "");
    }

    @Override
    public void screenRecorderOnComplete() {
        serviceCall.postCallLog("A_SCREEN_RECORD_COMPLETE", "");
        // Every finished segment with a known path is added to the list, even when the recording
        // as a whole is not yet complete.
        String filePath = EnVerifyApi.getInstance().getScreenRecordFilePath();
        if(filePath != null) recordedVideoFilesList.add(filePath);
        try {
            // Uploads only after the recording is marked complete. With two or more segments the
            // files are appended first, and the upload then happens in screenRecorderOnAppend; a
            // single segment is uploaded directly.
            if(EnVerifyApi.getInstance().getIsScreenRecordingCompleted()){
                EnVerifyApi.getInstance().setIsSingleRecord(true);
                if (recordedVideoFilesList.size() > 1) EnVerifyApi.getInstance().appendVideoFiles(recordedVideoFilesList);
                else EnVerifyApi.getInstance().postRecordedVideoToService("verification_video");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void screenRecorderOnError(int code, String message) {
        serviceCall.postCallLog("A_SCREEN_RECORD_ERROR", "");
    }

    @Override
    public void screenRecorderOnAppend() {
        serviceCall.postCallLog("A_SCREEN_RECORD_ON_APPEND", "");
        // Triggered after the appended segments are joined, and uploads the combined video under
        // the same name as a single-segment upload.
        EnVerifyApi.getInstance().postRecordedVideoToService("verification_video");
    }

    /**
     * Recording must be enabled, an end part must be set, the recording must not already be
     * complete, and the session must not be a video call. For example, with end part "Face",
     * faceStored passes "Face", which marks the recording complete and stops it, while "NFC" does
     * nothing.
     */
    public void setRecordingStopOperations(String part){
        if(isScreenRecordEnabled &&
                recordingEndPoint != null &&
                !recordingEndPoint.equals("") &&
                !EnVerifyApi.getInstance().getIsScreenRecordingCompleted() &&
                !vSession.isVideoCall()) {
            //PartName for check current part of verification, If current part is last part then we stop recording
            if(recordingEndPoint.equals(part))
                EnVerifyApi.getInstance().setIsScreenRecordingCompleted(true);
            //PartName for check current application state and also current part of verification
            if(part.equals(ApplicationState.BACKGROUND.getValue()) || recordingEndPoint.equals(part)){
                if(screenRecordingController.isRecording.getValue()) {
                    screenRecordingController.setIsRecording(false);
                }
            }
        }
    }

    @Override
    public void maximumCallTimeExpired() {
        serviceCall.postCallLog("A_MAXIMUM_CALL_TIME_EXPIRED", "");
        callback.maximumCallTimeExpired();
    }

    /**
     * The no-argument failure callbacks from here to the end do nothing. Failures are reported
     * through the desc-taking methods above, which call the host's no-argument variants.
     */
    @Override
    public void faceStoreFailed() {
    }

    @Override
    public void idDocStoreFailed() {
    }

    @Override
    public void nfcStoreFailed() {
    }

    @Override
    public void onIntegrationFailed() {
    }

    @Override
    public void onResultGetFailed() {
    }

    @Override
    public void onRoomIDSendFailed() {
    }

    @Override
    public void onSessionStartFailed() {
    }

}
