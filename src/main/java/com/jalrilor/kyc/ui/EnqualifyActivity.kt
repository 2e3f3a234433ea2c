/*
 * Runs an identity-verification SDK session inside one activity and turns the SDK's callbacks into
 * per-step results for MainActivity. Companion functions called from the React Native side store
 * shared settings in static fields and either launch this activity or bring the live instance
 * forward with a task extra. onCreate initializes the SDK, and onNewIntent starts the OCR, NFC or
 * liveness step named by the extra. The SDK then drives each step through the callback overrides.
 * A step ends by starting MainActivity with an extra keyed by the task name that holds a
 * KYCResult. runSDK must come first, because the other companion calls do nothing until instance
 * is set.
 */
package com.jalrilor.kyc.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valrevia.enverify.EnQualifySettings
import com.valrevia.enverify.EnVerifyApi
import com.valrevia.enverify.EnVerifyCallback
import com.torletor.idverify.models.CustomerChip
import com.torletor.idverify.models.CustomerFace
import com.torletor.idverify.models.User
import com.valrevia.enverify.models.enums.CloseSessionStatus
import com.torletor.idverify.models.HoloDetectionType
import com.facebook.react.bridge.ReactContext
import com.jalrilor.MainActivity
import com.jalrilor.R
import com.jalrilor.kyc.ErrorCodes
import com.jalrilor.kyc.KYCModule
import com.jalrilor.kyc.KYCResult
import com.jalrilor.kyc.model.ConfigurationModel
import com.torletor.idverify.models.CustomerIdentityDoc
import com.torletor.idverify.models.IDVerifyFailureCode
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession
import io.swagger.client.model.VerifyCallResultModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The SDK drives the flow by calling the EnVerifyCallback overrides below. Each override either
 * issues the next SDK command, reports a result to MainActivity, or only logs.
 */
class EnqualifyActivity : AppCompatActivity(), EnVerifyCallback {
  /**
   * Stays null until the first faceDetected. After that it is never null again, and onNewIntent
   * uses this to choose between starting face detection and confirming a FACE_RETRY.
   */
  private var livenessTasks: MutableList<LivenessTasks>? = null

  /**
   * Source of the API server user passed to init and of the base URL and domain set in
   * setAPIConfiguration.
   */
  private val config: ConfigurationModel = ConfigurationModel()

  val aiCertificatesList = arrayOf(
    ""
  )

  val backofficeCertificatesList = arrayOf(
    ""
  )

  private val tag: String = this::class.java.simpleName

  /**
   * Held for the activity's lifetime. idTypeVerified reads customerIdentityDoc.idType, and
   * cardHoloDetected writes vSession.nextState.
   */
  private val enVerifyApi: EnVerifyApi = EnVerifyApi.getInstance()
  private val customerIdentityDoc = CustomerIdentityDoc.getInstance()
  private val vSession: VSession = VSession.getInstance()

  /**
   * RUN_SDK success needs both onSessionStartSucceed and selfServiceReady, which can arrive in
   * either order. Each callback sets its own flag and then checks the other, so the callback that
   * arrives second sends the success result.
   */
  private var isSessionSucceeded: AtomicBoolean = AtomicBoolean(false)
  private var isSelfServiceReady: AtomicBoolean = AtomicBoolean(false)

  /**
   * A single instance is passed to startNFC in onNewIntent and removed again in nfcStored.
   */
  private val nfcReadFragment = NFCReadFragment()

  /**
   * Reads the companion callType, so runSDK must have stored it before onCreate reaches initSDK.
   */
  private fun initializeUserData() {
    val user = User.getInstance()

    user.init(this)
    user.setCallType(callType)
  }

