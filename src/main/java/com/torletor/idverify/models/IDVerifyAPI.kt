package com.torletor.idverify.models

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.hardware.camera2.CameraAccessException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.valrevia.enverify.R
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.torletor.idverify.activitylog.LogTxn
import com.torletor.idverify.camera.CameraFragment
import com.torletor.idverify.facedetector.FaceAction
import com.torletor.idverify.facedetector.FaceActionCoroutine
import com.torletor.idverify.facedetector.FaceActionManager
import com.torletor.idverify.iddetector.IdCardDetector
import com.torletor.idverify.interfaces.IDVerifyCallback
import com.torletor.idverify.interfaces.IDVerifyNFC
import com.torletor.idverify.interfaces.IDVerifyOCR
import com.torletor.idverify.models.VSession.VERIFICATION
import com.torletor.idverify.networkutils.APIServiceManager
import com.torletor.idverify.networkutils.APIViewModel.AllFacesUploadState
import com.torletor.idverify.networkutils.APIViewModel.AntispoofingFacesUploadState
import com.torletor.idverify.networkutils.APIViewModel.LoginState
import com.torletor.idverify.networkutils.APIViewModel.SecureDataState
import com.torletor.idverify.networkutils.LogActivity
import com.torletor.idverify.nfcreader.NFCBaseFragment
import com.torletor.idverify.screenrecorder.ScreenRecordListener
import com.torletor.idverify.screenrecorder.ScreenRecordMerger
import com.torletor.idverify.screenrecorder.ScreenRecordResultReceiver
import com.torletor.idverify.screenrecorder.ScreenRecordService
import com.torletor.idverify.speech.SpeechManager
import com.torletor.idverify.utils.Camera2Device
import com.torletor.idverify.utils.FaceDetectorUtils
import com.torletor.idverify.utils.PermissionManager
import com.torletor.idverify.utils.ScreenUtils
import com.torletor.idverify.webrtc.RTCFragment
import com.torletor.idverify.webrtc.SignallingClient
import com.torletor.idverify.webrtc.VideoCallManager
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IDVerifyAPI : PropertyChangeListener {

    // required instances and fields
    var context: Context? = null
    var containerViewId: Int? = null
    var callback: IDVerifyCallback? = null
    var ocrCallback: IDVerifyOCR? = null
    var nfcCallback: IDVerifyNFC? = null
    var session: VSession? = null
    var identityDoc: CustomerIdentityDoc? = null
    var customerChip: CustomerChip? = null
    var customerCard: CustomerCard? = null
    var customerFace: CustomerFace? = null
    var speechManager: SpeechManager? = null
    var permissionManager: PermissionManager? = null
    var callManager: VideoCallManager? = null
    var fragmentManager: FragmentManager? = null
    var screenRecorder: ScreenRecordMerger? = null
    var currentFragment: Fragment? = null
    var serviceManager: APIServiceManager? = null
    var loginObserver: Observer<LoginState>? = null

    companion object {
        @JvmField
        var sInstance: IDVerifyAPI? = IDVerifyAPI()

        @JvmStatic
        fun getInstance(): IDVerifyAPI {
                // destroy clears sInstance, so this recreates it on the next access.
                if (sInstance == null) {
                    sInstance = IDVerifyAPI()
                }
                return sInstance!!
            }

        /**
         * Call fragment for IDVerification
         */
        @JvmStatic
        fun createCallFragment(videoCall: Boolean): Fragment {
            // true gives the RTC call fragment, and false gives the camera fragment used in self
            // service.
            return if (videoCall) RTCFragment() else CameraFragment()
        }
    }

    /**
     * Adds new fragment to Idverify base fragment in stack builds.
     * @param frg fragment
     */
    fun addFragment(frg: Fragment?) {
        // The tag and the back stack name must both stay "RootIDVerify", because exit looks up the
        // root fragment by the name of the first back stack entry.
        fragmentManager!!.beginTransaction().add(containerViewId!!, frg!!, "RootIDVerify")
                .addToBackStack("RootIDVerify")
                .commit()
    }

    /**
     * Appends video files in list with given order and passes them to
     * ScreenRecorderMerger instance for concatenating them.
     * @param files video list which will be appended.
     */

    fun appendVideoFiles(files: List<String?>?) {
        screenRecorder!!.startMerge(files)
    }

    /**
     * Reads the server domains from preferences, calls [APIServiceManager.loginWithApiKey]
     * login method with api key and registers login observer in order to monitor
     * login process.
     * @param videoCall if starting video call.
     */
    fun loginAndConfigure(videoCall: Boolean) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context!!)
        session!!.backendDomain = sp.getString(context!!.getString(R.string.pref_backend_server), null)
        session!!.signallingDomain = sp.getString(context!!.getString(R.string.pref_signalling_server), null)
        session!!.turnDomain = sp.getString(context!!.getString(R.string.pref_turn_server), null)
        session!!.stunDomain = sp.getString(context!!.getString(R.string.pref_stun_server), null)
        session!!.setVideoCall(videoCall)
        session!!.verificationType = VERIFICATION.FRONT
        // A previous observer is removed first, so repeated logins do not stack observers that
        // would each change the session state.
        if (loginObserver != null) {
            Log.d("IDVerifyAPI", "Login Observer not null")
            serviceManager!!.loginState.removeObserver(loginObserver!!)
        }
        loginObserver =
            Observer { loginState: LoginState ->
                if (loginState is LoginState.Loading) {
                    Log.d("IDVerifyAPI", "Login State Loading")
                } else if (loginState is LoginState.Success) {
                    if (videoCall) {
                        // The ready state depends on the videoCall argument captured when this
                        // observer was created, not on the session flag at callback time.
                        session!!.state = IDVerifyState.VIDEO_CALL_READY
                    } else {
                        session!!.state = IDVerifyState.SELF_SERVICE_READY
                    }
                } else if (loginState is LoginState.Error) {
                    Log.e("IDVerifyAPI", "Login State Error")
                    session!!.errorState = IDVerifyFailureCode.AuthFailureError
                }
            }
        // Login is triggered before the observer is attached. LiveData delivers its latest value
        // once the observer becomes active, so a result that arrives first is still seen.
        serviceManager!!.loginWithApiKey(VSession.getInstance()!!.getAIServerAPIKey())
        // The context must be a LifecycleOwner. Observation then stops automatically when that
        // owner is destroyed.
        serviceManager!!.loginState.observe(context as LifecycleOwner, loginObserver!!)
    }

    /**
     * Cleans up face anti-spoofing face upload state.
     */
    fun cleanupFaceAntispoofingFaceUploadState() {
        serviceManager!!.cleanupFaceAntispoofingFaceUploadState()
    }

    /**
     * General confirmation method. Sets the given state on the session.
     * @param state state to be set.
     */
    fun confirmVerification(state: IDVerifyState?) {
        session!!.state = state
    }

    /**
     * Creates new call record in user backend.
     * @param data call record data.
     */
    fun createCallRecord(data: HashMap<String, String>) {
        serviceManager!!.createCallRecord(data)
    }

    /**
     * "Destroy method" referenced to null all the fields.
     */
    fun destroy() {
        Log.d("IDVerifyAPI", "Destroy IDVerifyAPI")
        context = null
        // After this, the instance getter builds a fresh IDVerifyAPI on its next use, while this
        // object stays cleared.
        sInstance = null
        containerViewId = null
        callManager = null
        currentFragment = null
        // The login observer is detached while serviceManager still exists, before
        // APIServiceManager.destroyInstance drops it.
        if (loginObserver != null) {
            serviceManager!!.loginState.removeObserver(
                loginObserver!!
            )
            loginObserver = null
        }
        APIServiceManager.destroyInstance()
        serviceManager = null
        fragmentManager = null
        callback = null
        ocrCallback = null
        nfcCallback = null
        // Each customer singleton is re-initialized before the reference is dropped, so the next
        // session starts from reset data.
        if (identityDoc != null) {
            identityDoc!!.initialize()
            identityDoc = null
        }
        if (customerChip != null) {
            customerChip!!.initialize()
            customerChip = null
        }
        if (customerCard != null) {
            customerCard!!.initialize()
            customerCard = null
        }
        if (customerFace != null) {
            customerFace!!.initialize()
            customerFace = null
        }
        speechManager = null
        screenRecorder = null
        if (permissionManager != null) {
            permissionManager!!.destroy()
            permissionManager = null
        }
        // Speech is released through VSession before the session itself is destroyed at the end.
        VSession.getInstance()!!.speechManager.release()
        if (session != null) {
            session!!.destroy()
            session = null
        }
    }

    /**
     * Emits "Started" event during call operations.
     */
    fun emitStarted() {
        val client = SignallingClient.instance
        // Without a client, a socket or a room id, nothing is emitted.
        if (client != null && client.socket != null) {
            val roomId = client.roomId
            if (roomId != null) {
                client.socket!!.emit("request", "started", roomId)
            }
        }
    }

    /**
     * Removes all fragments and adds the root fragment of the back stack again.
     */
    fun exit() {
        // With an empty back stack, exit does nothing.
        if (fragmentManager!!.backStackEntryCount > 0) {
            val entry = fragmentManager!!.getBackStackEntryAt(0)
            // This finds the root only if the bottom entry's name matches a fragment tag, as
            // addFragment ensures.
            val rootFragment = fragmentManager!!.findFragmentByTag(entry.name)
            Log.d("IDVerifyAPI", " Root fragment : $rootFragment")
            // Every fragment, including the root, is removed in its own commit, and the same root
            // instance is then added back on a new back stack entry.
            for (fragment in fragmentManager!!.fragments) {
                Log.d("IDVerifyAPI", "Fragments remove $fragment")
                fragmentManager!!.beginTransaction().remove(fragment).commit()
            }
            assert(rootFragment != null)
            fragmentManager!!.beginTransaction()
                .add(containerViewId!!, rootFragment!!, "RootIDVerify")
                .addToBackStack("RootIDVerify")
                .commit()
        }
    }

    /**
     * Closes video call for rtc and camera.
     * Hangs up a started call, resets the call manager and disposes video resources.
     */
    fun exitCall() {
        val callManager = callManager!!
        // Hangup is attempted only for a started call, but video is disabled and resources are
        // disposed in every case.
        if (callManager.session!!.isCallStarted) callManager.hangupAndExit()
        callManager.disableVideo()
        // The restart state is set through the manager's session before that reference is cleared
        // on the next line.
        callManager.session!!.state = IDVerifyState.RESTART_VERIFICATION
        callManager.session = null
        callManager.context = null
        callManager.localView?.release()
        callManager.remoteView?.release()
        callManager.videoSource.dispose()
        callManager.peerConnectionFactory.dispose()
        callManager.cameraCapturer.dispose()
    }

    /**
     * sets session as restart verification.
     */
    fun exitSelfService() {
        session!!.state = IDVerifyState.RESTART_VERIFICATION
    }

    /**
     * Calls [IDVerifyState.EYE_CLOSE]
     */
    fun eyeCloseDetect() {
        session!!.nextState = IDVerifyState.EYE_CLOSE
    }

    /**
     * Calls [IDVerifyState.EYE_CLOSE_INTERVAL]
     */
    fun eyeCloseIntervalDetect() {
        session!!.nextState = IDVerifyState.EYE_CLOSE_INTERVAL
    }

    /**
     * Calls [IDVerifyState.FACE_LEFT]
     */
    fun faceLeftDetect() {
        session!!.nextState = IDVerifyState.FACE_LEFT
    }

    /**
     * Calls [IDVerifyState.FACE_RIGHT]
     */
    fun faceRightDetect() {
        session!!.nextState = IDVerifyState.FACE_RIGHT
    }

    /**
     * Calls [IDVerifyState.FACE_UP]
     */
    fun faceUpDetect() {
        session!!.nextState = IDVerifyState.FACE_UP
    }

    /**
     * Fake check of forgeries during identity document detection.
     */
    fun fakeCheck() {
        // The holo step applies only to Turkish ID cards ("I", "TUR") in self service. Every other
        // case goes straight to the plain fake check.
        if (session!!.idType == "I" && session!!.idNation == "TUR" && !session!!.isVideoCall) {
            // Without holo detection, the state is set directly so observers fire now. Otherwise,
            // card data is reset and the camera returns to card detection before the holo check is
            // set as the next state.
            if (customerCard!!.holoDetectionType == HoloDetectionType.NO_HOLO) {
                session!!.state = IDVerifyState.ID_FAKE_HOLO_CHECK
            } else {
                customerCard!!.initialize()
                session!!.verificationType = VERIFICATION.DETECT_FRONT
                session!!.nextState = IDVerifyState.ID_FAKE_HOLO_CHECK
                session!!.selectedModel = "CARD DETECTION"
                (currentFragment as CameraFragment).setAnalyzer("CARD DETECTION")
            }
        } else {
            session!!.nextState = IDVerifyState.ID_FAKE_CHECK
        }
    }

    /**
     * Live data object to hold the data received from the web request.
     * @return all faces upload state.
     */
    fun getAllFacesUploadState(): LiveData<AllFacesUploadState> {
        return serviceManager!!.faceAllFacesUploadState
    }

    /**
     * Live data object to hold the data received from the web request.
     * @return antispoofing faces upload state.
     */
    fun getAntispoofingFaceUploadState(): LiveData<AntispoofingFacesUploadState> {
        return serviceManager!!.faceAntispoofingFaceUploadState
    }

    /**
     * Returns failure message for identity document verification.
     * @return failure message.
     */
    fun getFailureMsg(): String? {
        return session!!.failureMsg
    }

    /**
     * Live data object to hold the data received from the web request.
     * @return login state.
     */
    val loginState: LiveData<LoginState>
        get() = serviceManager!!.loginState

    /**
     * Returns screen record file path .
     * @return screen record file path.
     */
    val screenRecordFilePath: String?
        get() = session!!.screenRecordFilePath

    /**
     * Live data object to hold the data received from the web request.
     * @return secure data state.
     */
    val secureDataState: LiveData<SecureDataState>
        get() = serviceManager!!.secureDataState

    /**
     * Returns the camera facing of the video call manager.
     * @return current camera facing state.
     */
    val vCCameraFacing: Int
        get() = VideoCallManager.instance!!.cameraFacing

    /**
     * Handles failure states.
     * @param errorCode failure error code
     * @param showMessage whether the message is shown
     */
    fun handleFail(errorCode: IDVerifyFailureCode, showMessage: Boolean) {
        when (errorCode) {
            // Connection-type errors only play speech and build no retry fragment.
            IDVerifyFailureCode.AuthFailureError, IDVerifyFailureCode.ServerError, IDVerifyFailureCode.NetworkError, IDVerifyFailureCode.ParseError, IDVerifyFailureCode.CertificationError -> {
                // This blocks the calling thread for one second before speaking. An interrupt is
                // only logged, and the speech still starts.
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    Log.e("IDVerifyAPI", "Thread Sleep " + e.localizedMessage)
                }
                speechManager!!.startSpeak(R.raw.stt_connection_error, R.string.stt_connection_error_off)
            }
            // NFC-related failures and TimeoutError use replaceRetryFragment, so the container
            // content is always replaced, even during a video call.
            IDVerifyFailureCode.NFCUndefined -> replaceRetryFragment(
                IDVerifyState.NFC_VERIFIED,
                R.string.stt_nfc_undefined,
                R.raw.stt_nfc_undefined,
                showMessage,
                R.string.stt_nfc_undefined_off
            )
            IDVerifyFailureCode.NFCKeysFailure -> replaceRetryFragment(
                IDVerifyState.IDVERIFY_READY,
                R.string.stt_nfc_timeout,
                R.raw.stt_nfc_timeout,
                showMessage,
                R.string.stt_nfc_timeout_off
            )
            IDVerifyFailureCode.NFCTimeout -> replaceRetryFragment(
                IDVerifyState.NFC_RETRY,
                R.string.stt_nfc_timeout,
                R.raw.stt_nfc_timeout,
                showMessage,
                R.string.stt_nfc_timeout_off
            )
            // Face failures are ignored during a video call that has not started yet. Self service
            // and started calls get the face retry screen.
            IDVerifyFailureCode.EyeCloseCheckFailure, IDVerifyFailureCode.RightEyeCloseCheckFailure, IDVerifyFailureCode.LeftEyeCloseCheckFailure, IDVerifyFailureCode.SmilingCheckFailure, IDVerifyFailureCode.faceNotFound, IDVerifyFailureCode.EyeOpenCheckFailure, IDVerifyFailureCode.FaceAngleFailure -> if (!(session!!.isVideoCall && !session!!.isCallStarted)) {
                showRetryFragment(
                    IDVerifyState.FACE_RETRY,
                    R.string.stt_face_check_failed,
                    R.raw.stt_face_check_failed,
                    showMessage,
                    R.string.stt_face_check_failed_off
                )
            }
            // Blur failures reuse the text recognition timeout strings but play a dedicated blur
            // sound.
            IDVerifyFailureCode.PassiveBlurCheckFailure -> if (!(session!!.isVideoCall && !session!!.isCallStarted)) {
                showRetryFragment(
                    IDVerifyState.FACE_RETRY,
                    R.string.stt_text_recognition_timeout,
                    R.raw.stt_txt_passive_liveness_blur_failure,
                    showMessage,
                    R.string.stt_text_recognition_timeout_off
                )
            }
            IDVerifyFailureCode.IDTextRecognitionTimeout -> showRetryFragment(
                IDVerifyState.IDVERIFY_READY,
                R.string.stt_text_recognition_timeout,
                R.raw.stt_text_recognition_timeout,
                showMessage,
                R.string.stt_text_recognition_timeout_off
            )
            IDVerifyFailureCode.FakeIDCheckFailure -> showRetryFragment(
                IDVerifyState.IDVERIFY_READY,
                R.string.stt_id_check_failure,
                R.raw.stt_id_check_failure,
                showMessage,
                R.string.stt_id_check_failure_off
            )
            IDVerifyFailureCode.NoConnectionError -> showRetryFragment(
                IDVerifyState.RESTART_VERIFICATION,
                R.string.stt_connection_error,
                R.raw.stt_connection_error,
                showMessage,
                R.string.stt_connection_error_off
            )
            IDVerifyFailureCode.TimeoutError -> replaceRetryFragment(
                IDVerifyState.NFC_VERIFIED,
                R.string.stt_connection_error,
                R.raw.stt_connection_error,
                showMessage,
                R.string.stt_connection_error_off
            )
            IDVerifyFailureCode.TxtBackFail -> showRetryFragment(
                IDVerifyState.IDVERIFY_READY,
                R.string.stt_txt_back_fail,
                R.raw.stt_txt_back_fail,
                showMessage,
                R.string.stt_txt_back_fail_off
            )
            IDVerifyFailureCode.IDConnectionError -> showRetryFragment(
                IDVerifyState.ID_RETRY,
                R.string.stt_connection_error,
                R.raw.stt_connection_error,
                showMessage,
                R.string.stt_connection_error_off
            )
            IDVerifyFailureCode.NFCConnectionError -> replaceRetryFragment(
                IDVerifyState.NFC_RETRY,
                R.string.stt_connection_error,
                R.raw.stt_connection_error,
                showMessage,
                R.string.stt_connection_error_off
            )
            IDVerifyFailureCode.FaceConnectionError -> showRetryFragment(
                IDVerifyState.FACE_RETRY,
                R.string.stt_connection_error,
                R.raw.stt_connection_error,
                showMessage,
                R.string.stt_connection_error_off
            )
            // Any pending forced hangup is cancelled before the connection error is spoken, so the
            // call is not torn down meanwhile. This requires callManager and its handler and task
            // to be set.
            IDVerifyFailureCode.CallConnectionError -> {
                val callManager = callManager
                Log.d("m", "stopForceHangup ")
                callManager!!.handler!!.removeCallbacks(callManager.forceHangupTask!!)
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    Log.e("IDVerifyAPI", "Thread Sleep " + e.localizedMessage)
                }
                speechManager!!.startSpeak(R.raw.stt_connection_error, R.string.stt_connection_error_off)
            }
            else -> {}
        }
    }

    /**
     * Calls [VideoCallManager.hangupOnUiThread]
     */
    fun hangupCall() {
        callManager!!.hangupOnUiThread()
    }

    /**
     * Initialisation method for session, customer data, speech manager, screen recorder and camera checks.
     * Requests run time permissions with [PermissionManager.getRuntimePermissions] if needed.
     * @param context activity context
     * @param containerViewId container view id
     * @param fragmentManager fragment manager
     */
    fun init(context: Context, containerViewId: Int, fragmentManager: FragmentManager) {
        // init runs only while context is null, that is, on first use or after destroy. Later
        // calls with a new activity are ignored, and reinitialize only swaps the context.
        if (this.context == null) {
            this.context = context
            this.containerViewId = containerViewId
            this.fragmentManager = fragmentManager
            serviceManager = APIServiceManager.getInstance(context)
            permissionManager = PermissionManager.getInstance()
            permissionManager!!.init(context)
            if (permissionManager!!.allPermissionsGranted()) {
                Log.d("IDVerifyAPI", "permissions granted")
            } else {
                Log.d("IDVerifyAPI", "permissions requested")
                // init does not wait for the permission result and carries on with setup.
                permissionManager!!.getRuntimePermissions()
            }
            // Only the first interface the context implements is registered, so an activity
            // implementing several gets only the highest one.
            if (context is IDVerifyCallback) {
                this.callback = context
            } else if (context is IDVerifyOCR) {
                this.ocrCallback = context
            } else if (context is IDVerifyNFC) {
                this.nfcCallback = context
            }
            // These registrations are what route session state and failure changes into
            // propertyChange.
            VSession.getInstance()!!.addFailureObserver(this)
            VSession.getInstance()!!.addStateObserver(this)
            session = VSession.getInstance()
            session!!.init(context)
            identityDoc = CustomerIdentityDoc.getInstance()
            customerChip = CustomerChip.getInstance()
            customerCard = CustomerCard.getInstance()
            customerFace = CustomerFace.getInstance()
            LogTxn.getInstance()!!.init(context)
            callManager = VideoCallManager.instance
            // Double-checked creation of the shared speech manager
            speechManager = SpeechManager.getInstance(context.applicationContext)
            VSession.getInstance()!!.speechManager = speechManager
            // A context that is not a ScreenRecordListener fails the cast. The exception is caught
            // and screenRecorder stays null, so the recording methods that use it would then
            // throw.
            try {
                val listener = context as ScreenRecordListener
                screenRecorder = ScreenRecordMerger(context, listener)
            } catch (e: Exception) {
                Log.d("IDVerifyAPI", "Screen Recorder not found")
            }
            Log.d(
                "IDVerifyAPI",
                "Screen Aspect Ratio " + Resources.getSystem().displayMetrics.widthPixels.toString() + ":" + Resources.getSystem().displayMetrics.heightPixels.toString() + " => "
                        + Resources.getSystem().displayMetrics.heightPixels.toFloat() / Resources.getSystem().displayMetrics.widthPixels.toFloat() + " " + ScreenUtils.getScreenHeightRatio(
                    this.context
                )
            )
            val camera2Device = Camera2Device(context)
            try {
                camera2Device.getCameraCharacteristics()
                Log.d("IDVerifyAPI", "Selected back camera " + camera2Device.selectBackCamera().toString())
                Log.d("IDVerifyAPI", "Selected front camera " + camera2Device.selectFrontCamera().toString())
                // The device is marked unsupported if either the back or the front camera lacks
                // the required resolution. A camera access failure gives the same result.
                if (!camera2Device.isResolutionSupportedByCamera(camera2Device.selectBackCamera()) || !camera2Device.isResolutionSupportedByCamera(
                        camera2Device.selectFrontCamera()
                    )
                ) {
                    session!!.errorState = IDVerifyFailureCode.DeviceNotSupported
                }
            } catch (e: CameraAccessException) {
                Log.e("IDVerifyAPI", "Camera Access " + e.localizedMessage)
                session!!.errorState = IDVerifyFailureCode.DeviceNotSupported
            }
        }
    }

    /**
     * @return camera close nfc value
     */
    val isCameraCloseNFC: Boolean
        get() = session!!.isCameraCloseNFC

    /**
     * Calls [IDVerifyState.LEFTEYE_CLOSE]
     */
    fun leftEyeCloseDetect() {
        session!!.nextState = IDVerifyState.LEFTEYE_CLOSE
    }

    /**
     * Calls [APIServiceManager.loginWithApiKey]
     * @param apiKey login api key.
     */
    fun loginWithApiKey(apiKey: String) {
        serviceManager!!.loginWithApiKey(apiKey)
    }

    /**
     * Calls [APIServiceManager.loginWithCredentials]
     * @param username to be login.
     * @param password to be login.
     */
    fun loginWithCredentials(username: String, password: String) {
        serviceManager!!.loginWithCredentials(username, password)
    }

    /**
     * Replaces the content with a call fragment whose next state is [IDVerifyState.FACE_READY].
     */
    fun pauseForFace() {
        session!!.selectedModel = "Video Call Retry"
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.FACE_READY.name)
        frg.setArguments(args)
        // These pause methods replace the container content instead of adding to it, and nothing
        // goes on the back stack.
        fragmentManager!!.beginTransaction()
            .replace(containerViewId!!, frg, if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Replaces the content with a call fragment whose next state is [IDVerifyState.NFC_READY].
     */
    fun pauseForNFC() {
        session!!.selectedModel = "Video Call Retry"
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.NFC_READY.name)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .replace(containerViewId!!, frg, if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Implemented for the changes about identity document verification, face detection, nfc-reader.
     * Normal flow of operation is handled in this method.
     * @param event property change event containing all changes.
     *
     * @see IDVerifyCallback class for detailed information.
     */
    override fun propertyChange(event: PropertyChangeEvent) {
        Log.d("IDVerifyAPI", "Property Change " + event.propertyName + " " + event.newValue + " " + event.oldValue)
        // Any property name other than "stateListener" is treated as a failure event. In the
        // FAILURE branch, newValue is then cast to IDVerifyFailureCode, which throws
        // ClassCastException if it is any other type.
        val idVerifyState = if (event.propertyName == "stateListener") {
            event.newValue as IDVerifyState
        } else {
            IDVerifyState.FAILURE
        }
        when (idVerifyState) {
            // Branches that call callback!! directly assume an IDVerifyCallback host. With only an
            // OCR or NFC host registered, they throw NullPointerException.
            IDVerifyState.SELF_SERVICE_READY -> callback!!.selfServiceReady()
            IDVerifyState.VIDEO_CALL_READY -> callback!!.videoCallReady()
            // When more than one listener is set, callback takes priority over ocrCallback, and
            // ocrCallback over nfcCallback. init assigns only one of them, but setIDVerifyCallback
            // can add callback later.
            IDVerifyState.ID_RETRY -> {
                if (callback != null) callback!!.idRetry() else if (ocrCallback != null) ocrCallback!!.idRetry()
            }
            IDVerifyState.FRONT -> {
                if (callback != null) callback!!.idFrontCompleted() else if (ocrCallback != null) ocrCallback!!.idFrontCompleted()
            }
            IDVerifyState.IDDOC_COMPLETED -> {
                if (callback != null) callback!!.idDocCompleted() else if (ocrCallback != null) ocrCallback!!.idDocCompleted()
            }
            IDVerifyState.IDDOC_VERIFIED -> {
                if (callback != null) callback!!.idDocVerified() else if (ocrCallback != null) ocrCallback!!.idDocVerified()
            }
            IDVerifyState.NFC_READY -> callback!!.nfcReady()
            IDVerifyState.NFC_RETRY -> {
                if (callback != null) callback!!.nfcRetry() else if (nfcCallback != null) nfcCallback!!.nfcRetry()
            }
            IDVerifyState.NFC_COMPLETED -> {
                if (callback != null) callback!!.nfcCompleted() else if (nfcCallback != null) nfcCallback!!.nfcCompleted()
            }
            IDVerifyState.NFC_VERIFIED -> {
                if (callback != null) callback!!.nfcVerified() else if (nfcCallback != null) nfcCallback!!.nfcVerified()
            }
            IDVerifyState.FACE_READY -> callback!!.faceReady()
            IDVerifyState.FACE_RETRY -> callback!!.faceRetry()
            IDVerifyState.FACE_DETECTED -> callback!!.faceDetected()
            IDVerifyState.SMILE_DETECTED -> callback!!.smileDetected()
            IDVerifyState.EYE_CLOSE -> callback!!.eyeCloseDetected()
            IDVerifyState.EYE_CLOSE_INTERVAL, IDVerifyState.EYE_OPEN_INTERVAL -> callback!!.eyeCloseIntervalDetected()
            IDVerifyState.RIGHTEYE_CLOSE -> callback!!.rightEyeCloseDetected()
            IDVerifyState.LEFTEYE_CLOSE -> callback!!.leftEyeCloseDetected()
            IDVerifyState.FACE_LEFT -> callback!!.faceLeftDetected()
            IDVerifyState.FACE_RIGHT -> callback!!.faceRightDetected()
            IDVerifyState.FACE_UP -> callback!!.faceUpDetected()
            IDVerifyState.FACE_COMPLETED -> callback!!.faceCompleted()
            IDVerifyState.FACE_STORE_COMPLETED -> callback!!.faceStoreCompleted()
            IDVerifyState.IDTYPE_CHECK -> callback!!.idTypeVerified()
            IDVerifyState.ID_FAKE_CHECK, IDVerifyState.ID_FAKE_HOLO_CHECK -> callback!!.fakeChecked()
            // The RTCFragment is added on top of whatever is in the container, not swapped in, and
            // it is not placed on the back stack.
            IDVerifyState.CALL_START -> {
                callback!!.callStarted()
                val frg = RTCFragment()
                val args = BundleFactory.createBundle("selected_model", "Video Call Start")
                args.putString("nextState", IDVerifyState.IDVERIFY_READY.name)
                frg.arguments = args
                fragmentManager!!.beginTransaction().add(containerViewId!!, frg, "RTCFragment")
                    .commitAllowingStateLoss()
            }
            IDVerifyState.CALL_WAIT -> callback!!.callWait()
            IDVerifyState.RETRY_TEXT_VERIFICATION -> {
                if (callback != null) callback!!.retryTextVerification() else if (ocrCallback != null) ocrCallback!!.retryTextVerification()
            }
            IDVerifyState.RETRY_NFC_VERIFICATION -> {
                if (callback != null) callback!!.retryNFCVerification() else if (nfcCallback != null) nfcCallback!!.retryNFCVerification()
            }
            IDVerifyState.RETRY_FACE_VERIFICATION -> callback!!.retryFaceVerification()
            IDVerifyState.RESTART_HANGEDUPCALL -> reStartVideoCall()
            IDVerifyState.FACE_VERIFIED -> callback!!.faceVerified()
            IDVerifyState.RESOLUTION_CHANGED -> callback!!.resolutionChanged()
            // Restart is reported to exactly one listener, using the same callback, OCR, NFC
            // priority as the other shared states.
            IDVerifyState.RESTART_VERIFICATION -> if (callback != null) callback!!.restartVerification() else if (ocrCallback != null) ocrCallback!!.stopIDVerify() else if (nfcCallback != null) nfcCallback!!.stopIDVerify()
            // In a video call only callback is notified. Self service falls through the three
            // listeners in priority order, and nothing happens if none is set.
            IDVerifyState.IDVERIFY_READY -> if (session!!.isVideoCall) {
                callback!!.idVerifyReady()
            } else {
                if (callback != null) {
                    callback!!.idSelfVerifyReady()
                } else if (ocrCallback != null) {
                    ocrCallback!!.idSelfVerifyReady()
                } else if (nfcCallback != null) {
                    nfcCallback!!.idSelfVerifyReady()
                }
            }
            IDVerifyState.FORCE_HANGUP -> callback!!.forceHangup()
            IDVerifyState.HANGUP_LOCAL -> callback!!.localHangedUp()
            IDVerifyState.HANGUP_REMOTE -> callback!!.remoteHangedUp()
            IDVerifyState.AGENT_REQUEST -> callback!!.agentRequest(session!!.stateData)
            IDVerifyState.CARD_FRONT_DETECT -> {
                if (callback != null) callback!!.cardFrontDetected() else if (ocrCallback != null) ocrCallback!!.cardFrontDetected()
            }
            IDVerifyState.CARD_BACK_DETECT -> {
                if (callback != null) callback!!.cardBackDetected() else if (ocrCallback != null) ocrCallback!!.cardBackDetected()
            }
            IDVerifyState.CARD_HOLO_DETECT -> {
                if (callback != null) callback!!.cardHoloDetected() else if (ocrCallback != null) ocrCallback!!.cardHoloDetected()
            }
            IDVerifyState.MRZ -> {
                session!!.verificationType = VERIFICATION.FRONT
                // Documents whose type reads "I<TD2" go on to front card detection. Every other
                // type goes to back detection.
                session!!.nextState =
                    if (identityDoc!!.idDocumentType == "I<TD2") IDVerifyState.CARD_FRONT_DETECT else IDVerifyState.CARD_BACK_DETECT
                session!!.selectedModel = "ID_DETECTION"
                // In a video call, the running call is stopped and replaced by an IdCardDetector,
                // and all six call buttons are hidden. Otherwise only the camera analyzer is
                // switched. Either way, currentFragment must be the matching fragment type.
                if (session!!.isVideoCall) {
                    val rtcFragment = currentFragment as RTCFragment
                    rtcFragment.callController!!.stopFrameProcessor()
                    rtcFragment.callController!!.callTitle = "ID_DETECTION"
                    rtcFragment.callController!!.setFrameProcessor(IdCardDetector(rtcFragment.requireActivity()))
                    rtcFragment.setButtonsVisible(false, false, false, false, false, false)
                } else {
                    val cameraFragment = currentFragment as CameraFragment
                    cameraFragment.setAnalyzer("ID_DETECTION")
                }
            }
            IDVerifyState.FAILURE -> {
                // newValue here is the failure code itself, not a state, and the same empty
                // message string goes to whichever listener is present.
                val idVerifyCode = event.newValue as IDVerifyFailureCode
                if (callback != null) callback!!.onFailure(
                    idVerifyState,
                    idVerifyCode,
                    ""
                ) else if (ocrCallback != null) ocrCallback!!.onFailure(
                    idVerifyState,
                    idVerifyCode,
                    ""
                ) else if (nfcCallback != null) nfcCallback!!.onFailure(
                    idVerifyState,
                    idVerifyCode,
                    ""
                )
            }
            else -> {}
        }
    }

    /**
     * Restart video chat for destroyed call state.
     */
    fun reStartVideoCall() {
        session!!.setVideoCall(true)
        val frg: Fragment = RTCFragment()
        val args = BundleFactory.createBundle("selected_model", "Video Call")
        args.putString("nextState", IDVerifyState.IDVERIFY_READY.name)
        frg.arguments = args
        fragmentManager!!.beginTransaction().add(containerViewId!!, frg, "RTCFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Reinitializes context for the whole API.
     * Data [context] will be reset to new context.
     * @param context Activity context.
     */
    fun reinitialize(context: Context?) {
        this.context = context
    }

    /**
     * Replaces the content with given fragment.
     * @param frg fragment will be replaced.
     */
    fun replaceFragment(frg: Fragment?) {
        // The back stack entry has no name, so exit cannot find it as the root.
        // commitAllowingStateLoss allows committing after state is saved, at the cost of losing
        // the transaction if the activity is recreated.
        fragmentManager!!.beginTransaction()
            .replace(containerViewId!!, frg!!, null)
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * Restarts video chat when call is destroyed status.
     */
    fun restartVideoChat() {
        session!!.setVideoCall(true)
        val frg: Fragment = RTCFragment()
        val args = BundleFactory.createBundle("selected_model", "Video Chat")
        args.putString("nextState", IDVerifyState.NFC_VERIFIED.name)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction().add(containerViewId!!, frg, "RTCFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Adds a call fragment for retrying face verification.
     */
    fun retryFaceVerification() {
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.FACE_RETRY.name)
        args.putInt("messageHandle", R.string.stt_video_call_retry)
        args.putInt("speechHandle", R.raw.stt_video_call_retry)
        args.putInt("soundOffHandle", R.string.stt_video_call_retry_off)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .add(containerViewId!!, frg, if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Adds a call fragment for retrying nfc verification.
     */
    fun retryNFCVerification() {
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.NFC_RETRY.name)
        args.putInt("messageHandle", R.string.stt_video_call_retry)
        args.putInt("speechHandle", R.raw.stt_video_call_retry)
        args.putInt("soundOffHandle", R.string.stt_video_call_retry_off)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .add(containerViewId!!, frg, if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Adds a call fragment for retrying text verification.
     */
    fun retryTextVerification() {
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.ID_RETRY.name)
        args.putInt("messageHandle", R.string.stt_video_call_retry)
        args.putInt("speechHandle", R.raw.stt_video_call_retry)
        args.putInt("soundOffHandle", R.string.stt_video_call_retry_off)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .add(containerViewId!!, frg, if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Method for listening process failures.
     * @param state retry verification state.
     *
     * @see VERIFICATION description.
     */
    fun retryVerification(state: IDVerifyState?) {
        session!!.state = state
    }

    /**
     * Calls [IDVerifyState.RIGHTEYE_CLOSE]
     */
    fun rightEyeCloseDetect() {
        session!!.nextState = IDVerifyState.RIGHTEYE_CLOSE
    }

    /**
     * Adds actions that are randomly selected from binding and union classes.
     * @param unionFaceActions selected face actions.
     * @param bindingFaceActions selected face binding actions
     * @param actionCount total number of actions
     * @return -1 for a negative action count, otherwise 0.
     */
    fun selectRandomFaceAction(
        unionFaceActions: List<FaceAction>, bindingFaceActions: List<FaceAction>?,
        actionCount: Int
    ): Int {
        // A negative count returns -1 before CustomerFace is touched. Otherwise a new manager
        // replaces any previous one.
        if (actionCount < 0) return -1
        val customerFace = CustomerFace.getInstance()
        customerFace!!.faceActionManager =
            FaceActionManager(unionFaceActions, bindingFaceActions, actionCount)
        val faceActionManager = customerFace.faceActionManager
        // If the manager holds no actions, for example when the count is 0, the face step
        // completes at once and no coroutine starts.
        if (faceActionManager!!.faceActions.isEmpty()) {
            getInstance().setFaceCompleted()
        } else {
            // Actions run on the main dispatcher in a scope that is not tied to any lifecycle.
            CoroutineScope(Dispatchers.Main).launch { FaceActionCoroutine(faceActionManager) }
        }
        return 0
    }

    /**
     * Sends log data to user backend through API.
     * @param obj log activity
     */
    fun sendLogData(obj: LogActivity) {
        serviceManager!!.sendLogData(obj)
    }

    /**
     * Sends secure socket data through API.
     */
    fun sendSecureData(path: String, reqData: Map<String, Any>) {
        serviceManager!!.sendSecureData(path, reqData)
    }

    /**
     * @param aiServerAPIKey ai server api key.
     */
    fun setAIServerAPIKey(aiServerAPIKey: String?) {
        session!!.setAIServerAPIKey(aiServerAPIKey)
    }

    /**
     * @param agentFullScreenSelected call agent full screen selected.
     */
    fun setAgentFullScreen(agentFullScreenSelected: Boolean) {
        session!!.setAgentFullSecreenSelected(agentFullScreenSelected)
    }

    /**
     * BarcodeReader feature initialization.
     * @param barcodeReader reader flag.
     */
    fun setBarcodeReader(barcodeReader: Boolean) {
        session!!.isReadBarcode = barcodeReader
    }

    /**
     * Sets whether the backoffice is integrated.
     */
    fun setBackofficeIntegrated(backofficeIntegrated: Boolean) {
        VSession.getInstance()!!.isBackofficeIntegrated = backofficeIntegrated
    }

    /**
     * @param waitTimeout in call state idverify can be waiting some time, if timeout occurs it would
     * terminate waiting
     */
    fun setCallWaitTimeout(waitTimeout: Int) {
        session!!.callWaitTimeout = waitTimeout
    }

    /**
     * Property used for setting NFC reading
     * on camera close.
     * @param cameraCloseNFC camera close nfc.
     */
    fun setCameraCloseNFC(cameraCloseNFC: Boolean) {
        session!!.isCameraCloseNFC = cameraCloseNFC
    }

    /**
     * Set certificate given from input.
     * @param certificate base64 encoded certificate pair.
     */
    fun setCertificate(certificate: String?) {
        session!!.addCertificate(certificate)
    }

    /**
     * Sets the server url preference settings.
     * [PreferenceManager.getDefaultSharedPreferences] for default preference info.
     * @param backendServer backend server url.
     * @param turnServer turn server url.
     * @param stunServer stun server url.
     * @param signallingServer signalling server url.
     */
    fun setDomain(backendServer: String, turnServer: String, stunServer: String, signallingServer: String) {
        val backendUrl = "https://$backendServer/"
        val signallingUrl = "https://$signallingServer"
        // context!! requires init to have run. loginAndConfigure reads these four preferences back
        // by the same keys.
        FaceDetectorUtils.saveStringPreference(context!!, R.string.pref_backend_server, backendUrl)
        FaceDetectorUtils.saveStringPreference(context!!, R.string.pref_signalling_server, signallingUrl)
        FaceDetectorUtils.saveStringPreference(context!!, R.string.pref_turn_server, turnServer)
        FaceDetectorUtils.saveStringPreference(context!!, R.string.pref_stun_server, stunServer)
        val sp = PreferenceManager.getDefaultSharedPreferences(context!!)
        Log.d(
            "IDVerifyAPI",
            "Backend Server " + sp.getString(context!!.getString(R.string.pref_backend_server), null)
        )
        Log.d(
            "IDVerifyAPI",
            "Signalling Server " + sp.getString(context!!.getString(R.string.pref_signalling_server), null)
        )
    }

    /**
     * Setter method for property used for detecting eye close process.
     * @param eyeCloseCalibration Value between 0.0-1.0
     */
    fun setEyeCloseCalibration(eyeCloseCalibration: Double) {
        // Out-of-range input is not clamped but replaced by 0.3. For example, 1.2 becomes 0.3
        // while 0.9 stays 0.9. The bounds 0.0 and 1.0 themselves are accepted.
        session!!.eyeCloseCalibration =
            if (eyeCloseCalibration > 1.0 || eyeCloseCalibration < 0.0) 0.3 else eyeCloseCalibration
    }

    /**
     * Setting the maximum time for detecting eye closing [IDVerifyState.EYE_CLOSE_INTERVAL]
     * process. This value should be between 1 and 10.
     * @param eyeCloseMaxTime time value in seconds.
     */
    fun setEyeCloseMaxTime(eyeCloseMaxTime: Int) {
        // Clamped to between 1 and 10 seconds, so 0 becomes 1 and 15 becomes 10.
        session!!.eyeCloseMaxTime = Math.min(Math.max(eyeCloseMaxTime, 1), 10)
    }

    /**
     * Sets the angle calibration for accepting face angle value.
     * The value is kept between 0 and 10.
     * @param faceAngleCalibration degree value.
     */
    fun setFaceAngleCalibration(faceAngleCalibration: Int) {
        // Clamped to between 0 and 10, so -5 becomes 0 and 20 becomes 10.
        session!!.faceAngleCalibration = Math.min(Math.max(faceAngleCalibration, 0), 10)
    }

    /**
     * Method that sets the face animation.
     * @param faceAnimation face animation flag.
     */
    fun setFaceAnimation(faceAnimation: Boolean) {
        CustomerFace.getInstance().isFaceAnimationEnabled = faceAnimation
    }

    /**
     * Enables passive antispoofing process.
     * @param isAntispoofingEnabled antispoofing enabled flag.
     */
    fun setFaceAntispoofing(isAntispoofingEnabled: Boolean) {
        VSession.getInstance()!!.isAntispoofingEnabled = isAntispoofingEnabled
    }

    /**
     * Sets whether to capture face areas or not.
     * @param faceCapture capture flag
     */
    fun setFaceCapture(faceCapture: Boolean) {
        customerFace!!.setFaceCapture(faceCapture)
    }

    /**
     * Triggers [IDVerifyState.FACE_COMPLETED] and sets the verification type to finish.
     */
    fun setFaceCompleted() {
        session!!.nextState = IDVerifyState.FACE_COMPLETED
        session!!.verificationType = VERIFICATION.FINISH
    }

    /**
     * @param faceDetectTimeout face detect timeout in seconds, kept between 3 and 30
     */
    fun setFaceDetectTimeout(faceDetectTimeout: Int) {
        // The input is clamped to 3 to 30 seconds and then converted to milliseconds. For example,
        // 2 becomes 3000, 10 becomes 10000 and 45 becomes 30000.
        session!!.faceDetectTimeout = Math.min(Math.max(faceDetectTimeout, 3), 30) * 1000
    }

    /**
     * @param faceEyeSmileAngleTimeout face eye smile angle timeout in seconds, kept between 3 and 30
     */
    fun setFaceEyeSmileAngleTimeout(faceEyeSmileAngleTimeout: Int) {
        // Same clamping and conversion as the face detect timeout, so 0 becomes 3000 and 31
        // becomes 30000.
        session!!.faceEyeSmileAngleTimeout = Math.min(Math.max(faceEyeSmileAngleTimeout, 3), 30) * 1000
    }

    /**
     * @param angleCount face overlay angle count
     */
    fun setFaceOverlayAngleCount(angleCount: Int) {
        VSession.getInstance()!!.faceOverlayAngleCount = angleCount
    }

    /**
     * Sets the verification type.
     * @param verification select id card phase.
     *
     * @see VERIFICATION definition for details.
     */
    fun setFrontIdVerification(verification: VERIFICATION?) {
        session!!.verificationType = verification
    }

    /**
     * Hash checking of requests between backoffice and AI server.
     * @param hashCheck hash value.
     */
    fun setHashCheck(hashCheck: Boolean) {
        session!!.setHashCheck(hashCheck)
    }

    /**
     * Sets ICE host usage.
     * @param iceHost host flag.
     */
    fun setHostRelay(iceHost: Boolean) {
        session!!.setIceHost(iceHost)
    }

    /**
     * Sets ICE relay usage.
     * @param iceRelay relay transport policy flag.
     */
    fun setICRelay(iceRelay: Boolean) {
        session!!.setIceRelay(iceRelay)
    }

    /**
     * Register callback class for listening property changes.
     * @param callback callback class inheriting from IDVerifyCallback.
     * @see IDVerifyCallback documentation.
     */
    fun setIDVerifyCallback(callback: IDVerifyCallback?) {
        this.callback = callback
    }

    /**
     * @param iceCheckingTimeout ICE candidates checking state waiting timeout
     */
    fun setIceCheckingTimeout(iceCheckingTimeout: Int) {
        session!!.iceCheckingTimeout = iceCheckingTimeout
    }

    /**
     * Sets the calibration for passive liveness.
     * Value is kept between 0 and 10.
     * @param value calibration value
     */
    fun setLivenessCalibration(value: Int) {
        // Clamped to between 0 and 10, so 12 becomes 10.
        session!!.livenessCalibration = Math.min(Math.max(value, 0), 10)
    }

    /**
     * Sets the Media Server addition into ICE credentials.
     * @param mediaServer media server mode select.
     */
    fun setMediaServer(mediaServer: Boolean) {
        session!!.setMediaServer(mediaServer)
    }

    /**
     * NFCToastMessages default verbose mode.
     * @param nfcToastMessages error enabled verbose mode.
     */
    fun setNFCToastMessages(nfcToastMessages: Boolean) {
        customerChip!!.setNfcToastMessages(nfcToastMessages)
    }

    /**
     * OCR check size of buffered checking method.
     * @param ocrCheckSize value kept between 20 and 50.
     */
    fun setOCRCheckSize(ocrCheckSize: Int) {
        // Clamped to between 20 and 50, so 5 becomes 20 and 80 becomes 50.
        session!!.ocrCheckSize = Math.min(Math.max(ocrCheckSize, 20), 50)
    }

    /**
     * OCRFrontReader with mrz value.
     * @param frontReader reader flag.
     */
    fun setOCRFrontReader(frontReader: Boolean) {
        session!!.isReadFrontOCR = frontReader
    }

    /**
     * @param ocrMode ocr mode, 0 stays 0 and any other value is set as 1
     */
    fun setOCRMode(ocrMode: Int) {
        // Only two modes exist. Any non-zero value, including negatives, is stored as 1.
        session!!.ocrMode =
            if (ocrMode == 0) 0 else 1
    }

    /**
     * Method that sets the passive authentication value.
     * Passive authentication service is used in read nfc
     * phase.
     * @param enabled enable flag.
     */
    fun setPassiveAuthenticationEnabled(enabled: Boolean) {
        VSession.getInstance()!!.setPassiveAuthenticationEnabled(enabled)
    }

    /**
     * Sets the passive liveness algorithm mode.
     * @param algorithmMode mode
     */
    fun setPassiveLivenessAlgorithmMode(algorithmMode: Int) {
        VSession.getInstance()!!.passiveLivenessAlgorithmMode = algorithmMode
    }

    /**
     * Sets SSL certificate.
     * @param base64 certificate data.
     */
    fun setSSLCertificateBase64(base64: String) {
        VSession.getInstance()!!.setSSLCertificateBase64(base64)
    }

    /**
     * Enabling the certificate hash check with
     * given by [.setSSLCertificateBase64] certificate.
     * @param sslPinning Enable flag.
     */
    fun setSSLPinning(sslPinning: Boolean) {
        VSession.getInstance()!!.setSSLPinning(sslPinning)
    }

    /** *
     * Sets audio record data flag for screen record service.
     * @param audioEnabled enabled flag.
     */
    fun setScreenRecordAudioEnabled(audioEnabled: Boolean) {
        session!!.setScreenRecordAudioEnabled(audioEnabled)
    }

    /**
     * Sets the screen record resolution into session.
     * @param width desired record width.
     * @return true if resolution value is mapped and set
     */
    fun setScreenRecordResolution(width: Int): Boolean {
        // Only these five widths are accepted. For example, 540 maps to 960 and returns true,
        // while 500 has no entry and returns false.
        val widthHeightMap = HashMap<Int, Int>()
        widthHeightMap[720] = 1280
        widthHeightMap[630] = 1120
        widthHeightMap[540] = 960
        widthHeightMap[450] = 800
        widthHeightMap[360] = 640
        // Below Android 12 (API 31) this returns false without storing anything, whatever the
        // width.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        val height = widthHeightMap[width]
        if (height != null) {
            VSession.getInstance()!!.screenRecordWidth = width
            VSession.getInstance()!!.screenRecordHeight = height
            Log.d("IDVerifyAPI", "Screen Recording Resolution : " + height + "x" + width)
            return true
        }
        return false
    }

    /**
     * Sets the video bitrate for screen recorder.
     * @param bitrate desired bitrate value, multiplied by 1000.
     */
    fun setScreenRecordVideoBitrate(bitrate: Int) {
        // The input is in kbps and stored as bps, so 2000 becomes 2,000,000. Inputs above
        // 2,147,483 overflow Int and wrap.
        session!!.videoBitRate = bitrate * 1000
    }

    /**
     * Setter method for property used for detecting smiling process.
     * @param smilingCalibration Value between 0.0-1.0
     */
    fun setSmilingCalibration(smilingCalibration: Double) {
        // Out-of-range input falls back to 0.7 rather than to the nearest bound, so -0.1 becomes
        // 0.7.
        session!!.smilingCalibration =
            if (smilingCalibration > 1.0 || smilingCalibration < 0.0) 0.7 else smilingCalibration
    }

    /**
     * @param maxValue maximum duration sound off duration in seconds
     */
    fun setSoundOffDuration(maxValue: Int?) {
        session!!.soundOffDuration = maxValue?.times(1000)
    }

    /**
     * Speaker on flag.
     * @param soundOn enable speaker
     */
    fun setSpeaker(soundOn: Boolean) {
        session!!.setSoundOn(soundOn)
        Log.d("IDVerifyAPI", "Sound state : $soundOn")
    }

    /**
     * Sets the turn server credentials for video call connection.
     * @param turnUser username value.
     * @param turnPassword password value.
     */
    fun setTurnCredentials(turnUser: String?, turnPassword: String?) {
        session!!.turnUsername = turnUser
        session!!.turnPassword = turnPassword
    }

    /**
     * Assigns the video resolution 720x1280 to the session object.
     * @param value resolution value
     */
    fun setVideoResolution(value: Int) {
        session!!.videoWidth = 720
        session!!.videoHeight = 1280
    }

    /**
     * Calls [IDVerifyState.SMILE_DETECTED]
     */
    fun smileDetect() {
        session!!.nextState = IDVerifyState.SMILE_DETECTED
    }

    /**
     * Starts call process for video call.
     * Schedules the call task after 500 ms.
     */
    fun startCall() {
        val timer = Timer()
        // The task runs after 500 ms on the Timer's own thread, not on the main thread; the timer
        // is then cancelled, so its thread ends.
        timer.schedule(kotlin.concurrent.timerTask { VideoCallRecognitionTask(this@IDVerifyAPI).run(); timer.cancel() }, 500L)
    }

    /**
     * Start card back detection process.
     * Switches the camera analyzer to card detection if another model is selected.
     */
    fun startCardBackDetect() {
        session!!.verificationType = VERIFICATION.DETECT_BACK
        // Both branches set the back detect state. The analyzer is rebound only when another model
        // is active, and this path assumes a CameraFragment.
        if (session!!.selectedModel == "CARD DETECTION") {
            session!!.nextState = IDVerifyState.CARD_BACK_DETECT
        } else {
            session!!.nextState = IDVerifyState.CARD_BACK_DETECT
            session!!.selectedModel = "CARD DETECTION"
            val cameraFragment = currentFragment as CameraFragment
            cameraFragment.setUseCase(IDVerifyState.CARD_BACK_DETECT, "CARD DETECTION")
            cameraFragment.bindAnalysisUseCase()
        }
    }

    /**
     * Start card front detection process.
     * Resets card and identity document data and adds a new call fragment.
     */
    fun startCardFrontDetect() {
        // Card and document data are reset before the new fragment exists, so no earlier front
        // result carries over.
        customerCard!!.initialize()
        identityDoc!!.initialize()
        session!!.verificationType = VERIFICATION.DETECT_FRONT
        session!!.nextState = IDVerifyState.CARD_FRONT_DETECT
        session!!.selectedModel = "CARD DETECTION"
        // currentFragment is updated here, because later steps such as fakeCheck and
        // startIDFrontAfterDetect cast it.
        currentFragment = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "CARD DETECTION")
        args.putString("nextState", IDVerifyState.CARD_FRONT_DETECT.name)
        args.putInt("messageHandle", R.string.stt_txt_front_started)
        args.putInt("speechHandle", R.raw.stt_txt_idfront_start)
        args.putInt("soundOffHandle", R.string.stt_txt_front_started_off)
        currentFragment!!.setArguments(args)
        fragmentManager!!.beginTransaction().add(
            containerViewId!!,
            currentFragment!!,
            if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
        ).commitAllowingStateLoss()
    }

    /**
     * Start part of holo detection process.
     * Without holo detection the state is set immediately, otherwise it is the next state.
     */
    fun startCardHoloDetect() {
        // Without holo detection, the state is set directly so observers fire immediately.
        // Otherwise it is only set as the next state.
        if (customerCard!!.holoDetectionType === HoloDetectionType.NO_HOLO) {
            session!!.state = IDVerifyState.CARD_HOLO_DETECT
        } else {
            session!!.nextState =
                IDVerifyState.CARD_HOLO_DETECT
        }
    }

    /**
     * Starts the face back detection process.
     * [IDVerifyState.FACE_DETECTED]
     */
    fun startFaceBackDetect() {
        session!!.nextState = IDVerifyState.FACE_DETECTED
        session!!.selectedModel = "Face Back Detection"
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Face Back Detection")
        args.putString("nextState", IDVerifyState.FACE_DETECTED.name)
        frg.arguments = args
        fragmentManager!!.beginTransaction()
            .add(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Starts the face detection process for default mode with arguments.
     * [IDVerifyState.FACE_DETECTED]
     */
    fun startFaceDetect() {
        session!!.nextState = IDVerifyState.FACE_DETECTED
        session!!.selectedModel = "Face Detection"
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Face Detection")
        args.putString("nextState", IDVerifyState.FACE_DETECTED.name)
        frg.arguments = args
        fragmentManager!!.beginTransaction()
            .add(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Identity document back side initialization method.
     * @see IDVerifyCallback.idDocVerified documentation.
     */
    fun startIDBackAfterDetect() {
        session!!.verificationType = VERIFICATION.DETECT_BACK
        session!!.nextState = IDVerifyState.BACK
    }

    /**
     * Starts ID document reading with [.startIDFrontAfterDetect]
     * for self service TUR I documents, otherwise sets the front state.
     */
    fun startIDDoc() {
        // Turkish ID cards in self service go through card detection first. Every other document
        // goes straight to the front state.
        if (session!!.idType == "I" && session!!.idNation == "TUR" && !session!!.isVideoCall) {
            startIDFrontAfterDetect()
        } else {
            session!!.nextState =
                IDVerifyState.FRONT
        }
    }

    /**
     * Sets front state after card detection.
     * Text recognition is started when holo detection is used.
     */
    fun startIDFrontAfterDetect() {
        session!!.verificationType = VERIFICATION.DETECT_FRONT
        session!!.nextState = IDVerifyState.FRONT
        // The analyzer switches to text recognition only when holo detection is in use.
        if (customerCard!!.holoDetectionType !== HoloDetectionType.NO_HOLO) {
            session!!.selectedModel = "Text Recognition"
            (currentFragment as CameraFragment).setAnalyzer("Text Recognition")
        }
    }

    /**
     * Back side of document type check.
     * Previously assigned identity document values will be reset.
     */
    fun startIDTypeCheckBack() {
        identityDoc!!.initialize()
        session!!.verificationType = VERIFICATION.BACK
        session!!.nextState = IDVerifyState.IDTYPE_CHECK
        val frg = createCallFragment(session!!.isVideoCall)
        // Unlike the front variant, only the model is passed, with no nextState, message or speech
        // arguments.
        val args = Bundle()
        args.putString("selected_model", "Text Recognition")
        frg.arguments = args
        currentFragment = frg
        fragmentManager!!.beginTransaction()
            .add(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Method that starts identity document check for front side.
     * Previous values will be reset and started for given document.
     */
    fun startIDTypeCheckFront() {
        identityDoc!!.initialize()
        session!!.verificationType = VERIFICATION.FRONT
        session!!.nextState = IDVerifyState.IDTYPE_CHECK
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Text Recognition")
        args.putString("nextState", IDVerifyState.IDTYPE_CHECK.name)
        args.putInt("messageHandle", R.string.stt_txt_front_started)
        args.putInt("speechHandle", R.raw.stt_txt_idfront_start)
        args.putInt("soundOffHandle", R.string.stt_txt_front_started_off)
        frg.setArguments(args)
        currentFragment = frg
        fragmentManager!!.beginTransaction()
            .add(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Plays the intro sound after one second.
     */
    fun startIntro() {
        Log.d("IDVerifyAPI", " Speech started")
        // Speech is posted to the main looper one second later, whatever thread calls this.
        Handler(Looper.getMainLooper()).postDelayed({
            speechManager!!.startSpeak(
                R.raw.stt_app_start,
                R.string.stt_app_start_off
            )
        }, 1000)
    }

    /**
     * [IDVerifyState.SMILE_DETECTED]
     */
    fun startLivenessDetect() {
        session!!.nextState = IDVerifyState.SMILE_DETECTED
        session!!.selectedModel = "Face Detection"
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Face Detection")
        args.putString("nextState", IDVerifyState.SMILE_DETECTED.name)
        frg.arguments = args
        fragmentManager!!.beginTransaction()
            .add(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Starts luminosity analysis and reports the result after given seconds delay.
     * @param delay report delay in second.
     * @param handler completion handler (callback).
     */
    fun startLuminosityAnalyzer(delay: Int, handler: CompletionHandler?) {
        session!!.setLuminosityAnalysis(true)
        // The value is reset to 0 here, so if no frame updates it before the report, the result is
        // "DARK:0".
        session!!.luminosityValue = 0
        // The delay is given in seconds and multiplied as a Long, so large values do not overflow
        // Int. For example, 3 becomes 3000 ms. The handler runs on the main thread, and a null
        // handler only throws when the report fires.
        Handler(Looper.getMainLooper()).postDelayed({ reportLuminosity(handler) }, delay * 1000L)
    }

    /**
     * Sets [IDVerifyState.MRZ] as next state.
     */
    fun startMRZ() {
        session!!.nextState = IDVerifyState.MRZ
    }

    /**
     * Installs modules and requires checks for the condition of modules.
     * [VSession.setModelsLoaded] is being set for the result of operation.
     * @param context Activity context
     */
    fun startModuleInstall(context: Context?) {
        val moduleInstallHelper = ModuleInstallHelper(context)
        val completionHandler =
            CompletionHandler { result: String ->
                Log.d("IDVerifyAPI", "AI Modules : $result")
                // Result strings other than these two leave the models-loaded flag unchanged.
                if (result == "AIModulesAvailable") {
                    session!!.setModelsLoaded(true)
                } else if (result == "AIModuleFailure") {
                    session!!.setModelsLoaded(false)
                }
            }
        // The shared helper fields are assigned before the check starts, so the check can use
        // them.
        ModuleInstallHelper.completionHandler = completionHandler
        ModuleInstallHelper.moduleInstallClient = ModuleInstall.getClient(context!!)
        ModuleInstallHelper.textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        val faceDetector: FaceDetector = FaceDetection.getClient()
        ModuleInstallHelper.faceDetector = faceDetector
        moduleInstallHelper.checkModulesAvailable(
            completionHandler, ModuleInstallHelper.textRecognizer,
            faceDetector
        )
    }

    /**
     * Fragment holder operation for starting new fragment and hiding old one.
     *
     * @param frg new fragment will be replaced for target container content.
     */
    fun startNFC(frg: Fragment?) {
        fragmentManager!!.beginTransaction()
            .replace(
                containerViewId!!,
                frg!!,
                NFCBaseFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Sets the values for reading the identity document nfc chip data
     * and replaces the content with given fragment.
     * @param frg        fragment
     * @param documentNo identity document no
     * @param birthday   identity document birthday date
     * @param expiryDate identity document expiry date
     */
    fun startNFCWithValues(frg: Fragment?, documentNo: String?, birthday: String?, expiryDate: String?) {
        identityDoc!!.setDocumentNo(documentNo)
        identityDoc!!.setBirthday(birthday)
        identityDoc!!.setExpiryDate(expiryDate)
        fragmentManager!!.beginTransaction()
            .replace(containerViewId!!, frg!!, null)
            .commitAllowingStateLoss()
    }

    /**
     * Starts state for new BaseFragment instance on self service.
     */
    fun startOnSelfService() {
        session!!.state = IDVerifyState.IDVERIFY_READY
    }

    /**
     * Starts service for screen recording with given intent and activity for requesting service
     * creation.
     * @param intent projection data.
     * @param resultCode result code of projection activity.
     * @param activity activity that requesting service call.
     */

    fun startScreenRecording(intent: Intent?, resultCode: Int, activity: Activity?) {
        // This requires screenRecorder, which exists only when init saw a ScreenRecordListener
        // context.
        val screenRecordMerge = screenRecorder!!
        try {
            // Get all capture arguments
            val recordArgs = Intent(screenRecordMerge.appContext, ScreenRecordService::class.java)
            recordArgs.putExtra(
                "code",
                resultCode
            )
            recordArgs.putExtra("data", intent)
            recordArgs.putExtra("audio", screenRecordMerge.session.isScreenRecordAudioEnabled)
            // Locale.US keeps ASCII digits whatever the device locale, giving files such as
            // cacheDir/capture_yyyy-MM-dd_HH-mm-ss.mp4.
            val timeStamp =
                SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
            val capturePath =
                screenRecordMerge.appContext.applicationContext
                    .cacheDir.toString() + "/capture_" + timeStamp + ".mp4"
            // The path is stored in the session before the service starts, so screenRecordFilePath
            // is already valid while recording.
            screenRecordMerge.session.setScreenRecordFilePath(capturePath)
            recordArgs.putExtra("path", capturePath)
            // The frame rate is fixed at 15. Bitrate and size come from the session setters.
            recordArgs.putExtra("videoFrameRate", 15)
            recordArgs.putExtra("videoBitrate", screenRecordMerge.session.getVideoBitRate())
            recordArgs.putExtra(
                "screenRecordWidth",
                screenRecordMerge.session.screenRecordWidth
            )
            recordArgs.putExtra(
                "screenRecordHeight",
                screenRecordMerge.session.screenRecordHeight
            )

            // Results are delivered back through a receiver bound to the main looper, so the
            // merger handles them on the main thread.
            recordArgs.putExtra(
                "listener",
                ScreenRecordResultReceiver(screenRecordMerge, Handler(Looper.getMainLooper()))
            )
            screenRecordMerge.appContext.startService(recordArgs)
        } catch (e: Exception) {
            // Any setup or start failure is reported to the listener with code 0 and the stack
            // trace, instead of being thrown.
            screenRecordMerge.listener.screenRecorderOnError(0, Log.getStackTraceString(e))
        }
    }

    /**
     * Initialization of self service operations object and jetpack model classes.
     */
    fun startSelfService() {
        session!!.setVideoCall(false)
        // The module install check starts before the camera fragment is shown. Its result arrives
        // later through the completion handler.
        startModuleInstall(context)
        val frg: Fragment = CameraFragment()
        val args = BundleFactory.createBundle("selected_model", "Video Call")
        args.putString("nextState", IDVerifyState.IDVERIFY_READY.name)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction().replace(containerViewId!!, frg, null)
            .commitAllowingStateLoss()
    }

    /**
     * Logs in and configures the session for self service.
     */
    fun startSelfServiceVerify() {
        Log.d("IDVerifyAPI", "startIDVerify Self Service")
        loginAndConfigure(false)
    }

    /**
     * Initialize video call process. Starts call fragment.
     */
    fun startVideoCall() {
        session!!.setVideoCall(true)
        val frg: Fragment = RTCFragment()
        val args = BundleFactory.createBundle("selected_model", "Video Call")
        args.putString("nextState", IDVerifyState.IDVERIFY_READY.name)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction().replace(containerViewId!!, frg, "RTCFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Video chat start with customer
     */
    fun startVideoChat() {
        session!!.setVideoCall(true)
        val frg: Fragment = RTCFragment()
        val args = BundleFactory.createBundle("selected_model", "Video Chat")
        args.putString("nextState", IDVerifyState.NFC_VERIFIED.name)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction().replace(containerViewId!!, frg, "RTCFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Logs in and configures the session for video call.
     */
    fun startVideoVerify() {
        Log.d("IDVerifyAPI", "start IDVerify Video Call ")
        loginAndConfigure(true)
    }

    /**
     * Stops the screen recorder service and calls [ScreenRecordService.onDestroy] method.
     */
    fun stopScreenRecording() {
        val screenRecordMerge = screenRecorder
        val intent = Intent(screenRecordMerge!!.appContext, ScreenRecordService::class.java)
        screenRecordMerge.appContext.stopService(intent)
    }

    /**
     * Switch camera from front to back or back to front.
     * [VideoCallManager.switchCamera]
     */
    fun switchCamera() {
        // Outside a video call this does nothing.
        if (VSession.getInstance()!!.isVideoCall) {
            VideoCallManager.instance!!.switchCamera()
        }
    }

    /**
     * Updates call record in user backend.
     * @param data call record data.
     */
    fun updateCallRecord(data: HashMap<String, Boolean>) {
        serviceManager!!.updateCallRecord(data)
    }

    /**
     * Uploads all faces through API for matching on the server.
     */
    fun uploadAllFaces() {
        serviceManager!!.uploadAllFaces()
    }

    /**
     * Uploads antispoofing face image data through API.
     */
    fun uploadAntispoofingFaces(imageData: ByteArray) {
        serviceManager!!.uploadAntispoofingFaces(imageData)
    }

    /**
     * Uploads customer faces through API for matching on the server
     * when the customer face and at least one other face exist.
     */
    fun uploadFaceData() {
        // Upload needs the customer face plus at least one reference face, from the document, the
        // chip, or the eye capture.
        if (customerFace!!.face != null && (identityDoc!!.face != null || customerChip!!.face != null || customerFace!!.eyeFace != null)) {
            uploadAllFaces()
        }
    }

    /**
     * Replaces the content with a call fragment whose next state is [IDVerifyState.IDVERIFY_READY].
     */
    fun verificationCompleted() {
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", IDVerifyState.IDVERIFY_READY.name)
        args.putInt("messageHandle", R.string.stt_video_call_retry)
        args.putInt("speechHandle", R.raw.stt_video_call_retry)
        args.putInt("soundOffHandle", R.string.stt_video_call_retry_off)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .replace(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * Starts coroutine for the face actions of the current face action manager,
     * or completes face verification when there are no actions.
     */
    fun selectRandomFaceAction() {
        val customerFace = CustomerFace.getInstance()
        val faceActionManager = customerFace!!.faceActionManager
        // This overload reuses the manager set by the three-argument version and throws if none
        // exists yet.
        if (faceActionManager!!.faceActions.isEmpty()) {
            getInstance().setFaceCompleted()
        } else {
            CoroutineScope(Dispatchers.Main).launch { FaceActionCoroutine(faceActionManager) }
        }
    }

    /**
     * Sets bundle arguments for new call fragment.
     * Starts new call fragment for already occurred failures.
     * @param state idverify state
     * @param messageId message id
     * @param soundFile sound file id
     * @param showMessage assigns visibility of message for user.
     * @param soundOffId sound off message string id
     */
    fun showRetryFragment(
        state: IDVerifyState, messageId: Int, soundFile: Int, showMessage: Boolean,
        soundOffId: Int
    ) {
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", state.name)
        // When showMessage is false, the message key is left out, while speech and the sound-off
        // text are always passed.
        if (showMessage) args.putInt("messageHandle", messageId)
        args.putInt("speechHandle", soundFile)
        args.putInt("soundOffHandle", soundOffId)
        frg.setArguments(args)
        // In a video call, the retry fragment is added over the RTC fragment. In self service, it
        // replaces the camera fragment.
        if (session!!.isVideoCall) {
            fragmentManager!!.beginTransaction().add(containerViewId!!, frg, "RTCFragment")
                .commitAllowingStateLoss()
        } else {
            fragmentManager!!.beginTransaction()
                .replace(containerViewId!!, frg, CameraFragment.TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Replaces the content with a new call fragment for retrying.
     * @param state next state value.
     * @param messageHandle assigns the message state.
     * @param resourceHandle assigns speech file.
     * @param showMessage if false do not put message string
     * @param soundOffHandle sound off message string id
     */
    fun replaceRetryFragment(state: IDVerifyState, messageHandle: Int, resourceHandle: Int, showMessage: Boolean, soundOffHandle: Int) {
        // Unlike showRetryFragment, this always replaces, whatever the call mode.
        val frg = createCallFragment(session!!.isVideoCall)
        val args = BundleFactory.createBundle("selected_model", "Video Call Retry")
        args.putString("nextState", state.name)
        if (showMessage) args.putInt("messageHandle", messageHandle)
        args.putInt("speechHandle", resourceHandle)
        args.putInt("soundOffHandle", soundOffHandle)
        frg.setArguments(args)
        fragmentManager!!.beginTransaction()
            .replace(
                containerViewId!!,
                frg,
                if (session!!.isVideoCall) "RTCFragment" else CameraFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    fun reportLuminosity(completionHandler: CompletionHandler?) {
        // Luminosity analysis is switched off before the value is read, so the reported number is
        // the last one collected during the delay window.
        session!!.setLuminosityAnalysis(false)
        Log.d("IDVerifyAPI", "Luma result " + session!!.luminosityValue)
        // Values from 0 to 50 inclusive are reported as dark and anything else as light, negatives
        // included. For example, 37 gives "DARK:37" and 51 gives "LIGHT:51".
        val value: String =
            if (session!!.luminosityValue >= 0 && session!!.luminosityValue <= 50) {
                "DARK:" + session!!.luminosityValue
            } else {
                "LIGHT:" + session!!.luminosityValue
            }
        completionHandler!!.callBack(value)
    }
}
