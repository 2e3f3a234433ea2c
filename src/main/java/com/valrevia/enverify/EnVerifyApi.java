/*
 * Acts as a singleton front end through which a host app drives an identity-verification flow. It
 * wraps IDVerifyAPI for camera, OCR, NFC, face and call steps, and ServiceCall for backend
 * logging, session info, appointments, barcode and signing requests. Most step methods follow one
 * pattern: post a call log or transaction log, mark a SessionInfo start flag and post it, reset
 * the process-done flag on the IDVerifyCallbackImpl singleton, optionally start screen recording,
 * then hand the step to IDVerifyAPI. init must run before any other call, because it sets context,
 * idVerify and the other shared singletons that nearly every method uses. A start*Verify call
 * waits for ServiceCall.isSettingsGet before the SDK flow begins, and screen recording goes from
 * permission request to result to start to upload.
 */
package com.valrevia.enverify;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.valrevia.enverify.helpers.ApplicationState;
import com.valrevia.enverify.helpers.AuthValidateCallBack;
import com.valrevia.enverify.helpers.CameraCloseFragment;
import com.valrevia.enverify.helpers.Connectivity;
import com.valrevia.enverify.helpers.DeviceUtils;
import com.valrevia.enverify.helpers.EnCallStateReceiver;
import com.valrevia.enverify.helpers.VideoConvertHelper;
import com.valrevia.enverify.models.NfcBACData;
import com.valrevia.enverify.models.SessionInfo;
import com.valrevia.enverify.models.enums.FlowStarterStep;
import com.valrevia.enverify.nonIcao.NonIcaoActivity;
import com.valrevia.enverify.security.SecurityUtils;
import com.valrevia.enverify.service.ServiceApis;
import com.valrevia.enverify.service.ServiceCall;
import com.torletor.idverify.activitylog.LogTxn;
import com.torletor.idverify.activitylog.TxnCode;
import com.torletor.idverify.camera.CameraFragment;
import com.torletor.idverify.facedetector.FaceAction;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.HoloDetectionType;
import com.torletor.idverify.models.IDVerifyAPI;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.User;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.screenrecorder.ScreenRecordService;
import com.torletor.idverify.utils.IDVService;

import io.swagger.client.ApiCallback;
import io.swagger.client.model.VerifyAppointmentAddResponse;
import io.swagger.client.model.VerifyAppointmentCancelResponse;
import io.swagger.client.model.VerifyAppointmentListMobileResponse;
import io.swagger.client.model.VerifyAvailableAppointmentListResponse;
import io.swagger.client.model.VerifyCallAddressRegistrationModel;
import io.swagger.client.model.VerifyCallIDRegistrationModel;
import io.swagger.client.model.VerifyCallTypeNameListResponse;
import io.swagger.client.model.VerifyDocumentSignGetMobileResponse;
import io.swagger.client.model.VerifyInfoDocumentCategoryResponse;
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.threeten.bp.OffsetDateTime;

/**
 * Merkezi SDK işlem sınıfıdır.
 * Servislerden gelen işlemler bu komponent üzerinden işleyecektir.
 */

public class EnVerifyApi {

    private String sessionUUID;

    /**
     * Receives the outcome of the screen-capture permission prompt;
     * setUserActivityResultLauncherResult calls onGranted for Activity.RESULT_OK and onRejected
     * for any other result code.
     */
    public interface ScreenRecordResult {
        void onGranted();

        void onRejected();
    }

    /**
     * Hızlı okuma modu.
     */
    public static final int TR_FAST_MODE = 0;
    /**
     * Sıkı okuma modu.
     */
    public static final int TR_STRICT_MODE = 1;

    /**
     * OCR okuma modları.
     */
    @IntDef({TR_FAST_MODE, TR_STRICT_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OCRReadMode {
    }

    /**
     * Set by setCertificate only when pinning is required and a non-empty backoffice list is
     * given; it is static, so it keeps the last list length across calls and can be read without
     * an instance.
     */
    private static int backofficeCertificatesListSize;
    private static final String TAG = EnVerifyApi.class.getSimpleName();
    /**
     * Set by init and replaced by reinitialize. roomIdSenderStartObserver and the error path of
     * checkCertificateBase64 cast it to Activity, so it must be an Activity when those run.
     */
    private Context context;
    private ServiceCall serviceCall;
    private IDVerifyAPI idVerify;
    /**
     * These three hold the last permission result from setUserActivityResultLauncherResult.
     * userPermissionResult starts at 0, which equals Activity.RESULT_CANCELED, so
     * startScreenRecording does nothing until an OK result has been stored.
     */
    public Intent userIntentResult;
    public int userPermissionResult;
    public Activity userActivityResult;

    private String key;
    private String dataToHash;
    private String createdSignature;

    private LogTxn logTxn;
    private VSession vSession;
    private User user;
    private SessionInfo sessionInfo;
    private ScreenRecordingController screenRecordingController;
    private CustomerCard customerCard;
    private VideoConvertHelper videoConvertHelper;
    private Boolean startPostRecordedVideo = false;
    private Boolean isScreenRecordingStarted = false;
    private EnCallStateReceiver callStateReceiver;
    /**
     * Holds the first backoffice certificate stream that made isCertificateValid true; once set,
     * checkCertificate hands this stream to ServiceApis and reports success without calling
     * checkServiceStatus again.
     */
    private InputStream tempCertificate = null;
    private PostPermissionLogs postPermissionLogs;

    /**
     * Lazily created by getInstance; the public constructor can still make separate objects that
     * do not share this state.
     */
    private static EnVerifyApi instance;
    /**
     * Changed only through setIsCertificateValid by code outside these methods; both certificate
     * checks read it right after checkServiceStatus to decide whether the candidate certificate
     * passed.
     */
    private boolean isCertificateValid = false;
    private boolean isGetDG1Name = true;
    private boolean isContinue = false;
    /**
     * Written by every start*Verify overload before it observes isSettingsGet;
     * isSettingsGetObserver reads it to pick the self-service or the video flow.
     */
    private FlowStarterStep currentStep;
    private Boolean isDestroy = false;

    public Boolean isFaceStartedWithRecording = false;
    public Boolean isFaceStarted = false;
    public Boolean isNfcStarted = false;
    //Bu değişkenin varsayılan değeri false'tur.
    public Boolean shouldIgnoreFaceError = false;
    /**
     * screenRecordResultLauncher başlangıçta null olmalı
     */
    public ActivityResultLauncher<Intent> screenRecordResultLauncher = null;
    /**
     * Three-valued: it starts null, which stays distinct from false.
     */
    public Boolean isSameIdentity = null;
    /**
     * Overwritten on every startNFC call, whichever branch that call then takes.
     */
    public Fragment nfcReadFragment = null;
    private Boolean isOcrCameraCloseScreenEnabled = false;
    private boolean callStateReceiverEnable = false;

    /**
     * Uygulamanın ön planda mı arka planda mı olduğunu tutar.
     * Varsayılan değeri FOREGROUND'dur.
     */
    ApplicationState currentApplicationState = ApplicationState.FOREGROUND;
    private boolean isSpeakerEnabled = false;
    private Boolean isScreenRecordingCompleted = false;
    /**
     * Becomes true only on the second and later onGranted calls (see screenRecordResult); setValue
     * requires the main thread, so onGranted must run there.
     */
    public MutableLiveData<Boolean> isScreenRecordPermissionGranted = new MutableLiveData<>(false);
    /**
     * Counts onGranted calls; it is public and is never reset in this class.
     */
    public int permissionCallCount = 0;
    /**
     * Lets callers see whether checkCertificate has already fired onCertificateFailed;
     * checkCertificate clears it at the start of each run.
     */
    private boolean certificateFailedCallbackTriggered = false;

    public boolean isCertificateFailedCallbackTriggered() {
        return certificateFailedCallbackTriggered;
    }

    public void setCertificateFailedCallbackTriggered(boolean triggered) {
        this.certificateFailedCallbackTriggered = triggered;
    }

    /**
     * Shared permission handler returned by getScreenRecordResult and driven by
     * setUserActivityResultLauncherResult.
     */
    public ScreenRecordResult screenRecordResult = new ScreenRecordResult() {
        @Override
        public void onGranted() {
            Log.d("FaceRecordState", "PermissionGranted");

            // The first grant only raises the count. Example: count 0 gives no LiveData update and
            // the count becomes 1; the next grant finds 1 > 0 and sets
            // isScreenRecordPermissionGranted to true.
            if (permissionCallCount > 0) {
                isScreenRecordPermissionGranted.setValue(true);
            }
            permissionCallCount++;
        }

        @Override
        public void onRejected() {
            // A rejected capture permission ends the self-service flow, which also stops any
            // recording that is still running (see exitSelfService).
            EnVerifyApi.getInstance().exitSelfService();
        }
    };

    public Boolean getOcrCameraCloseScreenEnabled() {
        return isOcrCameraCloseScreenEnabled;
    }

    public void setOcrCameraCloseScreenEnabled(Boolean screenEnabled) {
        this.isOcrCameraCloseScreenEnabled = screenEnabled;
    }

    public Boolean getSingleRecord() {
        return isSingleRecord;
    }

    public void setIsSingleRecord(Boolean singleRecord) {
        this.isSingleRecord = singleRecord;
    }


    /**
     * Bu bayrak varsayılan olarak true değerindedir.
     */

    public Boolean isSingleRecord = true;

    public Boolean getIsScreenRecordingCompleted() {
        return isScreenRecordingCompleted;
    }

    public void setIsScreenRecordingCompleted(Boolean completed) {
        this.isScreenRecordingCompleted = completed;
    }

    /**
     * Creates the instance on first use. It also fills serviceCall whenever that field is still
     * null, so callers get a usable ServiceCall even before init has run.
     */
    public static EnVerifyApi getInstance() {
        if (instance == null) {
            instance = new EnVerifyApi();
        }
        if (instance.serviceCall == null)
            instance.serviceCall = ServiceCall.getInstance();
        return instance;
    }

    public EnVerifyApi() {
    }

    /**
     * Must run before any other method: it sets context, idVerify and the singleton references
     * (logTxn, vSession, customerCard, sessionInfo and others) that nearly every method
     * dereferences.
     */
    public void init(final Context context, int sdkDefault, FragmentManager supportFragmentManager) {
        this.context = context;
        idVerify = IDVerifyAPI.getInstance();
        // The SDK is initialised before ServiceCall is reset, so the callback wiring below works
        // with a ready idVerify.
        idVerify.init(context, sdkDefault, supportFragmentManager);

        // Drops any previous ServiceCall so that a second init gets a new one, instead of the
        // instance getInstance may have cached.
        ServiceCall.resetServiceCall();
        serviceCall = ServiceCall.getInstance();
        // Callbacks are wired only when the context implements EnVerifyCallback. Otherwise the SDK
        // gets no IDVerifyCallbackImpl and no default calibrations from this call.
        if (context instanceof EnVerifyCallback) {
            IDVerifyCallbackImpl.getInstance().init(context, idVerify);
            idVerify.setIDVerifyCallback(IDVerifyCallbackImpl.getInstance());
            // Default thresholds, 0.3 for eye close and 0.7 for smiling; setEyeCloseCalibration
            // and setSmilingCalibration can change them later.
            idVerify.setEyeCloseCalibration(0.3);
            idVerify.setSmilingCalibration(0.7);
        }
        logTxn = LogTxn.getInstance();
        vSession = VSession.getInstance();
        customerCard = CustomerCard.getInstance();
        sessionInfo = SessionInfo.getInstance();
        // Client info is read from the context now; the token itself is requested later, in
        // setUser or initToken.
        serviceCall.setAuth2ClientInfo(context);
        screenRecordingController = ScreenRecordingController.getInstance();
        videoConvertHelper = VideoConvertHelper.getInstance();
        postPermissionLogs = PostPermissionLogs.getInstance();
    }


    public void init(final Context context, int sdkDefault, FragmentManager supportFragmentManager, String referenceID,
                     String username) {
        // Only this overload creates callStateReceiver, which startCallStateReceiver later
        // registers. It is created before the base init runs.
        callStateReceiver = new EnCallStateReceiver();
        init(context, sdkDefault, supportFragmentManager);
        // A null referenceID or username leaves ServiceCall's current value unchanged.
        if (referenceID != null) ServiceCall.getInstance().setReferenceID(referenceID);
        if (username != null) ServiceCall.getInstance().setUsernameForToken(username);
    }

    /**
     * Checks INTERNET, CAMERA and RECORD_AUDIO and returns a two-key map. Example: if only CAMERA
     * is denied, true maps to [INTERNET, RECORD_AUDIO] and false maps to [CAMERA]. Both keys are
     * present even when a list is empty.
     */
    public HashMap<Boolean, ArrayList<String>> getGrantedPermissions() {
        HashMap<Boolean, ArrayList<String>> grantedPermissions = new HashMap<>();
        ArrayList<String> isGrantedPermissions = new ArrayList<>();
        ArrayList<String> isNotGrantedPermissions = new ArrayList<>();
        for (String permission :
                new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO}) {
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                isGrantedPermissions.add(permission);
            } else {
                isNotGrantedPermissions.add(permission);
            }
        }
        // The same split is sent to the backend call log before it is returned.
        serviceCall.postCallLog("A_GET_GRANTED_PERMISSIONS", "granted: "
                + isGrantedPermissions + "\t" + "notGranted: " + isNotGrantedPermissions);

        grantedPermissions.put(true, isGrantedPermissions);
        grantedPermissions.put(false, isNotGrantedPermissions);
        return grantedPermissions;
    }

