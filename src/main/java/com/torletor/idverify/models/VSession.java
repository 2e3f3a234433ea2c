/*
 * Holds one process-wide verification session: connection domains, credentials, camera, recording
 * and OCR settings, calibration thresholds and the current flow state, mostly as public fields
 * with plain getters and setters. Callers reach it through getInstance(), which builds a fresh
 * default instance after destroy() has cleared the static reference. init() must run before
 * getCtx() returns anything but null. State and failure changes go through setState() and
 * setErrorState(), which fire PropertyChangeSupport events under the names "stateListener" and
 * "failureListener" to observers added with addStateObserver() and addFailureObserver().
 */
package com.torletor.idverify.models;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.torletor.idverify.speech.SpeechManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.security.PublicKey;
import java.util.ArrayList;

public class VSession {
    /**
     * Created eagerly when the class loads; not final because destroy() sets it to null and
     * getInstance() then replaces it.
     */
    public static VSession instance = new VSession();
    /**
     * Private, so it changes only through setState() and setErrorState(); setErrorState() forces
     * it to FAILURE without firing a state event.
     */
    private IDVerifyState state;
    /**
     * Public, so direct writes skip the failure observers; setState() resets it to null on each
     * state change.
     */
    public IDVerifyFailureCode failureCode;
    public String id;
    public String stateData;
    public String aiServerApiKey = null;
    public String accessToken;
    public String refreshToken;
    public String idType;
    public String idNation;
    public String height;
    public String width;
    public Double fakeLevel;
    /**
     * Boxed flags like this one and callStarted make their getters return null if the public field
     * is set to null directly.
     */
    public Boolean videoCall = false;
    public boolean modelsLoaded;
    public boolean ready;
    public Boolean callStarted = false;
    public String signallingDomain;
    public String turnDomain;
    public String stunDomain;
    public VERIFICATION verificationType;
    public IDVerifyState nextState;
    public ArrayList angles;
    public String roomId = null;
    /**
     * Dispatches the state and failure events; its listeners belong to this instance, so they are
     * lost when destroy() lets getInstance() build a new one.
     */
    public final PropertyChangeSupport support;
    /**
     * Application context set once by init(); stays null until then, and is null again on any
     * instance rebuilt after destroy().
     */
    public Context ctx = null;
    public int videoWidth = 1080;
    public int videoHeight = 1920;
    public double smilingCalibration = 0.7;
    public double eyeCloseCalibration = 0.3;
    public int eyeCloseMaxTime = 4;
    /**
     * Stored exactly as set, like faceEyeSmileAngleTimeout, unlike callWaitTimeout and
     * iceCheckingTimeout, whose setters scale their input by 1000.
     */
    public int faceDetectTimeout = 10000;
    public int faceEyeSmileAngleTimeout = 10000;
    public boolean iceRelay;
    public boolean iceHost = false;
    public String turnUsername;
    public String turnPassword;
    public int livenessCalibration = 3;
    public int faceAngleCalibration = 3;
    /**
     * Milliseconds: the defaults are 180000 and 30000, and the matching setters take seconds and
     * multiply by 1000.
     */
    private int callWaitTimeout = 180000;
    private int iceCheckingTimeout = 30000;
    public boolean faceVerified;
    public String faceConfidence;
    public String selectedModel;
    public Point refPoint;
    public RectF refRect;
    public SpeechManager speechManager;
    public Integer soundOffDuration = 100;
    public boolean agentFullScreen = true;
    public boolean agentFullSecreenSelected = false;
    public String failureMsg = "";
    public int ocrMode = 0;
    public int ocrCheckSize = 50;
    public boolean hashCheck = false;
    public boolean isReadBarcode = false;
    public boolean isReadFrontOCR = false;
    public boolean isReadFrontPage = false;
    public Boolean sslPinning = true;
    public String sslCertificateBase64 = null;
    public String keyId;
    public PublicKey publicKey;
    public boolean screenRecordAudioEnabled;
    public Boolean passiveAuthenticationEnabled = true;
    public boolean luminosityAnalysis;
    public int luminosityValue;
    public boolean soundOn;
    public String screenRecordFilePath;
    public String backendDomain;
    public int screenRecordWidth = 720;
    public int screenRecordHeight = 1280;
    public Integer faceOverlayAngleCount = null;
    public boolean mediaServer;
    public boolean isFlexibleTabReader = false;
    public Float frontCameraFocalLength = null;
    public Float frontCameraSensorX = null;
    public Float frontCameraSensorY = null;
    public Float frontFocusDistance = null;
    public boolean isAntispoofingEnabled = false;
    public Integer passiveLivenessAlgorithmMode = 127;
    public Boolean isBackofficeIntegrated = false;
    public String speechData = null;
    public boolean cameraCloseNFC = true;
    public boolean reconnectState = false;
    public int videoBitRate = 1000000;
    public boolean debugMode = false;
    /**
     * Final list that getCertificates() returns directly, so callers share and can change it;
     * addCertificate() keeps duplicates.
     */
    public final ArrayList<String> certificates = new ArrayList<>();
    public int navigationBarHeight = 0;