  /**
   * Always yields three tasks: SMILING, CLOSE_EYES and one random pick from left, right or up, in
   * shuffled order. For example, if the pick is FACE_UP, the shuffle could give [CLOSE_EYES,
   * FACE_UP, SMILING].
   */
  private fun generateLivenessTaskList() {
    val forcedTasks = listOf(LivenessTasks.SMILING, LivenessTasks.CLOSE_EYES)
    val randomTask = listOf(LivenessTasks.FACE_LEFT, LivenessTasks.FACE_RIGHT, LivenessTasks.FACE_UP).random()
    val allTasks = forcedTasks + randomTask
    livenessTasks = allTasks.shuffled().toMutableList()
  }

  /**
   * setIntent makes getIntent return the newest request. Each extra is checked on its own, so one
   * intent carrying several extras starts several steps.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)

    if (intent.hasExtra(EnqualifyTask.RUN_OCR)) {
      startIdTypeCheck()
    }

    if (intent.hasExtra(EnqualifyTask.RUN_NFC)) {
      enVerifyApi.setCameraCloseNFC(true)
      enVerifyApi.startNFC(nfcReadFragment)
    }

    if (intent.hasExtra(EnqualifyTask.RUN_LIVENESS)) {
      when (livenessTasks) {
        null -> enVerifyApi.startFaceDetect()
        else -> enVerifyApi.confirmVerification(IDVerifyState.FACE_RETRY)
      }
    }
  }

  /**
   * When visualAnalysisEnabled (set by runOCR) is true, the card-detect chain runs first:
   * cardFrontDetected starts holo detection, and cardHoloDetected sets the next state. When it is
   * false, the plain ID type check runs.
   */
  private fun startIdTypeCheck() {
    if (visualAnalysisEnabled) {
      enVerifyApi.startCardFrontDetect()
    } else {
      enVerifyApi.startIDTypeCheckFront()
    }
  }

  /**
   * Called from idTypeVerified once the type has been accepted. It picks the after-detect front
   * scan or the plain document scan, using the same flag as startIdTypeCheck.
   */
  private fun scanIdCard() {
    if (visualAnalysisEnabled) {
      enVerifyApi.startIDFrontAfterDetect()
    } else {
      enVerifyApi.startIDDoc()
    }
  }

  /**
   * Issues the gesture at the head of the list and removes it. The matching *Detected callback
   * then calls this method again. With three tasks there are four calls: three gestures, then an
   * empty list that triggers setFaceCompleted. A null list matches neither the size check nor any
   * branch, so nothing happens.
   */
  private fun runLivenessTask() {
    if (livenessTasks?.size == 0) {
      return enVerifyApi.setFaceCompleted()
    }

    when (livenessTasks?.first()) {
      LivenessTasks.FACE_LEFT -> {
        enVerifyApi.faceLeftDetect()
        livenessTasks?.removeAt(0)
      }
      LivenessTasks.FACE_RIGHT -> {
        enVerifyApi.faceRightDetect()
        livenessTasks?.removeAt(0)
      }
      LivenessTasks.FACE_UP -> {
        enVerifyApi.faceUpDetect()
        livenessTasks?.removeAt(0)
      }
      LivenessTasks.SMILING -> {
        enVerifyApi.smileDetect()
        livenessTasks?.removeAt(0)
      }
      LivenessTasks.CLOSE_EYES -> {
        enVerifyApi.eyeCloseDetect()
        livenessTasks?.removeAt(0)
      }
      else -> null
    }
  }

  /**
   * reinitialize(null) runs before init so the SDK is set up afresh for each new activity. init
   * uses the companion referenceId, so runSDK must have set it beforehand.
   */
  private fun initSDK() {
    Log.i(tag, ::initSDK.name)

    enVerifyApi.reinitialize(null)
    enVerifyApi.init(this, R.id.verificationFragmentContainer, supportFragmentManager, referenceId, config.getApiServerUser())

    enVerifyApi.replaceFragment(PassingFragment())
    enVerifyApi.setIsSSLPinningRequired(false, false)

    initializeUserData()

    // Library configurations
    setAPIConfiguration()
    setSDKConfiguration()

    // Certificates are set off the main thread. The scope is not bound to the activity lifecycle,
    // so onDestroy does not cancel this job.
    CoroutineScope(Dispatchers.IO).launch {
      setCertificates(enVerifyApi, this@EnqualifyActivity)
    }
  }