    MediaPlayer mMediaPlayer;

    /**
     * Plays a raw resource at the current voice-call volume after a 200 ms delay; any player
     * already held is released first, so only one sound plays at a time.
     */
    public void playSound(@RawRes int rawResId) {
        releaseMediaPlayer();
        // MediaPlayer.create returns null if the resource cannot be opened, and the setVolume call
        // below then fails.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawResId);
        mMediaPlayer = mediaPlayer;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume is the voice-call stream level divided by its maximum. Example: level 3 of 5
        // gives 0.6, applied to both the left and the right channel.
        float currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        mMediaPlayer.setVolume(currentMediaVolume, currentMediaVolume);
        // new Handler() binds to the calling thread's Looper, so playSound must run on a thread
        // that has one; startIntroSound posts to the main looper for this reason.
        new Handler().postDelayed(() -> {
            // Reads the field, not the local player, so a stopSound or releaseMediaPlayer call
            // during the 200 ms delay that sets it to null keeps this player from starting.
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }, 200);
        // The listener releases the player it was given but does not clear mMediaPlayer.
        mediaPlayer.setOnCompletionListener(player -> player.release());
    }

    /**
     * Stops playback if running, releases the player and clears the field; any exception from the
     * player is only printed.
     */
    public void stopSound() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean isSpeakerEnabled() {
        return isSpeakerEnabled;
    }

