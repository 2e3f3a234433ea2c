/*
 * Bridges JavaScript calls to the identity checks. Each start call stores its Promise and launches
 * an EnqualifyActivity step. The step's outcome comes back later as a KYCResult extra on a new
 * Intent, and the activity listener routes it to the matching stored promise. The barcode read and
 * verify calls settle their promise directly from network callbacks instead. A step's promise must
 * be stored before its result intent arrives, and starting a step again replaces the promise held
 * for it.
 */
package com.jalrilor.kyc

import android.content.Intent
import android.util.ArrayMap
import android.util.Log
import com.valrevia.enverify.EnVerifyApi
import com.valrevia.enverify.VerifyBarcodeCallback
import com.torletor.idverify.models.CustomerChip
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalrilor.kyc.ui.EnqualifyActivity
import com.jalrilor.kyc.ui.EnqualifyTask
import com.torletor.idverify.models.CustomerIdentityDoc
import io.swagger.client.ApiCallback
import io.swagger.client.ApiException
import io.swagger.client.model.VerifyMobileDocumentBarcodeReadResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KYCModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private val tag = this::class.java.simpleName

    /**
     * There is one slot per step, and each is lateinit, so reading one for a step whose start
     * method never ran throws UninitializedPropertyAccessException.
     */
    private lateinit var runSDKPromise  : Promise
    private lateinit var runOCRPromise : Promise
    private lateinit var runNFCPromise : Promise
    private lateinit var runLivenessPromise : Promise
    private lateinit var requestScreenRecordPermissionPromise : Promise

    companion object {
        /**
         * It lives in the companion, so one value is shared across instances and can be read
         * without a module reference; nothing in this class settles it.
         */
        var finishSDKPromise : Promise? = null
    }

    /**
     * Exposes errorCodes as a map from each name to itself, e.g. FACE_STORE_FAILED to
     * FACE_STORE_FAILED, so JavaScript can compare a rejection's code with these constants.
     */
    override fun getConstants(): ArrayMap<String, Any> = ArrayMap<String, Any>().apply {
        put("errorCodes", ErrorCodes.entries.associateBy({ it.name }, { it.name }).toMutableMap())
    }

    override fun getName() = "KYCModule"

    private val activityEventListener = object : BaseActivityEventListener() {
        // Each of the five extras is checked separately, so one intent can settle several
        // promises. A failed result must carry an errorCode, or the !! throws.
        override fun onNewIntent(intent: Intent) {
            //process result here
            if (intent.hasExtra(EnqualifyTask.RUN_SDK)) {
                intent.getParcelableExtra<KYCResult>(EnqualifyTask.RUN_SDK)?.let {
                    if (it.success) {
                        runSDKPromise.resolve(true)
                    } else {
                        rejectWithError(runSDKPromise, it.errorCode!!)
                    }
                }
            }

            if (intent.hasExtra(EnqualifyTask.RUN_OCR)) {
                intent.getParcelableExtra<KYCResult>(EnqualifyTask.RUN_OCR)?.let {
                    if (it.success) {
                        runOCRPromise.resolve(true)
                    } else {
                        rejectWithError(runOCRPromise, it.errorCode!!)
                    }
                }
            }

            if (intent.hasExtra(EnqualifyTask.RUN_NFC)) {
                intent.getParcelableExtra<KYCResult>(EnqualifyTask.RUN_NFC)?.let {
                    if (it.success) {
                        runNFCPromise.resolve(true)
                    } else {
                        rejectWithError(runNFCPromise, it.errorCode!!)
                    }
                }
            }

            if (intent.hasExtra(EnqualifyTask.RUN_LIVENESS)) {
                intent.getParcelableExtra<KYCResult>(EnqualifyTask.RUN_LIVENESS)?.let {
                    if (it.success) {
                        runLivenessPromise.resolve(true)
                    } else {
                        rejectWithError(runLivenessPromise, it.errorCode!!)
                    }
                }
            }

            if(intent.hasExtra(EnqualifyTask.REQUEST_SCREEN_RECORD_PERMISSION)){
                intent.getParcelableExtra<KYCResult>(EnqualifyTask.REQUEST_SCREEN_RECORD_PERMISSION)?.let {
                    if(it.success){
                        requestScreenRecordPermissionPromise.resolve(true)
                    }else{
                        rejectWithError(requestScreenRecordPermissionPromise, it.errorCode!!)
                    }
                }
            }
        }
    }

    init {
        // Registering here lets onNewIntent above see the intents that carry step results.
        reactContext.addActivityEventListener(activityEventListener)
    }

    /**
     * Uses the enum name as both the code and the message, e.g. NFC_READ_ERROR for each.
     */
    fun rejectWithError(promise: Promise, errorCode: ErrorCodes) {
        promise.reject(errorCode.toString(), errorCode.toString())
    }

    @ReactMethod
    fun startSDK(referenceId: String, callType: String, promise: Promise) {
        // Unlike the other start methods, this one stores the promise and launches the activity in
        // a main-thread coroutine, so it returns before either happens.
        CoroutineScope(Dispatchers.Main).launch {
            runSDKPromise = promise
            EnqualifyActivity.runSDK(reactApplicationContext, referenceId, callType)
        }
    }

    @ReactMethod
    fun startOCR(visualAnalysisEnabled: Boolean, promise: Promise) {
        runOCRPromise = promise
        EnqualifyActivity.runOCR(reactApplicationContext, visualAnalysisEnabled)
    }

    @ReactMethod
    fun startNFC(promise: Promise) {
        runNFCPromise = promise
        EnqualifyActivity.runNFC(reactApplicationContext)
    }

    @ReactMethod
    fun startLiveness(disabledFaceSimilarityCheck: Boolean, promise: Promise) {
        runLivenessPromise = promise
        EnqualifyActivity.runLiveness(reactApplicationContext, disabledFaceSimilarityCheck)
    }

    @ReactMethod
    fun readBarcode(document: String, promise: Promise) {
        // Prefers the chip's identity number when it is non-empty; otherwise it takes the identity
        // document's number, which may itself be null or empty.
        var idNo = CustomerChip.getInstance().identityNo?.takeIf { it.isNotEmpty() }
        if(idNo == null){
            idNo = CustomerIdentityDoc.getInstance().identityNo
        }
        // Logs the enclosing method's name, here readBarcode, which it finds through an anonymous
        // object.
        Log.i(tag, "${object{}.javaClass.enclosingMethod?.name}")

        EnVerifyApi.getInstance().readBarcode(document, idNo, object :
            ApiCallback<VerifyMobileDocumentBarcodeReadResponse> {
            override fun onFailure(
                error: ApiException?,
                statusCode: Int,
                responseHeaders: MutableMap<String, MutableList<String>>?
            ) {
                Log.i(tag, "onFailure: $error")
                // Any failure, whatever the status code, becomes READ_BARCODE_CONNECTION_FAILURE;
                // the exception is only logged.
                rejectWithError(promise, ErrorCodes.READ_BARCODE_CONNECTION_FAILURE)
            }

            override fun onSuccess(
                res: VerifyMobileDocumentBarcodeReadResponse?,
                statusCode: Int,
                responseHeaders: MutableMap<String, MutableList<String>>?
            ) {
                // Resolves with null when the response or its data is missing, so callers must
                // accept a null barcode.
                promise.resolve(res?.data?.barcode)
            }

            override fun onUploadProgress(
                bytesWritten: Long,
                contentLength: Long,
                done: Boolean
            ) {

            }

            override fun onDownloadProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {

            }
        })
    }

    @ReactMethod
    fun verifyBarcode(barcode: String, identityNo: String?, promise: Promise) {
        // The lookup order is the argument, then the chip, then the identity document, and an
        // empty value counts as absent in the first two. For example, an empty argument with a
        // chip number set uses the chip number.
        var idNo = identityNo?.takeIf { it.isNotEmpty() }

        if(idNo == null) {
            idNo = CustomerChip.getInstance().identityNo?.takeIf { it.isNotEmpty() }
            if(idNo == null){
                idNo = CustomerIdentityDoc.getInstance().identityNo
            }
        }
        Log.i(tag, "${object{}.javaClass.enclosingMethod?.name}")
        EnVerifyApi.getInstance().verifyBarcode(idNo, barcode,
            object : VerifyBarcodeCallback() {
                override fun onFailure(e: Exception, message: String?) {
                    Log.i(tag, "Verify Barcode onFailure: $e")
                    // The exception is only logged and the message is dropped; JavaScript sees
                    // just VERIFY_BARCODE_CONNECTION_FAILURE.
                    rejectWithError(promise, ErrorCodes.VERIFY_BARCODE_CONNECTION_FAILURE)
                }

                override fun onSuccess(result: Boolean?) {
                    // Resolves with the nullable Boolean as given, so a null result reaches
                    // JavaScript as null.
                    promise.resolve(result)
                }
            })
    }

    @ReactMethod
    fun finishSDK(promise: Promise) {
        // The promise is stored before the session is closed, and a later call overwrites it.
        finishSDKPromise = promise
        EnVerifyApi.getInstance().closeSession(true)
    }

    @ReactMethod
    fun requestScreenRecordPermission(promise: Promise) {
        // This promise is settled through the REQUEST_SCREEN_RECORD_PERMISSION extra in
        // onNewIntent, as the start methods' promises are.
        requestScreenRecordPermissionPromise = promise
        EnqualifyActivity.runScreenPermission(reactApplicationContext)
    }

}