  private fun setAPIConfiguration() {
    enVerifyApi.apply {
      setBackOfficeBaseUrl(config.getApiServer())
      setDomain(config.getDomainName(), "", "", "")
      setTurnCredentials("", "")
      setMediaServer(false)
    }
  }

  private fun setSDKConfiguration() {
    enVerifyApi.apply {
      setPassiveAuthenticationEnabled(true)
      setCanAutoClose(true)
      setHoloDetectionType(HoloDetectionType.HOLO_ANY_DETECT)
      setDetectionThreshold(0.5f)
      setFaceCapture(true)
      setScreenRecordResolution(360)
      setFaceOverlayCount(4)
      setSpeaker(true)
    }
  }

  /**
   * The default flag REORDER_TO_FRONT brings the existing MainActivity forward without finishing
   * this activity. The extra is added only when both task and result are non-null. Called with no
   * arguments, it just switches activities and sends no result.
   */
  private fun startMainActivity(task: String? = null, result: KYCResult? = null, intentFlag: Int = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) {
    val intent = Intent(this, MainActivity::class.java).apply {
      addFlags(intentFlag)

      task?.let {
        if (result !== null) {
          putExtra(it, result)
        }
      }
    }

    startActivity(intent)
  }

  /**
   * Uses the chip face distance when the chip holds a face and the ID photo distance otherwise.
   * The limit is chosen the same way from the settings, falling back to 0.55 when the settings or
   * the value are null. Example: chip face present, chipDistance 0.42, chipDistanceMax null gives
   * 0.42 < 0.55, which is true. An equal value fails because the comparison is strict.
   */
  private fun isFaceVerified(): Boolean {
    if (disabledFaceSimilarityCheck) {
      return true
    }

    val hasChipFace = (CustomerChip.getInstance().face != null)

    val chipDistance = CustomerFace.getInstance().chipDistance
    val idDistance = CustomerFace.getInstance().idDistance
    val distance = if (hasChipFace) chipDistance else idDistance
    val settingsResult = EnQualifySettings.getInstance().settingsResult

    val acceptDistance =
      (if (hasChipFace) settingsResult?.chipDistanceMax
      else settingsResult?.distanceMax)
        ?: 0.55

    return distance < acceptDistance
  }

  override fun onPause() {
    super.onPause()

    Log.i(tag, ::onPause.name)
  }

  override fun onStop() {
    super.onStop()
    Log.i(tag, ::onStop.name)
  }

  /**
   * Clearing instance turns the later companion run* calls into no-ops once this activity is gone.
   */
  override fun onDestroy() {
    Log.i(tag, ::onDestroy.name)
    super.onDestroy()
    instance = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Log.i(tag, "onCreate")
    super.onCreate(savedInstanceState)

    // Published so the companion functions can reach this activity for the OCR, NFC, liveness and
    // screen-permission steps.
    instance = this

    enableEdgeToEdge()
    setContentView(R.layout.activity_enqualify)

    // Edge-to-edge drawing extends behind the system bars, so the fragment container is padded by
    // the bottom bar height to keep SDK screens visible.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.verificationFragmentContainer)) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.setPadding(0, 0, 0, systemBars.bottom)
      insets
    }

    // Portrait is locked on every API level except Android 8.0 (O).
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // The launcher is registered in onCreate, as the Activity Result API requires registration
    // before the activity is started. It is stored in the companion so runScreenPermission can use
    // it. The result goes to the SDK first, then to MainActivity under
    // REQUEST_SCREEN_RECORD_PERMISSION.
    captureActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      enVerifyApi.setUserActivityResultLauncherResult(it.data, it.resultCode, this)