    /**
     * Plays a raw sound chosen for a given language. The resource is looked up by name and opened
     * through a context set to that locale, so the language-specific raw folder variant is used
     * when one exists.
     */
    public void playSoundWithLocale(String fileName, String languageCode) {
        releaseMediaPlayer();
        // rawFolder appears only in the not-found log message.
        String rawFolder = "raw-" + languageCode;
        String packageName = context.getPackageName();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(languageCode));
        // Only a configuration context carries the requested locale; opening the player from the
        // original context would resolve the device's own locale instead.
        Context localeContext = context.createConfigurationContext(configuration);
        Resources resources = localeContext.getResources();
        // getIdentifier returns 0 when no raw resource has this name, which leads to the error log
        // and no playback.
        int resId = resources.getIdentifier(fileName, "raw", packageName);
        if (resId != 0) {
            mMediaPlayer = MediaPlayer.create(localeContext, resId);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setVolume(currentMediaVolume, currentMediaVolume);
            // MediaPlayer.create returns the player already prepared, so no prepared callback comes.
            new Handler().postDelayed(mMediaPlayer::start, 200);
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> mediaPlayer.release());
        } else {
            Log.e("playSoundWithLocale", "Ses dosyası bulunamadı: " + rawFolder + "/" + fileName);
        }
    }

    /**
     * NON ICAO doküman tiplerini servisten getirir.
     */
    public void getNonIcaoDocTypes(ApiCallback<VerifyInfoDocumentCategoryResponse> callback) {
        // The call is logged first, then the request runs through ServiceCall; the result arrives
        // only in the given callback.
        serviceCall.postCallLog("A_GET_NON_ICAO_DOC_TYPE", "");
        serviceCall.getNonIcaoDocTypes(callback);
    }

    /**
     * Bu fonksiyon NonIcaoActivity'i başlatır.
     */
    public void startNonIcaoFlow(Context context) {
        // The activity is started from the context passed in, not the one stored by init; the
        // callback is told afterwards that the non-ICAO flow has begun.
        context.startActivity(new Intent(context, NonIcaoActivity.class));
        IDVerifyCallbackImpl.getInstance().onNonIcaoStarted();
    }

    public Context getApiContext() {
        // Every read of the context posts a call log, so frequent callers add backend log traffic.
        serviceCall.postCallLog("A_GET_API_CONTEXT", "");
        return context;
    }

    public boolean getIsCertificateValid() {
        return isCertificateValid;
    }

    public void setIsCertificateValid(boolean value) {
        this.isCertificateValid = value;
    }

    public boolean getIsGetDG1Name() {
        return isGetDG1Name;
    }

    public void setIsGetDG1Name(boolean value) {
        this.isGetDG1Name = value;
    }

    public String getSessionUUID() {
        return sessionUUID;
    }

    public void setSessionUUID(String value) {
        this.sessionUUID = value;
    }

    public boolean isCallStateReceiverEnable() {
        return callStateReceiverEnable;
    }

    /**
     * Prepares the user and starts either token retrieval or session creation. This overload
     * clears screenRecordingPart to an empty string, while the other overload stores the value it
     * is given.
     */
    private void setUser(Boolean isExternalTokenRequest) {
        user = User.getInstance();
        user.setScreenRecordingPart("");
        User sdkUser = User.getInstance();
        if (user.getFirstName() != null) {
            sdkUser.setFirstName(user.getFirstName());
            sdkUser.setLastName(user.getLastName());
            sdkUser.setUserid(user.getUserid());
        } else if (sdkUser.getFirstName() != null) {
            user.setFirstName(sdkUser.getFirstName());
            user.setLastName(sdkUser.getLastName());
            user.setUserid(sdkUser.getUserid());
        }
        try {
            // Blocks the calling thread for 200 ms before the NFC flag and the auth or session
            // request.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The NFC flag is set before the request so that the request can read it; this overload
        // sets it again afterwards.
        ServiceCall.setDeviceHasNFC(DeviceUtils.deviceHasNFC(context));
        // A null or true isExternalTokenRequest starts token retrieval; only an explicit false
        // goes straight to session creation.
        if (isExternalTokenRequest == null || isExternalTokenRequest) {
            serviceCall.initAuthToken();
        } else {
            serviceCall.postCallSession();
        }
        ServiceCall.setDeviceHasNFC(DeviceUtils.deviceHasNFC(context));
    }

    /**
     * Same sequence as setUser(Boolean) but it keeps the caller's screenRecordingPart, and it sets
     * the NFC flag only once, before the request.
     */
    private void setUser(String screenRecordingPart, Boolean isExternalTokenRequest) {
        user = User.getInstance();
        user.setScreenRecordingPart(screenRecordingPart);
        User sdkUser = User.getInstance();
        if (user.getFirstName() != null) {
            sdkUser.setFirstName(user.getFirstName());
            sdkUser.setLastName(user.getLastName());
            sdkUser.setUserid(user.getUserid());
        } else if (sdkUser.getFirstName() != null) {
            user.setFirstName(sdkUser.getFirstName());
            user.setLastName(sdkUser.getLastName());
            user.setUserid(sdkUser.getUserid());
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ServiceCall.setDeviceHasNFC(DeviceUtils.deviceHasNFC(context));
        if (isExternalTokenRequest == null || isExternalTokenRequest) {
            serviceCall.initAuthToken();
        } else {
            serviceCall.postCallSession();
        }
    }

    public boolean getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(boolean value) {
        this.isContinue = value;
    }

    public Boolean getScreenRecordingStarted() {
        return isScreenRecordingStarted;
    }

    private void setScreenRecordingStarted(Boolean started) {
        this.isScreenRecordingStarted = started;
    }

    /**
     * Writes straight to the ServiceCall singleton, not to the cached serviceCall field.
     */
    public void setCanAutoClose(boolean canAutoClose) {
        ServiceCall.getInstance().setCanAutoClose(canAutoClose);
    }

    /**
     * RoomIDSender gözlemini UI thread üzerinde başlatır.
     */
    public void roomIdSenderStartObserver() {
        // The cast requires context to be an Activity; startObserve then runs on its UI thread.
        serviceCall.postCallLog("A_ROOM_ID_SENDER_START_OBSERVER", "");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoomIDSender.getInstance(context).startObserve();
            }
        });
    }
    private Boolean isSSLPinningRequired;

    /**
     * The two flags go to different places. The first goes to the AI SDK's pinning; the second is
     * kept in isSSLPinningRequired and decides whether setCertificate and setCertificateBase64
     * check backoffice certificates.
     */
    public void setIsSSLPinningRequired(Boolean isSSLPinningRequired, Boolean isCertificateSSLPinningRequired) {
        this.isSSLPinningRequired = isCertificateSSLPinningRequired;
        idVerify.setSSLPinning(isSSLPinningRequired);
    }

    public void triggerScreenRecorderOnStart() {
        IDVerifyCallbackImpl.getInstance().screenRecorderOnStart();
    }

    public void triggerScreenRecorderOnComplete() {
        IDVerifyCallbackImpl.getInstance().screenRecorderOnComplete();
    }

    public void triggerScreenRecorderOnError(int code, String message) {
        IDVerifyCallbackImpl.getInstance().screenRecorderOnError(code, message);
    }

    public void triggerScreenRecorderOnAppend() {
        IDVerifyCallbackImpl.getInstance().screenRecorderOnAppend();
    }

    /**
     * Bu fonksiyon BackOffice servisinin base URL'ini belirler.
     */
    public void setBackOfficeBaseUrl(String backofficeBaseUrl) {
        serviceCall.postCallLog("A_SET_BACK_OFFICE_BASE_URL", "");
        ServiceApis.getInstance().setBackOfficeBaseUrl(backofficeBaseUrl);
    }

    /**
     * Canlılık zamanlayıcısının süresini saniye cinsinden belirler.
     */
    public void setTimerForAliveness(int seconds) {
        serviceCall.postCallLog("A_SET_TIMER_FOR_ALIVENESS", "");
        RoomIDSender.getInstance(context).setAliveTimerInSeconds(seconds);
    }

    /**
     * Logs the call, then forwards the type, reference, extra data and both registration models to
     * ServiceCall.
     */
    public void postIntegrationAddRequest(String type, String requestReference, String extra, VerifyCallIDRegistrationModel verifyCallIDRegistrationModel, VerifyCallAddressRegistrationModel verifyCallAddressRegistrationModel) {
        serviceCall.postCallLog("A_POST_INTEGRATION_ADD_REQUEST", "");
        serviceCall.postIntegrationAdd(type, requestReference, extra, verifyCallIDRegistrationModel, verifyCallAddressRegistrationModel);
    }

    @Deprecated
    public void postIntegrationAddRequest(String type, String requestReference, String extra, String address, VerifyCallIDRegistrationModel verifyCallIDRegistrationModel) {
        serviceCall.postCallLog("A_POST_INTEGRATION_ADD_REQUEST", "");
    }

    /**
     * Passes the new context to the SDK only when init has already created idVerify, but stores it
     * in either case; a null context is stored as given.
     */
    public void reinitialize(@Nullable Context context) {
        if (idVerify != null)
            idVerify.reinitialize(context);
        this.context = context;
    }

    public void startIntro() {
        serviceCall.postCallLog("A_START_INTRO", "");
        idVerify.startIntro();
    }

    public void setDomain(String APIDomainPrefix, String APIOCRDomainSuffix, String APIDomain1, String APIDomain2) {
        serviceCall.postCallLog("A_SET_DOMAIN", "");
        idVerify.setDomain(APIDomainPrefix, APIOCRDomainSuffix, APIDomain1, APIDomain2);
        idVerify.setAIServerAPIKey("YOUR_AI_SERVER_API_KEY");
    }

    /**
     * Loads each AI certificate into the SDK, then settles the backoffice side. With pinning
     * required, it checks the backoffice certificates or reports failure when none are given; with
     * pinning off, it reports success at once.
     */
    public void setCertificate(String[] androidAICertificates, @Nullable String[] backofficeCertificates) {
        serviceCall.postCallLog("A_SET_CERTIFICATE", "");
        // A null or empty AI list throws NullPointerException before anything is loaded into the
        // SDK.
        if (androidAICertificates != null && androidAICertificates.length > 0) {
            for (String certificate : androidAICertificates) {
                idVerify.setCertificate(certificate);
            }
            // isSSLPinningRequired is a Boolean that starts null, so setIsSSLPinningRequired must
            // run before this line; unboxing null throws.
            if (isSSLPinningRequired) {
                if (backofficeCertificates != null && backofficeCertificates.length > 0) {
                    // The count is recorded before checking, so getBackofficeCertificatesListSize
                    // reports the list length even when no certificate passes.
                    backofficeCertificatesListSize = backofficeCertificates.length;
                    checkCertificate(backofficeCertificates);
                } else {
                    // Failure is reported through the callback, not thrown, unlike the empty AI
                    // list case.
                    IDVerifyCallbackImpl.getInstance().onCertificateFailed();
                }
            } else {
                // With pinning off, success is reported without any backoffice check.
                IDVerifyCallbackImpl.getInstance().onCertificateSucceed();
                Log.e(TAG, "SSL EXCEPTION: SSL Pinning is not required. Flow will continue.");
            }
        } else {
            throw new NullPointerException("AI Certificates List is null or empty. Please check your ai certificate list.");
        }
    }

    /**
     * Base64 variant of setCertificate. Missing backoffice content throws here instead of firing
     * onCertificateFailed, and with pinning off no success callback is sent.
     */
    public void setCertificateBase64(String AndroidAICertificateBase64, @Nullable String backofficeCertificateBase64) {
        serviceCall.postCallLog("A_SET_CERTIFICATE_BASE64", "");
        if (AndroidAICertificateBase64 != null && AndroidAICertificateBase64.length() > 0) {
            idVerify.setSSLCertificateBase64(AndroidAICertificateBase64);
            // The same null-unboxing precondition as in setCertificate applies here.
            if (isSSLPinningRequired) {
                if (backofficeCertificateBase64 != null && backofficeCertificateBase64.length() > 0) {
                    checkCertificateBase64(backofficeCertificateBase64);
                } else {
                    throw new NullPointerException("Certificate base64 content is null or empty. Please check your base64 content.");
                }
            } else {
                Log.e(TAG, "SSL EXCEPTION: SSL Pinning is not required. Flow will continue.");
            }
        } else {
            throw new NullPointerException("AI Certificate base64 content  is null or empty. Please check your ai Certificate Base64 Content.");
        }
    }

    public static int getBackofficeCertificatesListSize() {
        return backofficeCertificatesListSize;
    }


    /**
     * Wraps the given text as a stream, installs it in ServiceApis and checks the service. On
     * success it caches the stream and reports success; when the check leaves isCertificateValid
     * false, the method ends by throwing.
     */
    private void checkCertificateBase64(String certificateBase64) {
        try {
            // String.getBytes uses the platform default charset.
            InputStream stream = new ByteArrayInputStream(certificateBase64.getBytes());
            ServiceApis.getInstance().setCertificateIs(stream);
            serviceCall.checkServiceStatus();
            // The flag is read right after checkServiceStatus returns, so it reflects whatever
            // that call has set by then.
            if (isCertificateValid) {
                Log.i(TAG, "checkCertificate: Certificate " + certificateBase64 + " is valid!");
                tempCertificate = stream;
                IDVerifyCallbackImpl.getInstance().onCertificateSucceed();
            }
        } catch (Resources.NotFoundException resourceNotFoundException) {
            // Shows a dialog whose button finishes the hosting Activity; context must be an
            // Activity here.
            Log.e(TAG, "SSL EXCEPTION: SSL Pinning is required. You should check certificate base64 content", resourceNotFoundException);
            Activity activity = (Activity) context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Certificate Error");
            builder.setMessage("SSL file could not found. Please check your certificate base64 content.");
            builder.setPositiveButton("Try Again", (dialog, id) -> {
                dialog.dismiss();
                activity.finish();
            });
            builder.show();
        }
        // Runs after both the success path and the dialog path, so an invalid certificate always
        // ends in this exception even after the dialog is shown.
        if (!isCertificateValid)
            throw new Resources.NotFoundException("Not Found Suitable Backoffice Certificate!");
    }

    /**
     * Tries each named raw resource as the backoffice certificate until one makes
     * isCertificateValid true. Success is reported once for the first valid certificate; failure
     * is reported once if none passes.
     */
    private void checkCertificate(String[] certificatesName) {
        // Clears the flag so that a failure on this run can fire the callback again.
        getInstance().setCertificateFailedCallbackTriggered(false);
        BufferedInputStream stream = null;
        // A cached stream from an earlier success is reused and reported as valid without another
        // service check.
        if (tempCertificate != null) {
            ServiceApis.getInstance().setCertificateIs(tempCertificate);
            IDVerifyCallbackImpl.getInstance().onCertificateSucceed();
        } else {
            for (String item : certificatesName) {
                try {
                    // A name with no matching raw resource gives identifier 0, openRawResource
                    // throws NotFoundException, and the loop moves to the next name.
                    stream = new BufferedInputStream(context.getResources().openRawResource(context.getResources().getIdentifier(item, "raw", context.getPackageName())));
                    ServiceApis.getInstance().setCertificateIs(stream);
                    serviceCall.checkServiceStatus();
                    // Example with names ["a","b"]: if the check leaves the flag false for a and
                    // true for b, b is cached and the loop stops there.
                    if (isCertificateValid) {
                        Log.i(TAG, "checkCertificate: Certificate " + item + " is valid!");
                        tempCertificate = stream;
                        IDVerifyCallbackImpl.getInstance().onCertificateSucceed();
                        break;
                    }
                } catch (Resources.NotFoundException resourceNotFoundException) {
                    Log.e(TAG, "SSL EXCEPTION: SSL Pinning is required. You should add certificate under raw file!", resourceNotFoundException);
                }
            }
            // Fires onCertificateFailed at most once, when no certificate passed and the flag is
            // still clear.
            if (tempCertificate == null && !certificateFailedCallbackTriggered) {
                certificateFailedCallbackTriggered = true;
                IDVerifyCallbackImpl.getInstance().onCertificateFailed();
            }
        }
    }

    public void setCredentials(String username, String password) {
        serviceCall.postCallLog("A_SET_CREDENTIALS", "");
    }

    /**
     * Only the username is written to the call log; both values go to the SDK.
     */
    public void setTurnCredentials(String username, String password) {
        serviceCall.postCallLog("A_SET_TURN_CREDENTIALS", "username: " + username);
        idVerify.setTurnCredentials(username, password);
    }

    public void setCameraCloseNFC(boolean cameraClose) {
        serviceCall.postCallLog("A_SET_CAMERA_CLOSE_NFC", "Boolean: " + cameraClose);
        idVerify.setCameraCloseNFC(cameraClose);
    }

    public void replaceFragment(Fragment fragment) {
        serviceCall.postCallLog("A_REPLACE_FRAGMENT", "Fragment: " + fragment.getClass().getSimpleName());
        idVerify.replaceFragment(fragment);
    }

    /**
     * If the fragment transaction throws IllegalStateException, the callback runs instead of
     * rethrowing; other exceptions still propagate.
     */
    public void replaceFragment(Fragment fragment, Runnable callback) {
        try {
            serviceCall.postCallLog("A_REPLACE_FRAGMENT_WITH_CALLBACK", "Fragment: " + fragment.getClass().getSimpleName());
            idVerify.replaceFragment(fragment);
        } catch (IllegalStateException e) {
            callback.run();
        }
    }

    public void addFragment(Fragment fragment) {
        serviceCall.postCallLog("A_ADD_FRAGMENT", "Fragment: " + fragment.getClass().getSimpleName());
        idVerify.addFragment(fragment);
    }

    /**
     * Same fallback as replaceFragment(Fragment, Runnable), but for adding a fragment.
     */
    public void addFragment(Fragment fragment, Runnable callback) {
        try {
            serviceCall.postCallLog("A_ADD_FRAGMENT_WITH_CALLBACK", "Fragment: " + fragment.getClass().getSimpleName());
            idVerify.addFragment(fragment);
        } catch (IllegalStateException e) {
            callback.run();
        }
    }

    /**
     * Both the SDK call and isSpeakerEnabled are skipped when vSession is null, which is the case
     * before init.
     */
    public void setSpeaker(boolean turnOn) {
        serviceCall.postCallLog("A_SET_SPEAKER", "Boolean: " + turnOn);
        if (vSession != null) {
            idVerify.setSpeaker(turnOn);
            isSpeakerEnabled = turnOn;
        }
    }

    public void selectRandomFaceAction() {
        serviceCall.postCallLog("A_SELECT_RANDOM_FACE_ACTION", "");
        idVerify.selectRandomFaceAction();
    }

    /**
     * includingFaceActions and excludingFaceActions are forwarded as given; a null actionCount is
     * also passed through, and the log shows it as "null".
     */
    public void selectRandomFaceAction(List<FaceAction> includingFaceActions, List<FaceAction> excludingFaceActions,
                                       @Nullable Integer actionCount) {
        serviceCall.postCallLog("A_SELECT_RANDOM_FACE_ACTION", "Action count: " + actionCount);
        idVerify.selectRandomFaceAction(includingFaceActions, excludingFaceActions, actionCount);
    }

    public void setFaceOverlayCount(@NonNull Integer faceOverlayAngleCount) {
        serviceCall.postCallLog("A_SET_FACE_OVERLAY_COUNT", "Integer value: " + faceOverlayAngleCount);
        idVerify.setFaceOverlayAngleCount(faceOverlayAngleCount);
    }

    public void setFaceAntiSpoofing(@NonNull Boolean isAntiSpoofing) {
        serviceCall.postCallLog("A_SET_FACE_ANTI_SPOOFING", "Anti spoofing value: " + isAntiSpoofing);
        idVerify.setFaceAntispoofing(isAntiSpoofing);
    }

    public void setFaceAnimation(@NonNull Boolean isFaceAnimation) {
        serviceCall.postCallLog("A_SET_FACE_ANIMATION", "Animation value: " + isFaceAnimation);
        idVerify.setFaceAnimation(isFaceAnimation);
    }

    public void setSmilingCalibration(@NonNull Double smileThreshold) {
        serviceCall.postCallLog("A_SET_SMILING_CALIBRATION", "Double value: " + smileThreshold);
        idVerify.setSmilingCalibration(smileThreshold);
    }

    public void setEyeCloseCalibration(@NonNull Double eyeCloseThreshold) {
        serviceCall.postCallLog("A_SET_EYE_CLOSE_CALIBRATION", "Double value: " + eyeCloseThreshold);
        idVerify.setEyeCloseCalibration(eyeCloseThreshold);
    }

    public void startVideoCall() {
        logTxn.logTransaction(TAG, TxnCode.START_VIDEO_CALL, null, null);
        idVerify.startVideoCall();
    }

    public void startCall() {
        serviceCall.postCallLog("A_START_CALL", "");
        idVerify.startCall();
    }

    public void setNFCToastMessages(boolean isNFCToastMessages) {
        serviceCall.postCallLog("A_SET_NFC_TOAST_MESSAGES", "Boolean: " + isNFCToastMessages);
        idVerify.setNFCToastMessages(isNFCToastMessages);
    }

    /**
     * Unlike the capture steps, which reset the flag to false, starting or restarting the video
     * chat marks the process as done.
     */
    public void startVideoChat() {
        serviceCall.postCallLog("A_START_VIDEO_CHAT", "");
        idVerify.startVideoChat();
        IDVerifyCallbackImpl.getInstance().setProcessDone(true);
    }

    public void restartVideoChat() {
        serviceCall.postCallLog("A_RESTART_VIDEO_CHAT", "");
        idVerify.restartVideoChat();
        IDVerifyCallbackImpl.getInstance().setProcessDone(true);
    }


    /**
     * Order matters: log, mark the session step and post it, reset process-done, start recording
     * if "OCR" is the configured start point, then start the SDK step, so recording is already
     * running when capture begins.
     */
    public void startIDTypeCheckFront() {
        // vSession and user must be set, by init and by a start*Verify call through setUser;
        // otherwise this line throws.
        logTxn.logTransaction(TAG, TxnCode.START_ID_TYPE_CHECK, vSession.getId(), user.getUserid());
        sessionInfo.setIdTypeCheckStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        setRecordingStartOperations("OCR");
        idVerify.startIDTypeCheckFront();
    }

    /**
     * Same sequence as the front check, but the transaction is logged after the recording hook and
     * with an empty user id.
     */
    public void startIDTypeCheckBack() {
        sessionInfo.setIdTypeCheckStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        setRecordingStartOperations("OCR");
        logTxn.logTransaction(TAG, TxnCode.START_ID_TYPE_CHECK, vSession.getId(), "");
        idVerify.startIDTypeCheckBack();
    }

    /**
     * Starts auth through setUser(true), selects the video flow, then waits for isSettingsGet;
     * idVerify.startVideoVerify runs in the observer, not here.
     */
    public void startVideoVerify() {
        serviceCall.postCallLog("A_START_VIDEO_VERIFY", "");
        setUser(true);
        currentStep = FlowStarterStep.VIDEO_FLOW;
        // observeForever delivers the current value at once if isSettingsGet already holds one, so
        // the flow can start right away.
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    /**
     * A null isExternalTokenRequest behaves like true in setUser.
     */
    public void startVideoVerify(Boolean isExternalTokenRequest) {
        serviceCall.postCallLog("A_START_VIDEO_VERIFY", "");
        setUser(isExternalTokenRequest);
        currentStep = FlowStarterStep.VIDEO_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    /**
     * Stores the given screenRecordingPart on the user and always requests a token.
     */
    public void startVideoVerify(String screenRecordingPart) {
        serviceCall.postCallLog("A_START_VIDEO_VERIFY", "");
        setUser(screenRecordingPart, true);
        currentStep = FlowStarterStep.VIDEO_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    public void startVideoVerify(String screenRecordingPart, Boolean isExternalTokenRequest) {
        serviceCall.postCallLog("A_START_VIDEO_VERIFY", "");
        setUser(screenRecordingPart, isExternalTokenRequest);
        currentStep = FlowStarterStep.VIDEO_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    public Boolean isDestroy() {
        return isDestroy;
    }

    private void setDestroy(Boolean isDestroy) {
        this.isDestroy = isDestroy;
    }

    /**
     * Resets the recording state (completed, started, destroyed, recorded file list, upload flag)
     * before waiting for settings, so a new session does not carry the last session's recording.
     */
    public void startSelfServiceVerify() {
        serviceCall.postCallLog("A_START_SELF_SERVICE_VERIFY", "");
        setUser(true);
        setIsScreenRecordingCompleted(false);
        setScreenRecordingStarted(false);
        setDestroy(false);
        // The shared list in IDVerifyCallbackImpl is cleared in place.
        IDVerifyCallbackImpl.getInstance().recordedVideoFilesList.clear();
        startPostRecordedVideo = false;
        currentStep = FlowStarterStep.SELF_SERVICE_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    public void startSelfServiceVerify(Boolean isExternalTokenRequest) {
        serviceCall.postCallLog("A_START_SELF_SERVICE_VERIFY", "");
        setUser(isExternalTokenRequest);
        setIsScreenRecordingCompleted(false);
        setScreenRecordingStarted(false);
        setDestroy(false);
        IDVerifyCallbackImpl.getInstance().recordedVideoFilesList.clear();
        startPostRecordedVideo = false;
        currentStep = FlowStarterStep.SELF_SERVICE_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    public void startSelfServiceVerify(String screenRecordingPart) {
        serviceCall.postCallLog("A_START_SELF_SERVICE_VERIFY", "");
        setUser(screenRecordingPart, true);
        setIsScreenRecordingCompleted(false);
        setScreenRecordingStarted(false);
        setDestroy(false);
        IDVerifyCallbackImpl.getInstance().recordedVideoFilesList.clear();
        startPostRecordedVideo = false;
        currentStep = FlowStarterStep.SELF_SERVICE_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    public void startSelfServiceVerify(String screenRecordingPart, Boolean isExternalTokenRequest) {
        serviceCall.postCallLog("A_START_SELF_SERVICE_VERIFY", "");
        setUser(screenRecordingPart, isExternalTokenRequest);
        setIsScreenRecordingCompleted(false);
        setScreenRecordingStarted(false);
        setDestroy(false);
        IDVerifyCallbackImpl.getInstance().recordedVideoFilesList.clear();
        startPostRecordedVideo = false;
        currentStep = FlowStarterStep.SELF_SERVICE_FLOW;
        serviceCall.isSettingsGet.observeForever(isSettingsGetObserver);
    }

    /**
     * Starts the flow named by currentStep on each isSettingsGet change; the Boolean value itself
     * is not checked, so a false also starts the flow. The call-state receiver is registered
     * before the SDK flow starts.
     */
    final Observer<Boolean> isSettingsGetObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isSettingsGet) {
            // With any other currentStep value the change is ignored.
            if (currentStep == FlowStarterStep.SELF_SERVICE_FLOW) {
                startCallStateReceiver();
                idVerify.startSelfServiceVerify();
            } else if (currentStep == FlowStarterStep.VIDEO_FLOW) {
                startCallStateReceiver();
                idVerify.startVideoVerify();
            }
        }
    };

    /**
     * Registers callStateReceiver for phone state changes once; the flag stops a second
     * registration while it is active.
     */
    private void startCallStateReceiver() {
        Log.i(TAG, "startCallStateReceiver: ");
        if (!callStateReceiverEnable) {
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            context.registerReceiver(callStateReceiver, filter);
            callStateReceiverEnable = true;
        }

    }

    /**
     * Unregisters only when registered, so repeated calls are harmless.
     */
    public void closeCallStateReceiver() {
        Log.i(TAG, "closeCallStateReceiver: ");
        if (callStateReceiverEnable) {
            context.unregisterReceiver(callStateReceiver);
            callStateReceiverEnable = false;
        }
    }


    public void startOnSelfService() {
        serviceCall.postCallLog("A_START_ON_SELF_SERVICE", "");
        idVerify.startOnSelfService();
    }

    /**
     * Marks the back-of-document step and may start recording at the "OCR" point before MRZ
     * reading begins.
     */
    public void startMRZ() {
        logTxn.logTransaction(TAG, TxnCode.START_MRZ, null, null);
        sessionInfo.setIdDocBackStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        setRecordingStartOperations("OCR");
        idVerify.startMRZ();
    }

    /**
     * The READ_PHONE_STATE permission status is posted before the self-service screen starts.
     */
    public void startSelfService() {
        logTxn.logTransaction(TAG, TxnCode.START_SELF_SERVICE, null, null);
        postPermissionLogs.postReadPhoneStatePermissionStatus(context);
        idVerify.startSelfService();
    }

    public void fakeCheck() {
        logTxn.logTransaction(TAG, TxnCode.START_ID_FAKE_CHECK, null, null);
        sessionInfo.setHologramStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.fakeCheck();
    }

    /**
     * Picks NFC input in this order: BAC data already valid in the SDK, then BAC data stored
     * earlier (replayed through startNFCWithValues), else the BAC-data failure callback.
     * isNfcStarted is set only in the first two cases.
     */
    public void startNFC(Fragment nfcReadFragment) {
        this.nfcReadFragment = nfcReadFragment;
        if (NfcBACData.getInstance().checkIDVerifyBACValid()) {
            this.isNfcStarted = true;
            logTxn.logTransaction(TAG, TxnCode.START_NFC_VERIFICATION, null, null);
            sessionInfo.setIdChipStart(true);
            serviceCall.postSessionInfo(sessionInfo);
            IDVerifyCallbackImpl.getInstance().setProcessDone(false);
            idVerify.startNFC(nfcReadFragment);
        } else if (NfcBACData.getInstance().checkIfDataStoredBefore()) {
            // startNFCWithValues logs, marks and posts the session step itself, so those steps are
            // not repeated here.
            this.isNfcStarted = true;
            NfcBACData nfcBACData = NfcBACData.getInstance();
            startNFCWithValues(nfcReadFragment, nfcBACData.getSerialNo(), nfcBACData.getDateOfBirth(), nfcBACData.getExpiryDate());
        } else {
            // No NFC read starts, but the recording hook below still runs.
            IDVerifyCallbackImpl.getInstance().nfcBACDataFailure();
        }
        // In the stored-data branch this is the second call; the isRecording check in
        // setRecordingStartOperations stops a second start.
        setRecordingStartOperations("NFC");
    }

    public void pauseForNFC() {
        serviceCall.postCallLog("A_PAUSE_FOR_NFC", "");
        idVerify.pauseForNFC();
    }

    /**
     * Starts NFC with the serial number, date of birth and expiry date given here, and starts
     * recording at the "NFC" point after the SDK step, not before it.
     */
    public void startNFCWithValues(Fragment nfcReadFragment, String serialNo, String dateOfBirth, String expiryDate) {
        logTxn.logTransaction(TAG, TxnCode.START_NFC_VERIFICATION, "nfcWithValues", null);
        sessionInfo.setIdChipStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.startNFCWithValues(nfcReadFragment, serialNo, dateOfBirth, expiryDate);
        setRecordingStartOperations("NFC");
    }

    /**
     * Marks face detection as started and clears shouldIgnoreFaceError. The with-recording flag is
     * set only when screen recording is enabled, and it is set before the recording hook runs.
     */
    public void startFaceDetect() {
        logTxn.logTransaction(TAG, TxnCode.START_FACE_DETECT, "", "");
        sessionInfo.setFaceStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        isFaceStarted = true;
        shouldIgnoreFaceError = false;
        // Boolean.TRUE.equals keeps a null from getIsScreenRecordEnabled from throwing.
        if (Boolean.TRUE.equals(getIsScreenRecordEnabled())) {
            isFaceStartedWithRecording = true;
        }
        setRecordingStartOperations("Face");
        idVerify.startFaceDetect();
    }

    public void pauseForFace() {
        serviceCall.postCallLog("A_PAUSE_FOR_FACE", "");
        idVerify.pauseForFace();
    }

    public void smileDetect() {
        logTxn.logTransaction(TAG, TxnCode.START_SMILE, null, null);
        sessionInfo.setSmileStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.smileDetect();
    }

    public void rightEyeCloseDetect() {
        serviceCall.postCallLog("A_RIGHT_EYE_CLOSE_DETECT", "");
        idVerify.rightEyeCloseDetect();
    }

    public void eyeCloseDetect() {
        logTxn.logTransaction(TAG, TxnCode.START_EYE_DETECT, null, null);
        sessionInfo.setEyeCloseStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.eyeCloseDetect();
    }

    public void leftEyeCloseDetect() {
        serviceCall.postCallLog("A_LEFT_EYE_CLOSE_DETECTED", "");
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.leftEyeCloseDetect();
    }

    /**
     * Clears the face-started and ignore-error flags before telling the SDK;
     * isFaceStartedWithRecording is left as it is.
     */
    public void setFaceCompleted() {
        serviceCall.postCallLog("A_SET_FACE_COMPLETED", "");
        isFaceStarted = false;
        shouldIgnoreFaceError = false;
        idVerify.setFaceCompleted();
    }

    public void verificationCompleted() {
        serviceCall.postCallLog("A_VERIFICATION_COMPLETED", "");
        idVerify.verificationCompleted();
    }

    /**
     * Stops the room observer and hangs up. The call session is closed as unfinished only when no
     * agent had answered; any countdown is cancelled last.
     */
    public void hangupCall() {
        logTxn.logTransaction(TAG, TxnCode.HANGUP_LOCAL, "", null);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        RoomIDSender.getInstance(context).stopObserve();
        idVerify.hangupCall();
        if (!IDVerifyCallbackImpl.getInstance().isCallAnswered()) {
            serviceCall.postCallLog("CALL_SESSION_CLOSED_BEFORE_AGENT_ANSWERED", null);
            serviceCall.callSessionClose(false);
        }
        if (IDVerifyCallbackImpl.getInstance().countDownTimer != null) {
            IDVerifyCallbackImpl.getInstance().countDownTimer.cancel();
        }

    }

    /**
     * Clears the stored BAC data before the exit is logged, so a later startNFC cannot replay it;
     * the timer is cancelled before the SDK exits.
     */
    public void exitCall() {
        clearTempBacData();
        ServiceCall.getInstance().postCallLog("EXIT_VERIFICATION", "");
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        RoomIDSender.getInstance(context).stopObserve();
        if (IDVerifyCallbackImpl.getInstance().countDownTimer != null) {
            IDVerifyCallbackImpl.getInstance().countDownTimer.cancel();
        }
        idVerify.exitCall();
    }

    public void exitSelfService() {
        // A recording that started but has not completed is stopped first, before the SDK exits.
        if (getScreenRecordingStarted() && !isScreenRecordingCompleted)
            stopScreenRecording();
        clearTempBacData();
        // Errors from logging, observer shutdown or the SDK exit are logged and swallowed, so the
        // method returns normally.
        try {
            ServiceCall.getInstance().postCallLog("EXIT_VERIFICATION", "");
            RoomIDSender.getInstance(context).stopObserve();
            idVerify.exitSelfService();
        } catch (Exception e) {
            Log.e("exitSelfServiceError", e.getMessage());
        }
    }

    private void clearTempBacData() {
        NfcBACData.getInstance().reinitialize();
    }

    public void startIDDoc() {
        serviceCall.postCallLog("A_START_ID_DOC", "");
        sessionInfo.setIdDocFrontStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        IDVerifyCallbackImpl.getInstance().setProcessDone(false);
        idVerify.startIDDoc();
    }

    public void retryFaceVerification() {
        logTxn.logTransaction(TAG, TxnCode.REQUESTED_FACE_VERIFICATION_RETRY, "", "");
        idVerify.retryFaceVerification();
    }

    public void retryTextVerification() {
        logTxn.logTransaction(TAG, TxnCode.REQUESTED_TEXT_VERIFICATION_RETRY, "", "");
        idVerify.retryTextVerification();
    }

    public void retryNFCVerification() {
        logTxn.logTransaction(TAG, TxnCode.REQUESTED_NFC_VERIFICATION_RETRY, "", "");
        idVerify.retryNFCVerification();
    }

    public void retryVerification(IDVerifyState iDVerifyState) {
        serviceCall.postCallLog("A_RETRY_VERIFICATION", "state: " + iDVerifyState.toString());
        idVerify.retryVerification(iDVerifyState);
    }

    /**
     * Always shows the toast. Text-recognition timeout, fake-ID failure and back-text failure also
     * add the camera-close screen, when that screen is enabled.
     */
    public void handleFail(IDVerifyFailureCode iDVerifyFailureCode) {
        serviceCall.postCallLog("A_HANDLE_FAIL", "Failure code: " + iDVerifyFailureCode.toString());
        IDVerifyCallbackImpl.getInstance().setProcessDone(true);
        idVerify.handleFail(iDVerifyFailureCode, true);
        if (iDVerifyFailureCode == IDVerifyFailureCode.IDTextRecognitionTimeout || iDVerifyFailureCode == IDVerifyFailureCode.FakeIDCheckFailure ||
                iDVerifyFailureCode == IDVerifyFailureCode.TxtBackFail)
            showOCRCameraCloseFragment();
    }

    /**
     * Same as the one-argument version, but the caller decides whether the toast is shown.
     */
    public void handleFail(IDVerifyFailureCode iDVerifyFailureCode, boolean isShowToast) {
        serviceCall.postCallLog("A_HANDLE_FAIL", "Failure code: " + iDVerifyFailureCode.toString() + "\t" + "isShowToast: " + isShowToast);
        IDVerifyCallbackImpl.getInstance().setProcessDone(true);
        idVerify.handleFail(iDVerifyFailureCode, isShowToast);
        if (iDVerifyFailureCode == IDVerifyFailureCode.IDTextRecognitionTimeout || iDVerifyFailureCode == IDVerifyFailureCode.FakeIDCheckFailure ||
                iDVerifyFailureCode == IDVerifyFailureCode.TxtBackFail)
            showOCRCameraCloseFragment();

    }

    public void confirmVerification(IDVerifyState iDVerifyState) {
        serviceCall.postCallLog("A_CONFIRM_VERIFICATION", "idVerifyState: " + iDVerifyState.toString());
        idVerify.confirmVerification(iDVerifyState);
    }

    public boolean isCameraCloseNFC() {
        serviceCall.postCallLog("A_IS_CAMERA_CLOSE_NFC", "");
        return idVerify.isCameraCloseNFC();
    }

    public void setLivenessCalibration(Integer calibration) {
        serviceCall.postCallLog("A_SET_LIVENESS_CALIBRATION", "");
        idVerify.setLivenessCalibration(calibration);
    }

    public void setFaceAngleCalibration(int calibration) {
        serviceCall.postCallLog("A_SET_FACE_ANGLE_CALIBRATION", "int calibrationValue: " + calibration);
        idVerify.setFaceAngleCalibration(calibration);
    }

    public void setEyeCloseMaxTime(int eyeCloseMaxTime) {
        serviceCall.postCallLog("A_SET_EYE_CLOSE_MAX_TIME", "");
        idVerify.setEyeCloseMaxTime(eyeCloseMaxTime);
    }

    public void setFaceDetectTimeout(int faceDetectTimeout) {
        serviceCall.postCallLog("A_SET_FACE_DETECT_TIMEOUT", "");
        idVerify.setFaceDetectTimeout(faceDetectTimeout);
    }

    public void setFaceEyeSmileAngleTimeout(int faceEyeSmileAngleTimeout) {
        serviceCall.postCallLog("A_SET_FACE_EYE_SMILE_ANGLE_TIMEOUT", "time: " + faceEyeSmileAngleTimeout);
        idVerify.setFaceEyeSmileAngleTimeout(faceEyeSmileAngleTimeout);
    }

    public void setVideoResolution(Integer resolution) {
        serviceCall.postCallLog("A_SET_VIDEO_RESOLUTION", "");
        idVerify.setVideoResolution(resolution);
    }

    public void setICRelay(Boolean iceRelay) {
        serviceCall.postCallLog("A_SET_IC_RELAY", "");
        idVerify.setICRelay(iceRelay);
    }

    public void setIceCheckingTimeout(int iceCheckingTimeout) {
        serviceCall.postCallLog("A_SET_ICE_CHECKING_TIMEOUT", "");
        idVerify.setIceCheckingTimeout(iceCheckingTimeout);
    }

    public void setCallWaitTimeout(int waitTimeout) {
        serviceCall.postCallLog("A_SET_CALL_WAIT_TIMEOUT", "value: " + waitTimeout);
        idVerify.setCallWaitTimeout(waitTimeout);
    }

    public void setMediaServer(Boolean mediaServer) {
        serviceCall.postCallLog("A_SET_MEDIA_SERVER", "value: " + mediaServer);
        idVerify.setMediaServer(mediaServer);
    }

    public void setAgentFullScreen(Boolean agentFullScreen) {
        serviceCall.postCallLog("A_SET_AGENT_FULL_SCREEN", "value: ");
        idVerify.setAgentFullScreen(agentFullScreen);
    }

    public void startLivenessDetect() {
        serviceCall.postCallLog("A_START_LIVENESS_DETECT", "");
        idVerify.startLivenessDetect();
    }

    public void getAppointments(ApiCallback<VerifyAppointmentListMobileResponse> callback) {
        serviceCall.postCallLog("A_GET_APPOINTMENTS", "");
        serviceCall.getAppointmentsRequest(callback);
    }

    public void getCallTypes(ApiCallback<VerifyCallTypeNameListResponse> callback) {
        serviceCall.postCallLog("A_GET_CALL_TYPES", "");
        serviceCall.getCallTypes(null, callback);
    }

    public void getAvailableAppointments(String callType, OffsetDateTime startDate,
                                         OffsetDateTime endDate,
                                         ApiCallback<VerifyAvailableAppointmentListResponse> callback) {
        serviceCall.postCallLog("A_GET_AVAILABLE_APPOINTMENTS", "");
        serviceCall.getAvailableAppointmentsRequest(callType, startDate, endDate, callback);
    }

    public void saveAppointment(String callType,
                                String startTime,
                                OffsetDateTime date,
                                Long id,
                                UUID uuid,
                                String code,
                                ApiCallback<VerifyAppointmentAddResponse> callback) {
        serviceCall.postCallLog("A_SAVE_APPOINTMENT", "callType: "
                + callType + "\t" + "startTime: " + startTime + "\t" + "date: " + date.toString() + "\t"
                + "id: " + id + "\t" + "uuid: " + uuid + "\t" + "code: " + code);
        serviceCall.postSaveAppointmentRequest(callType, startTime, date, id, uuid, code, callback);
    }

    public void cancelAppointment(String callType, ApiCallback<VerifyAppointmentCancelResponse> callback) {
        serviceCall.postCallLog("A_CANCEL_APPOINTMENT", "callType: " + callType);
        serviceCall.postCancelAppointment(callType, callback);
    }

    /**
     * Replaces the serviceCall field with the current ServiceCall singleton, sets client info from
     * the given context and requests a token for the user name; the outcome goes to
     * authValidateCallBack.
     */
    public void initToken(Context context, String tokenForUserName, AuthValidateCallBack authValidateCallBack) {
        System.out.println("tokenForUserName : "+tokenForUserName); 
        serviceCall = ServiceCall.getInstance();
        serviceCall.setAuthClientInfo(context);
        serviceCall.initAuthTokenWithUserName(tokenForUserName,authValidateCallBack);
    }

    public void setOCRMode(@OCRReadMode int OCRMode) {
        serviceCall.postCallLog("A_SET_OCR_MODE", "mode: " + OCRMode);
        idVerify.setOCRMode(OCRMode);
    }

    public void setOCRCheckSize(int size) {
        serviceCall.postCallLog("A_SET_OCR_CHECK_SIZE", "size: " + size);
        idVerify.setOCRCheckSize(size);
    }

    public void faceLeftDetect() {
        serviceCall.postCallLog("A_FACE_LEFT_DETECT", "");
        sessionInfo.setFaceLeftStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.faceLeftDetect();
    }

    public void faceRightDetect() {
        serviceCall.postCallLog("A_FACE_RIGHT_DETECT", "");
        sessionInfo.setFaceRightStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.faceRightDetect();
    }

    public void faceUpDetect() {
        serviceCall.postCallLog("A_FACE_UP_DETECT", "");
        sessionInfo.setFaceUpStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.faceUpDetect();
    }

    public void eyeCloseIntervalDetect() {
        serviceCall.postCallLog("A_EYE_CLOSE_INTERVAL_DETECT", "");
        sessionInfo.setEyeCloseIntervalStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.eyeCloseIntervalDetect();
    }

    /**
     * Runs the "Face" recording stop operations if recording has not completed, and only then
     * closes the backend session with the given finished flag.
     */
    public void closeSession(boolean hasFinished) {
        serviceCall.postCallLog("A_CLOSE_SESSION", "hasFinished" + hasFinished);
        if (!isScreenRecordingCompleted)
            IDVerifyCallbackImpl.getInstance().setRecordingStopOperations("Face");
        serviceCall.callSessionClose(hasFinished);
    }

    public void setMSPrivateKey(String privateKey) {
        SecurityUtils.setMSPrivateKey(privateKey);
    }

    /**
     * Shuts down the SDK, resets the face and recording flags, and marks the object destroyed,
     * which makes getScreenRecordFilePath return null. It then stops both services and the
     * ServiceCall.
     */
    public void destroy() {
        serviceCall.postCallLog("A_DESTROY", "");
        idVerify.destroy();
        isFaceStarted = false;
        setScreenRecordingStarted(false);
        setIsScreenRecordingCompleted(false);
        setDestroy(true);
        context.stopService(new Intent(context, ScreenRecordService.class));
        context.stopService(new Intent(context, IDVService.class));
        ServiceCall.getInstance().stopServiceCall();
    }

    public void reStartVideoCall() {
        serviceCall.postCallLog("A_RESTART_VIDEO_CALL", "");
        idVerify.reStartVideoCall();
    }

    public void setFrontIdVerification(boolean enable) {
        serviceCall.postCallLog("A_SET_FRONT_ID_VERIFICATION", "set?: " + enable);
    }

    public void setHashCheck(boolean hashCheck) {
        serviceCall.postCallLog("A_SET_HASH_CHECK", "set: " + hashCheck);
        idVerify.setHashCheck(hashCheck);
    }

    public void setHostRelay(boolean enable) {
        serviceCall.postCallLog("A_SET_HOST_RELAY", "set: " + enable);
        idVerify.setHostRelay(enable);
    }

    public void setSoundOffDuration(int seconds) {
        serviceCall.postCallLog("A_SET_SOUND_OFF_DURATION", "duration: " + seconds);
        idVerify.setSoundOffDuration(seconds);
    }

    public void startFaceBackDetect() {
        serviceCall.postCallLog("A_START_FACE_BACK_DETECT", "");
        idVerify.startFaceBackDetect();
    }

    /**
     * A null from VSession counts as not a video call; only Boolean true returns true.
     */
    public boolean isVideoCall() {
        Boolean isVideoCall = VSession.getInstance().isVideoCall();
        serviceCall.postCallLog("A_IS_VIDEO_CALL", "video call?:" + isVideoCall);
        if (isVideoCall != null)
            if (isVideoCall) return true;
        return false;
    }

    /**
     * The gate reads the stored userPermissionResult, not the resultCode argument, so
     * setUserActivityResultLauncherResult must run first with RESULT_OK.
     */
    public void startScreenRecording(Intent result, int resultCode, Activity activity) {
        serviceCall.postCallLog("A_START_SCREEN_RECORDING", "");
        if (userPermissionResult == Activity.RESULT_OK) {
            idVerify.startScreenRecording(result, resultCode, activity);
        }
    }

    public void stopScreenRecording() {
        serviceCall.postCallLog("A_STOP_SCREEN_RECORDING", "");
        idVerify.stopScreenRecording();
    }

    public void appendVideoFiles(List<String> recordedVideoFiles) {
        serviceCall.postCallLog("A_APPEND_VIDEO_FILES", "");
        for (String s : recordedVideoFiles
        ) {
            Log.i(TAG, "appendVideoFiles: " + s);
        }
        idVerify.appendVideoFiles(recordedVideoFiles);
    }

    /**
     * Does nothing until recording is completed. Then it converts the recorded file to Base64 and
     * posts it, setting startPostRecordedVideo so that screenRecordingUploadStarted turns false.
     */
    public void postRecordedVideoToService(String requestID) {
        serviceCall.postCallLog("A_POST_VIDEO_ADD_REQUEST", "");
        if (isScreenRecordingCompleted) {
            // The previous conversion is cleared so that a failed conversion is not followed by a
            // stale upload.
            videoConvertHelper.setConvertedVideoContent(null);
            if (getRecordedVideoFileContent() != null) {
                videoConvertHelper.convertVideoToBase64(getRecordedVideoFileContent());
            }
            if (videoConvertHelper.getConvertedVideoContent() != null) {
                int timeout = IDVerifyCallbackImpl.getInstance().screenRecordUploadTimeout;
                // Any timeout below 1 falls back to 60. Example: 0 becomes 60, while 30 is kept.
                if (timeout < 1)
                    timeout = 60;
                serviceCall.postRecordedVideo(requestID, getRecordedVideoContentBase64(), timeout);
                startPostRecordedVideo = true;
            } else {
                Log.i(TAG, "Your video content is null. Please check your operations!");
            }
        }
    }

    /**
     * @return recording file path
     */
    public String getScreenRecordFilePath() {
        // After destroy the path is null, so no file is built for upload; every call posts the
        // path to the call log.
        String screenRecordFilePath = null;
        if (!isDestroy()) {
            screenRecordFilePath = idVerify.getScreenRecordFilePath();
        }
        serviceCall.postCallLog("A_GET_SCREEN_RECORD_FILE_PATH", "path:" + screenRecordFilePath);
        return screenRecordFilePath;
    }

    /**
     * @return converted video
     */
    public String getRecordedVideoContentBase64() {
        // Returns a fixed message string instead of null when nothing has been converted;
        // postRecordedVideoToService calls this only after checking the content is non-null.
        if (videoConvertHelper.getConvertedVideoContent() == null) {
            return "Your content is null!";
        } else {
            return videoConvertHelper.getConvertedVideoContent();
        }

    }

    /**
     * Calls getScreenRecordFilePath twice, so it posts two call logs and may read two different
     * paths if the SDK changes it in between.
     */
    public File getRecordedVideoFileContent() {
        if (getScreenRecordFilePath() != null) {
            return new File(getScreenRecordFilePath());
        }
        return null;
    }

    public void setScreenRecordAudioEnabled(boolean audioEnabled) {
        serviceCall.postCallLog("A_SET_SCREEN_RECORD_AUDIO_ENABLED", "isEnabled:" + audioEnabled);
        idVerify.setScreenRecordAudioEnabled(audioEnabled);
    }

    /**
     * Launches the system screen-capture prompt only when recording is enabled, and keeps the
     * launcher in screenRecordResultLauncher.
     */
    public void askUserScreenRecordPermission(ActivityResultLauncher<Intent> startActivityForResult) {
        if (IDVerifyCallbackImpl.getInstance().getIsScreenRecordEnabled()) {
            MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // A null MediaProjectionManager makes the launcher receive a null intent.
            startActivityForResult.launch(mediaProjectionManager != null ? mediaProjectionManager.createScreenCaptureIntent() : null);
            screenRecordResultLauncher = startActivityForResult;
        }
    }

    public ScreenRecordResult getScreenRecordResult() {
        return screenRecordResult;
    }


    /**
     * Stores the prompt result, posts the permission status, then calls onGranted for RESULT_OK
     * and onRejected (which exits self-service) for anything else.
     */
    public void setUserActivityResultLauncherResult(Intent userIntentResult,
                                                    int userPermissionResult,
                                                    Activity userActivityResult) {
        this.userIntentResult = userIntentResult;
        this.userPermissionResult = userPermissionResult;
        this.userActivityResult = userActivityResult;
        postPermissionLogs.postScreenRecordPermissionStatus(context);
        if (userPermissionResult == Activity.RESULT_OK) screenRecordResult.onGranted();
        else screenRecordResult.onRejected();
    }

    /**
     * Arkaplan ve ön plan olmak üzere iki tür state vardır. Uygulamanın en son arkaplanda mı yoksa ön planda mı olduğu bilgisi bu state ile belirlenir.
     *
     * @param state Uygulamanın en son durumu.
     */
    public void setOnlyApplicationState(ApplicationState state) {
        // Updates only the stored state; unlike setApplicationState, it never touches recording.
        this.currentApplicationState = state;
    }

    /**
     * While a recording has started and not completed, going to the background runs the stop
     * operations and returning to the foreground starts recording again through the foreground
     * bypass in setRecordingStartOperations.
     */
    public void setApplicationState(ApplicationState state) {
        Log.i(TAG, "setApplicationState: " + state.getValue());
        this.currentApplicationState = state;
        if (getScreenRecordingStarted() && !getIsScreenRecordingCompleted()) {
            if (state == ApplicationState.BACKGROUND) {
                IDVerifyCallbackImpl.getInstance().setRecordingStopOperations(ApplicationState.BACKGROUND.getValue());
            } else if (state == ApplicationState.FOREGROUND) {
                setRecordingStartOperations(ApplicationState.FOREGROUND.getValue());
            }
        }
    }

    /**
     * Starts recording only when recording is enabled, a non-empty start point is configured,
     * recording is not completed, the session is not a video call and the controller is not
     * already recording. Example: with start point "Face", an "OCR" call does nothing and a "Face"
     * call starts it.
     */
    void setRecordingStartOperations(String point) {
        Log.d(TAG, "setRecordingStartOperations: " + point);
        if (IDVerifyCallbackImpl.getInstance().getIsScreenRecordEnabled()) {
            if (IDVerifyCallbackImpl.getInstance().recordingStartPoint != null
                    && !IDVerifyCallbackImpl.getInstance().recordingStartPoint.equals("")) {
                if (!getIsScreenRecordingCompleted() && !vSession.isVideoCall()) {
                    // The foreground value matches regardless of the configured start point.
                    // isRecording.getValue() is unboxed, so it must hold a value.
                    if ((IDVerifyCallbackImpl.getInstance().recordingStartPoint.equals(point)
                            || point.equals(ApplicationState.FOREGROUND.getValue())) && !screenRecordingController.isRecording.getValue()) {
                        screenRecordingController.setIsRecording(true);
                        setScreenRecordingStarted(true);
                    }

                }
            }
        }

    }

    public void setFaceCapture(boolean capture) {
        idVerify.setFaceCapture(capture);
    }

    public void startCardFrontDetect() {
        serviceCall.postCallLog("A_START_CARD_FRONT_DETECT", "");
        sessionInfo.setIdDocFrontStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        setRecordingStartOperations("OCR");
        idVerify.startCardFrontDetect();
    }

    public void startCardHoloDetect() {
        serviceCall.postCallLog("A_START_CARD_HOLO_DETECT", "");
        sessionInfo.setHologramStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.startCardHoloDetect();
    }

    public void startIDFrontAfterDetect() {
        serviceCall.postCallLog("A_START_ID_FRONT_AFTER_DETECT", "");
        sessionInfo.setIdDocFrontStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.startIDFrontAfterDetect();
    }

    public void startIDBackAfterDetect() {
        serviceCall.postCallLog("A_START_ID_BACK_AFTER_DETECT", "");
        sessionInfo.setIdDocBackStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.startIDBackAfterDetect();
    }

    public void startCardBackDetect() {
        serviceCall.postCallLog("A_START_CARD_BACK_DETECT", "");
        sessionInfo.setIdDocBackStart(true);
        serviceCall.postSessionInfo(sessionInfo);
        idVerify.startCardBackDetect();
    }

    /**
     * Switches the torch on or off in each CameraFragment among the manager's fragments; when no
     * CameraFragment is present, nothing happens.
     */
    public void setFlashlightState(FragmentManager supportFragmentManager, boolean isTurnedOn) {
        for (Fragment fragment : supportFragmentManager.getFragments()) {
            if (fragment instanceof CameraFragment) {
                if (isTurnedOn) {
                    ((CameraFragment) fragment).activateTorch();
                } else {
                    ((CameraFragment) fragment).deactivateTorch();
                }
            }
        }
    }

    public Boolean getIsScreenRecordEnabled() {
        return IDVerifyCallbackImpl.getInstance().getIsScreenRecordEnabled();
    }

    /**
     * True only when recording is enabled, started and completed, and the upload has not yet been
     * posted.
     */
    public Boolean screenRecordingUploadStarted() {
        return getIsScreenRecordEnabled() && isScreenRecordingStarted && isScreenRecordingCompleted && !startPostRecordedVideo;
    }

    public void setBarcodeReader(boolean enable) {
        idVerify.setBarcodeReader(enable);

    }

    public void setOCRFrontReader(boolean enable) {
        idVerify.setOCRFrontReader(enable);

    }

    /**
     * Runs playSound on the main looper so that the delayed-start Handler it creates has a Looper.
     */
    public void startIntroSound() {
        new Handler(Looper.getMainLooper()).post(() -> {
            playSound(R.raw.stt_app_start);
        });
    }

    /**
     * Same steps as stopSound; playSound and playSoundWithLocale call it first so that at most one
     * player is held.
     */
    public void releaseMediaPlayer() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCameraFacing() {
        return idVerify.getVCCameraFacing();
    }

    public void recalculateFaceSimilarityScores() {
        idVerify.uploadFaceData();
    }

    public void setDetectionThreshold(float threshold) {
        customerCard.setDetectionThreshold(threshold);
    }

    public void setHoloDetectionType(@NonNull HoloDetectionType type) {
        // valueOf(type.name()) returns the same constant that was passed in.
        customerCard.setHoloDetectionType(HoloDetectionType.valueOf(type.name()));
    }


    public void exit() {
        idVerify.exit();
    }

    public String getCreatedSignature() {
        return createdSignature;
    }

    public void setCreatedSignature(String createdSignature) {
        this.createdSignature = createdSignature;
    }

    public void setDataToHash(String hashValue) {
        this.dataToHash = hashValue;
    }

    public String getDataToHash() {
        return dataToHash;
    }

    /**
     * Stores the data to sign, then asks ServiceCall for the signing method; hashReadyData later
     * reads the stored data through getDataToHash.
     */
    public void signData(String value) {
        setDataToHash(value);
        serviceCall.getSigningMethod();
    }

    public void signData(String value, String referenceId) {
        setDataToHash(value);
        serviceCall.getSigningMethod();
       // The reference ID is set after the signing method request has already been made.
       serviceCall.setReferenceID(referenceId);
    }

    public void signingFinish() {
        serviceCall.signingFinish();
    }

    /**
     * Builds a signature from the method the server returns: H(H(key) + H(data)), with SHA-256 or
     * SHA-512 for both rounds. Any other method name gives an empty signature. The result is
     * stored for getCreatedSignature.
     */
    public void hashReadyData(VerifyDocumentSignGetMobileResponse verifyDocumentSignGetMobileResponse) {
        String signature;
        // getMethod() must not be null, since equals is called on it directly.
        if (verifyDocumentSignGetMobileResponse.getMethod().equals("Sha256Hash")) {
            signature = SecurityUtils.getSha256(getDataToHash());
            signature = SecurityUtils.getSha256(SecurityUtils.getSha256(verifyDocumentSignGetMobileResponse.getKey()) + signature);
        } else if (verifyDocumentSignGetMobileResponse.getMethod().equals("Sha512Hash")) {
            signature = SecurityUtils.getSha512(getDataToHash());
            signature = SecurityUtils.getSha512(SecurityUtils.getSha512(verifyDocumentSignGetMobileResponse.getKey()) + signature);
        } else {
            signature = "";
        }
        setCreatedSignature(signature);
    }

    public void setIsHandicapped(boolean isHandicapped) {
        serviceCall.sessionUpdate(isHandicapped);
    }

    /**
     * Fills the device state and posts it. The NFC-open flag is set to true only when NFC is
     * present and enabled, and never back to false here. Wi-Fi is labelled "WiFi", otherwise the
     * mobile type is used. A battery value such as 87.9 is stored as 87, and a null battery leaves
     * it unchanged.
     */
    public void setSessionInfo(Float battery) {
        if (DeviceUtils.deviceHasNFC(context) && DeviceUtils.isNFCEnable(context)) {
            sessionInfo.setNfCIsOpen(true);
        }
        if (Connectivity.isConnectedWifi(context)) {
            sessionInfo.setConnectionType("WiFi");
        } else {
            sessionInfo.setConnectionType(Connectivity.getMobileConnectionType(context));
        }
        if (battery != null) {
            sessionInfo.setBattery(battery.intValue());
        }
        serviceCall.postSessionInfo(sessionInfo);
    }

    public void setPassiveAuthenticationEnabled(Boolean isPassiveAuthenticationEnabled) {
        serviceCall.postCallLog("A_SET_PASSIVE_AUTHENTICATION_CENABLED", "Boolean passiveAuthenticationEnabled: " + isPassiveAuthenticationEnabled);
        idVerify.setPassiveAuthenticationEnabled(isPassiveAuthenticationEnabled);
    }
    
    public void readBarcode(String barcodeType, String barcodeData, ApiCallback<VerifyMobileDocumentBarcodeReadResponse> callback) {
        serviceCall.postCallLog("A_READ_BARCODE", "");
        serviceCall.readBarcode(barcodeType, barcodeData, callback);
    }
    
    public void verifyBarcode(String identityNo, String barcode, VerifyBarcodeCallback verifyBarcodeCallback) {
        serviceCall.postCallLog("A_VERIFY_BARCODE", "");
        serviceCall.verifyBarcode(identityNo, barcode, verifyBarcodeCallback);
    }

    public void setScreenRecordResolution(int width) {
        serviceCall.postCallLog("A_SCREEN_RECORD_RESOLUTION", " :" + width);
        idVerify.setScreenRecordResolution(width);
    }

    /**
     * Adds the camera-close fragment only when enabled through setOcrCameraCloseScreenEnabled; it
     * goes through addFragment, so the call is also logged.
     */
    public void showOCRCameraCloseFragment(){
        if(getOcrCameraCloseScreenEnabled()){
            addFragment(new CameraCloseFragment());
        }
    }

}