    /**
     * Public, so extra instances can exist beside the singleton; each one gets its own listener
     * support and its own field defaults.
     */
    public VSession() {
        support = new PropertyChangeSupport(this);
    }

    public static Context getCtx() {
        // Goes through getInstance(), so it does not fail after destroy(), but the rebuilt
        // instance has no context until init() runs again.
        return getInstance().ctx;
    }

    public static VSession getInstance() {
        // Lazy rebuild after destroy(): the new instance starts from field defaults, with no
        // context, listeners, certificates or state.
        if (instance == null) {
            instance = new VSession();
        }
        return instance;
    }

    public void destroy() {
        // Clears only the static reference; this object and its fields stay as they are for any
        // code still holding it.
        instance = null;
    }

    public void init(Context ctx) {
        // Only the first context is kept; later calls do nothing until a fresh instance exists.
        // Storing the application context keeps this long-lived object from holding an Activity. A
        // null ctx on the first call throws NullPointerException.
        if (this.ctx == null) {
            this.ctx = ctx.getApplicationContext();
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isReconnectState() {
        return reconnectState;
    }

    public void setReconnectState(boolean reconnectState) {
        this.reconnectState = reconnectState;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void addCertificate(String certificate) {
        certificates.add(certificate);
    }

    public ArrayList<String> getCertificates() {
        return certificates;
    }

    public void addStateObserver(PropertyChangeListener listener) {
        // Once only: IDVerifyAPI.init registers again on every SDK start (reinitialize(null)).
        support.removePropertyChangeListener("stateListener", listener);
        support.addPropertyChangeListener("stateListener", listener);
    }

    public void addFailureObserver(PropertyChangeListener listener) {
        // Removing first keeps the same listener from being registered twice, so it gets one event
        // per failure instead of several.
        support.removePropertyChangeListener("failureListener", listener);
        support.addPropertyChangeListener("failureListener", listener);
    }

    /**
     * Null before the first setState() or setErrorState(), and briefly null inside listeners when
     * the same state is set twice.
     */
    public IDVerifyState getState() {
        return state;
    }

    public void setState(IDVerifyState state) {
        // Clearing the old value makes the change fire even when the same state repeats
        if (state == this.state) {
            this.state = null;
        }
        // Fires before the field is updated, so a listener that calls getState() sees the previous
        // value, or null on a repeat. Example: state is A; setState(A) clears it, fires (null, A),
        // then stores A; setState(B) fires (A, B) directly.
        support.firePropertyChange("stateListener", this.state, state);
        // Any new state, FAILURE included, drops the previous failure code, so getFailureCode()
        // returns null after a normal transition.
        this.failureCode = null;
        this.state = state;
    }

    public void setErrorState(IDVerifyFailureCode failureCode) {
        // Clearing the old value makes the change fire even when the same code repeats
        if (failureCode == this.failureCode) {
            this.failureCode = null;
        }
        // Fires while failureCode still holds the previous code or null, and before state changes,
        // so a listener calling getState() still sees the state from before the failure.
        support.firePropertyChange("failureListener", this.failureCode, failureCode);
        // Moves straight to FAILURE without firing a stateListener event; only failure observers
        // are told.
        this.state = IDVerifyState.FAILURE;
        this.failureCode = failureCode;
    }

    /**
     * Returns the same field as getFailureCode().
     */
    public IDVerifyFailureCode getErrorState() {
        return failureCode;
    }

    public IDVerifyFailureCode getFailureCode() {
        return failureCode;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocId() {
        return null;
    }

    public String getStateData() {
        return stateData;
    }

    public void setStateData(String stateData) {
        this.stateData = stateData;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        // Stored as text: setHeight(1080) keeps "1080"; a null argument throws
        // NullPointerException.
        this.height = height.toString();
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        // Same conversion as setHeight(): 720 is stored as "720", and null throws.
        this.width = width.toString();
    }

    public String getIdNation() {
        return idNation;
    }

    public void setIdNation(String idNation) {
        this.idNation = idNation;
    }

    public Double getFakeLevel() {
        return fakeLevel;
    }

    public void setFakeLevel(Double fakeLevel) {
        this.fakeLevel = fakeLevel;
    }

    public Boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(Boolean videoCall) {
        this.videoCall = videoCall;
    }

    public Boolean isCallStarted() {
        return callStarted;
    }

    public void setCallStarted(Boolean callStarted) {
        this.callStarted = callStarted;
    }

    public boolean isModelsLoaded() {
        return modelsLoaded;
    }

    public void setModelsLoaded(boolean modelsLoaded) {
        this.modelsLoaded = modelsLoaded;
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getSignallingDomain() {
        return signallingDomain;
    }

    public void setSignallingDomain(String signallingDomain) {
        this.signallingDomain = signallingDomain;
    }

    public String getTurnDomain() {
        return turnDomain;
    }

    public void setTurnDomain(String turnDomain) {
        this.turnDomain = turnDomain;
    }

    public String getStunDomain() {
        return stunDomain;
    }

    public void setStunDomain(String stunDomain) {
        this.stunDomain = stunDomain;
    }

    public VERIFICATION getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(VERIFICATION verificationType) {
        this.verificationType = verificationType;
    }

    public Point getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(Point refPoint) {
        this.refPoint = refPoint;
    }

    public IDVerifyState getNextState() {
        return nextState;
    }

    public void setNextState(IDVerifyState nextState) {
        this.nextState = nextState;
    }

    public ArrayList<Float> getAngles() {
        return angles;
    }

    public void setAngles(ArrayList<Float> angles) {
        this.angles = angles;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public double getSmilingCalibration() {
        return smilingCalibration;
    }

    public void setSmilingCalibration(double smilingCalibration) {
        this.smilingCalibration = smilingCalibration;
    }

    public double getEyeCloseCalibration() {
        return eyeCloseCalibration;
    }

    public void setEyeCloseCalibration(double eyeCloseCalibration) {
        this.eyeCloseCalibration = eyeCloseCalibration;
    }

    public int getEyeCloseMaxTime() {
        return eyeCloseMaxTime;
    }

    public void setEyeCloseMaxTime(int eyeCloseMaxTime) {
        this.eyeCloseMaxTime = eyeCloseMaxTime;
    }

    public int getFaceDetectTimeout() {
        return faceDetectTimeout;
    }

    public void setFaceDetectTimeout(int faceDetectTimeout) {
        this.faceDetectTimeout = faceDetectTimeout;
    }

    public int getFaceEyeSmileAngleTimeout() {
        return faceEyeSmileAngleTimeout;
    }

    public void setFaceEyeSmileAngleTimeout(int faceEyeSmileAngleTimeout) {
        this.faceEyeSmileAngleTimeout = faceEyeSmileAngleTimeout;
    }

    public boolean isIceRelay() {
        return iceRelay;
    }

    public void setIceRelay(boolean iceRelay) {
        this.iceRelay = iceRelay;
    }

    public RectF getRefRect() {
        return refRect;
    }

    public void setRefRect(RectF refRect) {
        this.refRect = refRect;
    }

    public boolean isIceHost() {
        return iceHost;
    }

    public void setIceHost(boolean iceHost) {
        this.iceHost = iceHost;
    }

    public String getTurnUsername() {
        return turnUsername;
    }

    public void setTurnUsername(String turnUsername) {
        this.turnUsername = turnUsername;
    }

    public String getTurnPassword() {
        return turnPassword;
    }

    public void setTurnPassword(String turnPassword) {
        this.turnPassword = turnPassword;
    }

    public int getLivenessCalibration() {
        return livenessCalibration;
    }

    public void setLivenessCalibration(int livenessCalibration) {
        this.livenessCalibration = livenessCalibration;
    }

    public int getFaceAngleCalibration() {
        return faceAngleCalibration;
    }

    public void setFaceAngleCalibration(int faceAngleCalibration) {
        this.faceAngleCalibration = faceAngleCalibration;
    }

    public int getCallWaitTimeout() {
        return callWaitTimeout;
    }

    public void setCallWaitTimeout(int callWaitTimeout) {
        // Takes seconds: 120 is stored as 120000. Inputs above 2147483 overflow int and wrap to a
        // wrong value.
        this.callWaitTimeout = callWaitTimeout * 1000;
    }

    public int getIceCheckingTimeout() {
        return iceCheckingTimeout;
    }

    public void setIceCheckingTimeout(int iceCheckingTimeout) {
        // Same seconds-to-milliseconds scaling as setCallWaitTimeout(): 45 is stored as 45000.
        this.iceCheckingTimeout = iceCheckingTimeout * 1000;
    }

    public boolean isFaceVerified() {
        return faceVerified;
    }

    public void setFaceVerified(boolean faceVerified) {
        this.faceVerified = faceVerified;
    }

    public String getFaceConfidence() {
        return faceConfidence;
    }

    public void setFaceConfidence(String faceConfidence) {
        this.faceConfidence = faceConfidence;
    }

    public String getSelectedModel() {
        return selectedModel;
    }

    public void setSelectedModel(String selectedModel) {
        this.selectedModel = selectedModel;
    }

    public String getBackendDomain() {
        return backendDomain;
    }

    public void setBackendDomain(String backendDomain) {
        this.backendDomain = backendDomain;
    }

    public Integer getSoundOffDuration() {
        return soundOffDuration;
    }

    public void setSoundOffDuration(Integer soundOffDuration) {
        this.soundOffDuration = soundOffDuration;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public boolean isAgentFullScreen() {
        return agentFullScreen;
    }

    public void setAgentFullScreen(boolean agentFullScreen) {
        this.agentFullScreen = agentFullScreen;
    }

    public boolean isAgentFullSecreenSelected() {
        return agentFullSecreenSelected;
    }

    public void setAgentFullSecreenSelected(boolean agentFullSecreenSelected) {
        this.agentFullSecreenSelected = agentFullSecreenSelected;
    }

    public int getOcrMode() {
        return ocrMode;
    }

    public void setOcrMode(int ocrMode) {
        this.ocrMode = ocrMode;
    }

    public int getOcrCheckSize() {
        return ocrCheckSize;
    }

    public void setOcrCheckSize(int ocrCheckSize) {
        this.ocrCheckSize = ocrCheckSize;
    }

    public boolean isHashCheck() {
        return hashCheck;
    }

    public void setHashCheck(boolean hashCheck) {
        this.hashCheck = hashCheck;
    }

    /**
     * Boxed result; null if the public field was set to null directly.
     */
    public Boolean isSSLPinningSet() {
        return sslPinning;
    }

    public void setSSLPinning(Boolean pinning) {
        this.sslPinning = pinning;
    }

    public String getSSLCertificateBase64() {
        return sslCertificateBase64;
    }

    public void setSSLCertificateBase64(String sslCertificateBase64) {
        this.sslCertificateBase64 = sslCertificateBase64;
    }

    public Boolean setScreenRecordWidth(int newWidth) {
        // Below Android 12 (API 31) the width keeps its default of 720 and false is returned; only
        // this setter is gated, not direct writes to the public field.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Log.e("VSession", "Screen recording width is not supported on this device");
            return false;
        }
        screenRecordWidth = newWidth;
        return true;
    }

    public int getScreenRecordWidth() {
        return screenRecordWidth;
    }

    public int getScreenRecordHeight() {
        return screenRecordHeight;
    }

    public Boolean setScreenRecordHeight(int newHeight) {
        // Same API 31 gate as setScreenRecordWidth(); on older devices the height keeps its
        // default of 1280.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Log.e("VSession", "Screen recording height is not supported on this device");
            return false;
        }
        screenRecordHeight = newHeight;
        return true;
    }

    public Integer getFaceOverlayAngleCount() {
        return faceOverlayAngleCount;
    }

    public void setFaceOverlayAngleCount(Integer faceOverlayAngleCount) {
        this.faceOverlayAngleCount = faceOverlayAngleCount;
    }

    public boolean isMediaServer() {
        return mediaServer;
    }

    public void setMediaServer(boolean mediaServer) {
        this.mediaServer = mediaServer;
    }

    public String getAIServerAPIKey() {
        return aiServerApiKey;
    }

    public void setAIServerAPIKey(String aiServerApiKey) {
        this.aiServerApiKey = aiServerApiKey;
    }

    public String getSpeechData() {
        return speechData;
    }

    public void setSpeechData(String speechData) {
        this.speechData = speechData;
    }

    public boolean isCameraCloseNFC() {
        return cameraCloseNFC;
    }

    public void setCameraCloseNFC(boolean cameraCloseNFC) {
        this.cameraCloseNFC = cameraCloseNFC;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public boolean isLuminosityAnalysis() {
        return luminosityAnalysis;
    }

    public void setLuminosityAnalysis(boolean luminosityAnalysis) {
        this.luminosityAnalysis = luminosityAnalysis;
    }

    public int getLuminosityValue() {
        return luminosityValue;
    }

    public void setLuminosityValue(int luminosityValue) {
        this.luminosityValue = luminosityValue;
    }

    public boolean isPassiveAuthenticationEnabled() {
        // Unboxes the Boolean field, so a null written to it directly makes this throw
        // NullPointerException.
        return passiveAuthenticationEnabled;
    }

    public void setPassiveAuthenticationEnabled(boolean passiveAuthentication) {
        passiveAuthenticationEnabled = passiveAuthentication;
    }

    public boolean isScreenRecordAudioEnabled() {
        return screenRecordAudioEnabled;
    }

    public void setScreenRecordAudioEnabled(boolean screenRecordAudioEnabled) {
        this.screenRecordAudioEnabled = screenRecordAudioEnabled;
    }

    public String getScreenRecordFilePath() {
        return screenRecordFilePath;
    }

    public void setScreenRecordFilePath(String screenRecordFilePath) {
        this.screenRecordFilePath = screenRecordFilePath;
    }

    public enum VERIFICATION {
        FRONT,
        BACK,
        DETECT_FRONT,
        DETECT_BACK,
        FINISH
    }
}