      if (it.resultCode == Activity.RESULT_OK) {
        startMainActivity(EnqualifyTask.REQUEST_SCREEN_RECORD_PERMISSION, KYCResult(true))
      } else {
        startMainActivity(EnqualifyTask.REQUEST_SCREEN_RECORD_PERMISSION, KYCResult(false, ErrorCodes.SCREEN_RECORD_PERMISSION_DENIED))
      }
    }

    // Back does not finish this activity. It only brings MainActivity forward with no result, so
    // the SDK session stays alive for later steps.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        startMainActivity()
      }
    })

    initSDK()
  }

  /**
   * Self-service verification starts on the main thread 300 ms after the certificates succeed.
   */
  override fun onCertificateSucceed() {
    Log.i(tag, ::onCertificateSucceed.name)

    CoroutineScope(Dispatchers.Main).launch {
      delay(300)

      enVerifyApi.startSelfServiceVerify()
    }
  }

  /**
   * The only callback here that finishes the activity after reporting, apart from
   * restartVerification.
   */
  override fun onCertificateFailed() {
    Log.i(tag, ::onCertificateFailed.name)

    startMainActivity(EnqualifyTask.RUN_SDK, KYCResult(false, ErrorCodes.CERTIFICATE_FAILED))

    finish()
  }

  /**
   * Resets the session flag so a late selfServiceReady cannot report success, then leaves
   * self-service.
   */
  override fun onSessionStartFailed() {
    Log.i(tag, ::onSessionStartFailed.name)

    isSessionSucceeded.set(false)

    startMainActivity(EnqualifyTask.RUN_SDK, KYCResult(false, ErrorCodes.SESSION_FAILED))

    enVerifyApi.exitSelfService()
  }

  override fun onSessionStartSucceed(succeeded: Boolean, sessionUId: String?) {
    Log.i(tag, "${::onSessionStartSucceed.name} $succeeded $sessionUId")

    isSessionSucceeded.set(true)

    if (isSelfServiceReady.get()) {
      startMainActivity(EnqualifyTask.RUN_SDK, KYCResult(true))
    }
  }

  override fun selfServiceReady() {
    Log.i(tag, ::selfServiceReady.name)

    isSelfServiceReady.set(true)

    if (isSessionSucceeded.get()) {
      startMainActivity(EnqualifyTask.RUN_SDK, KYCResult(true))
    }
  }

  /**
   * Only idType "I" proceeds to scanning. Any other value ends the OCR step with
   * ID_TYPE_VERIFY_FAILED.
   */
  override fun idTypeVerified() {
    Log.i(tag, "${::idTypeVerified.name} ${customerIdentityDoc.idType}")

    if (customerIdentityDoc.idType != "I") {
      return startMainActivity(EnqualifyTask.RUN_OCR, KYCResult(false, ErrorCodes.ID_TYPE_VERIFY_FAILED))
    }

    scanIdCard()
  }

  override fun idDocCompleted() {
    Log.i(tag, "${::idDocCompleted.name} $customerIdentityDoc")
  }

  /**
   * OCR success is reported only here, once the document is stored. idDocCompleted only logs.
   */
  override fun idDocStored() {
    Log.i(tag, ::idDocStored.name)

    startMainActivity(EnqualifyTask.RUN_OCR, KYCResult(true))
  }

  override fun idDocStoreFailed() {
    Log.i(tag, ::idDocStoreFailed.name)

    startMainActivity(EnqualifyTask.RUN_OCR, KYCResult(false, ErrorCodes.ID_DOC_STORE_FAILED))
  }

  override fun idDocVerified() {
    Log.i(tag, ::idDocVerified.name)
  }

  override fun idVerifyReady() {
    Log.i(tag, ::idVerifyReady.name)
  }

  override fun idSelfVerifyReady() {
    Log.i(tag, ::idSelfVerifyReady.name)
  }

  override fun idRetry() {
    Log.i(tag, ::idRetry.name)
  }

  /**
   * Part of the visual-analysis chain that startIdTypeCheck begins: a detected front starts holo
   * detection.
   */
  override fun cardFrontDetected() {
    Log.i(tag, ::cardFrontDetected.name)

    enVerifyApi.startCardHoloDetect()
  }

  override fun cardBackDetected() {
    Log.i(tag, ::cardBackDetected.name)

    enVerifyApi.startIDBackAfterDetect()
  }

  /**
   * Sets the session's next state to FRONT rather than calling an SDK start method directly.
   */
  override fun cardHoloDetected() {
    Log.i(tag, ::cardHoloDetected.name)

    vSession.nextState = IDVerifyState.FRONT
  }

  override fun idFrontCompleted() {
    Log.i(tag, ::idFrontCompleted.name)
  }

  override fun nfcReady() {
    Log.i(tag, ::nfcReady.name)
  }

  override fun nfcRetry() {
    Log.i(tag, ::nfcRetry.name)
  }

  override fun nfcCompleted() {
    Log.i(tag, ::nfcCompleted.name)
  }

  override fun nfcVerified() {
    Log.i(tag, ::nfcVerified.name)
  }

  /**
   * commitAllowingStateLoss keeps the removal from throwing if this activity's state has already
   * been saved while it is in the background.
   */
  override fun nfcStored() {
    Log.i(tag, ::nfcStored.name)

    supportFragmentManager.beginTransaction().remove(nfcReadFragment).commitAllowingStateLoss()

    startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(true))
  }

  override fun nfcStoreFailed() {
    Log.i(tag, ::nfcStoreFailed.name)

    startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(false, ErrorCodes.NFC_STORE_FAILED))
  }

  override fun nfcBACDataFailure() {
    Log.i(tag, ::nfcBACDataFailure.name)

    startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(false, ErrorCodes.NFC_READ_ERROR))
  }

  override fun retryNFCVerification() {
    Log.i(tag, ::retryNFCVerification.name)
  }

  override fun faceReady() {
    Log.i(tag, ::faceReady.name)
  }

  /**
   * Starts face detection again. The following faceDetected builds a fresh task list.
   */
  override fun faceRetry() {
    Log.i(tag, ::faceRetry.name)

    enVerifyApi.startFaceDetect()
  }

  /**
   * The list is rebuilt on every face detection, so each attempt gets a new random gesture and
   * order.
   */
  override fun faceDetected() {
    Log.i(tag, ::faceDetected.name)

    generateLivenessTaskList()
    runLivenessTask()
  }

  override fun smileDetected() {
    Log.i(tag, ::smileDetected.name)

    runLivenessTask()
  }

  override fun eyeCloseDetected() {
    Log.i(tag, ::eyeCloseDetected.name)

    runLivenessTask()
  }

  override fun faceRightDetected() {
    Log.i(tag, ::faceRightDetected.name)

    runLivenessTask()
  }

  override fun faceLeftDetected() {
    Log.i(tag, ::faceLeftDetected.name)

    runLivenessTask()
  }

  override fun faceUpDetected() {
    Log.i(tag, ::faceUpDetected.name)

    runLivenessTask()
  }

  override fun faceCompleted() {
    Log.i(tag, ::faceCompleted.name)
  }

  override fun faceVerified() {
    Log.i(tag, ::faceVerified.name)
  }

  /**
   * Tears down the SDK and this activity, then resolves the pending JS promise with null if one is
   * set.
   */
  override fun restartVerification() {
    Log.i(tag, ::restartVerification.name)

    enVerifyApi.destroy()
    finish()

    KYCModule.finishSDKPromise?.resolve(null)
  }

  /**
   * Each group of codes is reported under the task it belongs to. Liveness, holo and text codes
   * call handleFail before reporting. Network and NFC codes report without it. A null code or any
   * unlisted code is only logged and sends no result.
   */
  override fun onFailure(state: IDVerifyState?, code: IDVerifyFailureCode?, message: String?) {
    Log.i(tag, "${this::onFailure.name}, $state $code $message")

    when(code) {
      IDVerifyFailureCode.RightEyeCloseCheckFailure,
      IDVerifyFailureCode.LeftEyeCloseCheckFailure,
      IDVerifyFailureCode.SmilingCheckFailure,
      IDVerifyFailureCode.faceNotFound,
      IDVerifyFailureCode.EyeCloseCheckFailure,
      IDVerifyFailureCode.EyeOpenCheckFailure,
      IDVerifyFailureCode.FaceAngleFailure,
      IDVerifyFailureCode.FaceConnectionError -> {
        enVerifyApi.handleFail(code)

        startMainActivity(EnqualifyTask.RUN_LIVENESS, KYCResult(false, ErrorCodes.FACE_GESTURE_FAILED))
      }
      IDVerifyFailureCode.FakeIDCheckFailure -> {
        enVerifyApi.handleFail(code)

        startMainActivity(EnqualifyTask.RUN_OCR, KYCResult(false, ErrorCodes.ID_DOC_HOLO_FAILED))
      }
      IDVerifyFailureCode.TxtBackFail,
      IDVerifyFailureCode.IDTextRecognitionTimeout -> {
        enVerifyApi.handleFail(code)

        startMainActivity(EnqualifyTask.RUN_OCR, KYCResult(false, ErrorCodes.ID_DOC_READ_TIMEOUT))
      }
      IDVerifyFailureCode.NetworkError,
      IDVerifyFailureCode.ServerError,
      IDVerifyFailureCode.ParseError,
      IDVerifyFailureCode.AuthFailureError,
      IDVerifyFailureCode.TimeoutError,
      IDVerifyFailureCode.NoConnectionError,
      IDVerifyFailureCode.AuthorizationError -> {
        startMainActivity(EnqualifyTask.RUN_SDK, KYCResult(false, ErrorCodes.SESSION_FAILED))
      }
      IDVerifyFailureCode.PassiveBlurCheckFailure -> {
        enVerifyApi.handleFail(code)

        startMainActivity(EnqualifyTask.RUN_LIVENESS, KYCResult(false, ErrorCodes.VERIFICATION_FAILED))
      }
      IDVerifyFailureCode.NFCUndefined,
      IDVerifyFailureCode.NFCConnectionError,
      IDVerifyFailureCode.NFCKeysFailure,
      IDVerifyFailureCode.NFCTimeout
        -> startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(false, ErrorCodes.NFC_READ_ERROR))
      else -> {
      }
    }
  }

  override fun fakeChecked() {
    Log.i(tag, ::fakeChecked.name)
  }

  override fun eyeCloseIntervalDetected() {
    Log.i(tag, ::eyeCloseIntervalDetected.name)
  }

  override fun rightEyeCloseDetected() {
    Log.i(tag, ::rightEyeCloseDetected.name)
  }

  override fun leftEyeCloseDetected() {
    Log.i(tag, ::leftEyeCloseDetected.name)
  }

  override fun retryFaceVerification() {
    Log.i(tag, ::retryFaceVerification.name)
  }

  override fun retryTextVerification() {
    Log.i(tag, ::retryTextVerification.name)
  }

  override fun localHangedUp() {
    Log.i(tag, ::localHangedUp.name)
  }

  override fun callWait() {
    Log.i(tag, ::callWait.name)
  }

  override fun callStarted() {
    Log.i(tag, ::callStarted.name)
  }

  override fun remoteHangedUp() {
    Log.i(tag, ::remoteHangedUp.name)
  }

  override fun resolutionChanged() {
    Log.i(tag, ::resolutionChanged.name)
  }

  override fun faceStoreCompleted() {
    Log.i(tag, ::faceStoreCompleted.name)
  }

  /**
   * The four screen-recorder callbacks each hand the event straight back to the SDK through the
   * matching trigger method.
   */
  override fun screenRecorderOnStart() {
    Log.i(tag, ::screenRecorderOnStart.name)
    enVerifyApi.triggerScreenRecorderOnStart()
  }

  override fun screenRecorderOnComplete() {
    Log.i(tag, "${::screenRecorderOnComplete.name} isScreenRecordingCompleted: ${enVerifyApi.isScreenRecordingCompleted} isSingleRecord: ${enVerifyApi.isSingleRecord}")
    enVerifyApi.triggerScreenRecorderOnComplete()
  }

  override fun screenRecorderOnError(code: Int, message: String?) {
    Log.i(tag, ::screenRecorderOnError.name)
    enVerifyApi.triggerScreenRecorderOnError(code, message)
  }

  override fun screenRecorderOnAppend() {
    Log.i(tag, ::screenRecorderOnAppend.name)
    enVerifyApi.triggerScreenRecorderOnAppend()
  }

  override fun onIntegrationSucceed() {
    Log.i(tag, ::onIntegrationSucceed.name)
  }

  override fun onIntegrationFailed() {
    Log.i(tag, ::onIntegrationFailed.name)
  }

  override fun onResultGetSucceed(result: VerifyCallResultModel?) {
    Log.i(tag, ::onResultGetSucceed.name)
  }

  override fun onResultGetFailed() {
    Log.i(tag, ::onResultGetFailed.name)
  }

  /**
   * A stored face counts as liveness success only if isFaceVerified passes. On failure,
   * isScreenRecordingCompleted is reset to false before the failure is reported.
   */
  override fun faceStored() {
    Log.i(tag, ::faceStored.name)

    if (!isFaceVerified()) {
      enVerifyApi.isScreenRecordingCompleted = false

      startMainActivity(EnqualifyTask.RUN_LIVENESS, KYCResult(false, ErrorCodes.FACE_VERIFICATION_FAILED))
    } else {
      startMainActivity(EnqualifyTask.RUN_LIVENESS, KYCResult(true))
    }
  }

  override fun faceStoreFailed() {
    Log.i(tag, ::faceStoreFailed.name)

    startMainActivity(EnqualifyTask.RUN_LIVENESS, KYCResult(false, ErrorCodes.FACE_STORE_FAILED))
  }

  override fun videoCallReady() {
    Log.i(tag, ::videoCallReady.name)
  }

  override fun onRoomIDSendSucceed() {
    Log.i(tag, ::onRoomIDSendSucceed.name)
  }

  override fun forceHangup() {
    Log.i(tag, ::forceHangup.name)
  }

  override fun agentRequest(request: String?) {
    Log.i(tag, ::agentRequest.name)
  }

  override fun onRoomIDSendFailed() {
    Log.i(tag, ::onRoomIDSendFailed.name)
  }

  override fun agentCameraDisabled() {
    Log.i(tag, ::agentCameraDisabled.name)
  }

  override fun agentCameraEnabled() {
    Log.i(tag, ::agentCameraEnabled.name)
  }

  /**
   * Leaves self-service whatever the close status is.
   */
  override fun callSessionCloseResult(status: CloseSessionStatus?) {
    Log.i(tag, "${::callSessionCloseResult.name} status: $status")

    enVerifyApi.exitSelfService()
  }

  override fun maximumCallTimeExpired() {
    Log.i(tag, ::maximumCallTimeExpired.name)
  }

  override fun onVideoAddSucceed() {
    Log.i(tag, ::onVideoAddSucceed.name)
  }

  override fun onVideoAddFailure(errorMessage: String?) {
    Log.i(tag, ::onVideoAddFailure.name)
  }

  override fun signingSucceed() {
    Log.i(tag, ::signingSucceed.name)
  }

  override fun signingFailed() {
    Log.i(tag, ::signingFailed.name)
  }

  override fun sessionUpdateSucceed() {
    Log.i(tag, ::sessionUpdateSucceed.name)
  }

  override fun sessionUpdateFailed() {
    Log.i(tag, ::sessionUpdateFailed.name)
  }

  override fun onNonIcaoStarted() {
    Log.i(tag, ::onNonIcaoStarted.name)
  }

  override fun onNonIcaoCompleted() {
    Log.i(tag, ::onNonIcaoCompleted.name)
  }

  override fun onNonIcaoStored() {
    Log.i(tag, ::onNonIcaoStored.name)
  }

  override fun onNonIcaoStoreFailed() {
    Log.i(tag, ::onNonIcaoStoreFailed.name)
  }

  companion object {
    /**
     * referenceId and callType are stored before the activity exists, because onCreate reads them
     * in initSDK. If permissions are missing or there is no current activity, nothing starts and
     * no result is sent.
     */
    fun runSDK(ctx: ReactContext, referenceId: String, callType: String) {
      this.referenceId = referenceId
      this.callType = callType

      CoroutineScope(Dispatchers.Main).launch {
        runPermissionCheck(ctx)
        if (allPermissionsGranted()) {
          // Start EnQualify activity

          val intent = Intent(ctx, EnqualifyActivity::class.java)
          ctx.currentActivity?.startActivity(intent)
        }
      }
    }

    /**
     * Needs a live instance. Before runSDK has created the activity, or after it is destroyed, the
     * apply block is skipped and no result arrives. The flag is still stored first.
     */
    fun runOCR(ctx: ReactContext, visualAnalysisEnabled: Boolean) {
      Log.i(this::class.java.simpleName, "${this::runOCR.name} visualAnalysisEnabled $visualAnalysisEnabled")
      this.visualAnalysisEnabled = visualAnalysisEnabled

      CoroutineScope(Dispatchers.Main).launch {
        instance?.apply {
          runPermissionCheck(ctx)
          if (allPermissionsGranted()) {
            // Continue ID Check

            val intent = Intent(this, EnqualifyActivity::class.java).apply {
              // REORDER_TO_FRONT delivers the intent to the existing instance through onNewIntent
              // without finishing MainActivity, which the results are sent back to.
              addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
              putExtra(EnqualifyTask.RUN_OCR, true)
            }

            ctx.currentActivity?.startActivity(intent)
          }
        }
      }
    }

    /**
     * Same routing as runOCR, with the RUN_NFC extra and no extra settings.
     */
    fun runNFC(ctx: ReactContext) {
      CoroutineScope(Dispatchers.Main).launch {
        instance?.apply {
          runPermissionCheck(ctx)
          if (allPermissionsGranted()) {
            val intent = Intent(this, EnqualifyActivity::class.java).apply {
              addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
              putExtra(EnqualifyTask.RUN_NFC, true)
            }

            ctx.currentActivity?.startActivity(intent)
          }
        }
      }
    }

    /**
     * The flag is stored only when an instance exists, so without one the previous value stays.
     * Unlike the other steps, the permission check here asks only for CAMERA.
     */
    fun runLiveness(ctx: ReactContext, disabledFaceSimilarityCheck: Boolean) {
      CoroutineScope(Dispatchers.Main).launch {
        instance?.apply {
          this@Companion.disabledFaceSimilarityCheck = disabledFaceSimilarityCheck

          runPermissionCheck(ctx, Manifest.permission.CAMERA)
          if (allPermissionsGranted()) {
            val intent = Intent(this, EnqualifyActivity::class.java).apply {
              addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
              putExtra(EnqualifyTask.RUN_LIVENESS, true)
            }

            ctx.currentActivity?.startActivity(intent)
          }
        }
      }
    }

    /**
     * On API levels below 29, or with no instance, nothing is asked and the launcher callback
     * never reports a result.
     */
    fun runScreenPermission(ctx: ReactContext) {
      CoroutineScope(Dispatchers.Main).launch {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          instance?.apply {
            EnVerifyApi.getInstance().askUserScreenRecordPermission(captureActivityResultLauncher)
          }
        }
      }
    }

    /**
     * The companion fields are process-wide and keep their values between runs until overwritten.
     * onCreate reads referenceId and callType, the OCR helpers read visualAnalysisEnabled, and
     * isFaceVerified reads disabledFaceSimilarityCheck.
     */
    var referenceId: String = ""

    var callType: String = ""

    var captureActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set in onCreate and cleared in onDestroy. Every companion step except runSDK checks it.
     */
    var instance: EnqualifyActivity? = null

    var visualAnalysisEnabled = false

    var disabledFaceSimilarityCheck = false
  }
}
