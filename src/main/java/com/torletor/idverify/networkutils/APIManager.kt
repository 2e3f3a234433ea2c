/*
 * Wraps the identity-verification backend for the app: it builds one OkHttp client and a Retrofit
 * service, then offers suspend calls for call records, login, face uploads, logs and encrypted
 * data. Each call reads the bearer token and other settings from the shared VSession singleton. On
 * failure it writes a failure code into that same session and returns false or a failed Result, so
 * callers check both the return value and vSession.errorState. Face uploads name their image parts
 * with imageHash and, when hash checking is on, check the server's reply with jsonHash. Login
 * stays on Dispatchers.IO for the network call and moves to Dispatchers.Main to handle the result.
 */
package com.torletor.idverify.networkutils

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.google.gson.Gson
import com.torletor.idverify.models.CustomerChip
import com.torletor.idverify.models.CustomerFace
import com.torletor.idverify.models.CustomerIdentityDoc
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.IDVerifyFailureCode
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Needs a Context to read SharedPreferences and the connectivity service; the class holds no state
 * of its own beyond the optional encryption key pair.
 */
class APIManager(private val context: Context) {
    /**
     * Singleton shared with the rest of the SDK; every method here reads the token, domain or
     * flags from it, and each failure overwrites errorState, so the last failing call decides the
     * value callers see.
     */
    internal val vSession = VSession.getInstance()
    /**
     * The same instance is added to okHttpClient, so keys pushed into it by
     * loadSavedEncryptionKeys apply to every later request.
     */
    internal val encryptionInterceptor = EncryptionInterceptor()

    // Encryption tracking
    private var publicKey: PublicKey? = null
    /**
     * Both fields are set only by loadSavedEncryptionKeys; sendSecureData falls back to the keys
     * in vSession while they are null.
     */
    private var keyId: String? = null

    /**
     * OkHttp runs application interceptors in the order they are added, so the logger records each
     * request before encryptionInterceptor changes it. All three timeouts are 30 seconds.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(
            HttpLoggingInterceptor().apply {
                // HEADERS level logs request lines and headers but no bodies, so image and secure
                // payloads stay out of the log; the Authorization value is masked.
                level = HttpLoggingInterceptor.Level.HEADERS
                redactHeader("Authorization")
            }
        )
        .addInterceptor(encryptionInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Built on first use, so vSession.backendDomain must be set before any API call, and changing
     * it later has no effect on this instance. Retrofit also needs the base URL to end in a slash,
     * which the login log lines rely on when they append "authenticate".
     */
    internal val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(vSession.backendDomain)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }


    // Call Record API methods
    suspend fun createCallRecord(data: Map<String, String>): Result<CallRecordResponse> = withContext(Dispatchers.IO) {
        // Any exception, including one thrown while building the request, becomes a failed Result
        // with NetworkError stored in the session, so the caller never sees a throw.
        try {
            val response = apiService.createCallRecord(
                token = "Bearer ${vSession.accessToken}",
                data = data
            )

            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    Log.d("APIManager", "Call record created successfully: ${responseBody.id}")
                    // The started event is emitted only here, after the server has confirmed the
                    // record with a body.
                    IDVerifyAPI.getInstance().emitStarted()
                    Result.success(responseBody)
                } else {
                    Log.d("APIManager", "Call record response body is null")
                    Result.failure(IOException("Empty response body"))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.e("APIManager", "Call record creation failed: $errorBody")
                // Every non-2xx status maps to NetworkError here; unlike handleErrorResponse, the
                // status code is not told apart.
                vSession.errorState = IDVerifyFailureCode.NetworkError
                Result.failure(IOException("API error: ${response.code()} $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Call record creation exception: ${e.message}")
            vSession.errorState = IDVerifyFailureCode.NetworkError
            Result.failure(e)
        }
    }

    /**
     * Same flow as createCallRecord, except that a 2xx reply with an empty body still counts as
     * success.
     */
    suspend fun updateCallRecord(callId: String, data: Map<String, Boolean>): Result<CallRecordResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.updateCallRecord(
                token = "Bearer ${vSession.accessToken}",
                id = callId,
                data = data
            )

            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    Log.d("APIManager", "Call record updated successfully: ${responseBody.id}")
                    Result.success(responseBody)
                } else {
                    Log.d("APIManager", "Call record update response body is null")
                    // Create a basic success response
                    val successResponse = CallRecordResponse(id = callId)
                    Result.success(successResponse)
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.d("APIManager", "Call record update failed: $errorBody")
                vSession.errorState = IDVerifyFailureCode.NetworkError
                Result.failure(IOException("API error: ${response.code()} $errorBody"))
            }
        } catch (e: Exception) {
            Log.d("APIManager", "Call record update exception: ${e.message}")
            vSession.errorState = IDVerifyFailureCode.NetworkError
            Result.failure(e)
        }
    }

    /**
     * Both preference values must be present, or nothing changes. A PEM parse error is logged and
     * swallowed, leaving any earlier keys in place.
     */
    fun loadSavedEncryptionKeys() {
        try {
            val prefs = context.getSharedPreferences("crypto_prefs", Context.MODE_PRIVATE)
            val publicKeyString = prefs.getString("public_key", null)
            val savedKeyId = prefs.getString("key_id", null)

            if (publicKeyString != null && savedKeyId != null) {
                publicKey = CryptoManager.loadPublicKeyFromPem(publicKeyString)
                keyId = savedKeyId
                // Pushing the keys into the interceptor is what makes later requests use them;
                // setting the fields alone affects only sendSecureData.
                encryptionInterceptor.updateEncryptionKeys(publicKey!!, keyId!!)
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Error loading saved encryption keys", e)
        }
    }

    /**
     * Returns true or false as decided by handleApiKeyLoginResponse on the main thread. Any
     * exception, including a malformed backendDomain or a throw inside that handler, is sorted by
     * handleException and gives false.
     */
    suspend fun loginUserWithApiKey(apiKey : String) : Boolean {
        Log.d("APIManager", "Login user with API Key: " + "${vSession.backendDomain}authenticate")
        val loginStartTime = System.currentTimeMillis()

        try {
            // Run API call in IO dispatcher
            val response = withContext(Dispatchers.IO) {
                // Seconds since the epoch as a plain decimal with no trailing zeros: for example,
                // 12345 ms gives "12.345" and 12000 ms gives "12", never "12.0" or "1.2E1".
                val timestamp = BigDecimal.valueOf(Date().time / 1000.0).stripTrailingZeros().toPlainString()
                val domain = URL(vSession.backendDomain).host!!
                // The signed text is the host name followed directly by the timestamp, for example
                // host "h" and "12.345" give "h12.345". The server gets the same timestamp and
                // domain, so it can rebuild and check it.
                val rawSignatureString = domain + timestamp
                val signature = hmac(rawSignatureString, apiKey)

                apiService.authenticateWithApiKey(signature ,timestamp, domain)
            }

            // Switch to main thread for UI-related operations
            return withContext(Dispatchers.Main) {
                handleApiKeyLoginResponse(response)
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Exception during API call", e)
            // Also ensure error handling runs on the main thread
            withContext(Dispatchers.Main) {
                handleException(e, loginStartTime)
            }
            return false
        }
    }

    /**
     * Same shape as loginUserWithApiKey; the request itself is built by
     * requestCredentialsAuthentication on the IO dispatcher.
     */
    suspend fun loginUserWithCredentials(username: String, password: String): Boolean {
        Log.d("APIManager", "Login user with credentials: " + "${vSession.backendDomain}authenticate")
        val loginStartTime = System.currentTimeMillis()

        try {
            // Run API call in IO dispatcher
            val response = withContext(Dispatchers.IO) {
                requestCredentialsAuthentication(username, password)
            }

            // Switch to main thread for UI-related operations
            return withContext(Dispatchers.Main) {
                handleCredentialsLoginResponse(response)
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Exception during API call", e)
            // Also ensure error handling runs on the main thread
            withContext(Dispatchers.Main) {
                handleException(e, loginStartTime)
            }
            return false
        }
    }

    /**
     * Maps an HTTP status to a failure code: 401 gives AuthFailureError, 403 and 404 give
     * ResourceNotFoundError, the listed 5xx codes give ServerError, and every other code gives
     * UnknownError.
     */
    internal fun handleErrorResponse(errorCode: Int) {
        when (errorCode) {
            401 -> vSession.errorState = IDVerifyFailureCode.AuthFailureError
            403, 404 -> vSession.errorState = IDVerifyFailureCode.ResourceNotFoundError
            500, 502, 503, 504 -> vSession.errorState = IDVerifyFailureCode.ServerError
            else -> vSession.errorState = IDVerifyFailureCode.UnknownError
        }
    }

    /**
     * loginStartTime lets an unresolved host be told apart from a slow one. Only this method
     * writes failureMsg, using the exception message or a fixed fallback text.
     */
    internal fun handleException(e: Exception, loginStartTime: Long) {
        when (e) {
            is java.net.UnknownHostException -> {
                val loginCurrentTime = System.currentTimeMillis()
                // Integer division rounds down to whole seconds: a call started 10 999 ms ago
                // gives 10, which is not over 10, so the connectivity check decides.
                val difference = (loginCurrentTime - loginStartTime) / 1000
                if ( difference > 10 ) {
                    vSession.errorState = IDVerifyFailureCode.ServerError
                } else if ( isNetworkAvailable() ) {
                    vSession.errorState = IDVerifyFailureCode.ServerError
                } else {
                    vSession.errorState = IDVerifyFailureCode.NetworkError
                }
                vSession.failureMsg = e.message ?: "Unknown host"
            }
            is javax.net.ssl.SSLHandshakeException -> {
                vSession.errorState = IDVerifyFailureCode.CertificationError
                vSession.failureMsg = e.message ?: "SSL Handshake failed"
            }
            is retrofit2.HttpException -> {
                vSession.errorState = IDVerifyFailureCode.ServerError
                vSession.failureMsg = e.message ?: "HTTP Error"
            }
            else -> {
                vSession.errorState = IDVerifyFailureCode.UnknownError
                vSession.failureMsg = e.message ?: "Unknown error"
            }
        }
    }

    /**
     * HMAC-SHA256 keyed with the API key, returned as lowercase hex; each byte gives two digits,
     * so the result is always 64 characters.
     */
    private fun hmac(data: String, key: String): String {
        val secretKeySpec = SecretKeySpec(key.toByteArray(), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(secretKeySpec)
        val hash = mac.doFinal(data.toByteArray())
        return hash.joinToString("") { "%02x".format(it) }
    }

    /**
     * Only the active network is checked, and only for the INTERNET capability; no validation or
     * request is made.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val act = cm.getNetworkCapabilities(net) ?: return false
        return act.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * With hash checking off, the name is a random number from 0 to 999, an underscore and a local
     * yyyyMMdd_HHmmss time, so two images in the same second can share a name only by chance.
     */
    fun imageHash(byteImage: ByteArray) : String {
        var finalImageHash = StringBuilder()
        if(!vSession.isHashCheck){
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().time)
            finalImageHash.append(Random().nextInt(1000).toString()).append("_").append(timeStamp)
        }
        else
        {
            try{
                val digest = MessageDigest.getInstance("SHA-256")
                // The digest covers bytes 1000 to 1023 and then bytes 0 to 1023. An array shorter
                // than 1024 bytes makes copyOfRange throw; that is not the caught exception type,
                // so it reaches the caller, where the upload methods report it as
                // FaceConnectionError.
                digest.update(byteImage.copyOfRange(1000, 1024))
                digest.update(byteImage.copyOfRange(0, 1024))
                digest.digest().forEach { finalImageHash.append(String.format("%02x", it)) }

            } catch (e: NoSuchAlgorithmException) {
                Log.d("APIManager", "SHA256 digestion failed")
            }
        }

        // If SHA-256 is missing, the result is an empty string.
        return finalImageHash.toString()
    }

    /**
     * Plain SHA-256 over keyValue's bytes followed by the text's bytes, encoded as 64 hex digits;
     * the upload methods compare the result with the hash the server sent.
     */
    fun jsonHash(resultResponse: String, keyValue: String): String{
        var finalJsonHash = StringBuilder()
        try{
            val digest = MessageDigest.getInstance("SHA-256")

            digest.update(keyValue.toByteArray());
            val resultResponseTemp = resultResponse.replace(",\"hash\":\".*", "}")
            digest.update(resultResponseTemp.toByteArray());

            digest.digest().forEach { finalJsonHash.append(String.format("%02x", it)) }

        } catch (e: NoSuchAlgorithmException) {
            Log.e("APIManager", "SHA256 digestion failed" )
        }
        return finalJsonHash.toString()
    }

    // Upload all images at once
    suspend fun uploadAllFaces(): kotlin.Result<FaceUploadResponse> {
        // The selfie is required: a null CustomerFace.face throws on the double-bang, and that is
        // caught and reported as FaceConnectionError. The eye, document and chip images are each
        // added only if present.
        try {
            val customerIdentityDoc = CustomerIdentityDoc.getInstance()
            val customerChip = CustomerChip.getInstance()
            val customerFace = CustomerFace.getInstance()
            // Required main face image
            val mainFaceBytes = customerFace.face!!
            val authHeader = "Bearer ${vSession.accessToken}"
            val imgFileNameMain = imageHash(mainFaceBytes)

            val mainFacePart = MultipartBody.Part.createFormData(
                "selfie_face",
                "selfie_" + imgFileNameMain + "_face.jpg",
                mainFaceBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
            )

            // Optional eye image
            var eyeFacePart: MultipartBody.Part? = null
            customerFace.eyeFace?.let { eyeFaceBytes ->
                val imgFileNameEye = imageHash(eyeFaceBytes)
                eyeFacePart = MultipartBody.Part.createFormData(
                    "eye_face",
                    "eye_" + imgFileNameEye + "_face.jpg",
                    eyeFaceBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
                )
            }

            // Optional ID image
            var idFacePart: MultipartBody.Part? = null
            customerIdentityDoc.face?.let { idFaceBytes ->
                val imgFileNameId = imageHash(idFaceBytes)
                idFacePart = MultipartBody.Part.createFormData(
                    "id_face",
                    "id_" + imgFileNameId + "_face.jpg",
                    idFaceBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
                )
            }

            // Optional Chip image
            var iccFacePart: MultipartBody.Part? = null
            customerChip.face?.let { iccFace ->
                // Convert Bitmap to ByteArray
                val stream = ByteArrayOutputStream()
                // The chip face is stored as a Bitmap, so it is encoded as JPEG at quality 100
                // before hashing and upload; the other images are already bytes.
                iccFace.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val iccFaceBytes = stream.toByteArray()
                val imgFileNameChip = imageHash(iccFaceBytes)

                iccFacePart = MultipartBody.Part.createFormData(
                    "chip_face",
                    "chip_" + imgFileNameChip + "_face.jpg",
                    iccFaceBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
                )
            }

            val response = withContext(Dispatchers.IO) {
                apiService.uploadFaces(
                    authorization = authHeader,
                    keyId = vSession.keyId,
                    mainFace = mainFacePart,
                    idFace = idFacePart,
                    chipFace = iccFacePart,
                    eyeFace = eyeFacePart
                )
            }

            // A 2xx reply with no body goes to the error branch, the same as an HTTP error.
            if (response.isSuccessful && response.body() != null) {
                val resultResponse = response.body()!!

                customerFace.id = resultResponse.id.toString()
                customerFace.idDistance = resultResponse.distance
                customerFace.idConfidence = resultResponse.confidence
                customerFace.chipDistance = resultResponse.chip_distance
                customerFace.chipConfidence = resultResponse.chip_confidence
                // Missing eye and antispoofing values get fixed defaults of 1.0, 0 and 1.0. The
                // hash check below uses the same defaults, so both sides build the same string.
                customerFace.eyeDistance = resultResponse.eye_distance ?: 1.0
                customerFace.eyeConfidence = resultResponse.eye_confidence ?: 0
                customerFace.selfieAntispoofing = resultResponse.selfie_antispoofing ?: 1.0

                //double & hash check
                if (vSession.isHashCheck && resultResponse.hash != null) {
                    val respHash = resultResponse.hash
                    // Fields are joined with no separators, and doubles use four decimals with
                    // Locale.ENGLISH so the decimal mark is always a dot. For example, id 7,
                    // distance 0.5, confidence 90, chip 0.25 and 80, and null eye and antispoofing
                    // values give "70.5000900.2500801.000001.0000".
                    val jsonStr =  "${resultResponse.id}${String.format(Locale.ENGLISH, "%.4f", resultResponse.distance)}${resultResponse.confidence}${String.format(Locale.ENGLISH, "%.4f", resultResponse.chip_distance)}${resultResponse.chip_confidence}${String.format(Locale.ENGLISH, "%.4f", resultResponse.eye_distance ?: 1.0)}${resultResponse.eye_confidence ?: 0}${String.format(Locale.ENGLISH, "%.4f", resultResponse.selfie_antispoofing ?: 1.0)}"
                    val resultResponseNewHash = jsonHash(jsonStr, "selfie_antispoofing_sv")

                    // A mismatch sets faceNotFound and hashSuccess = false, but the method still
                    // reports success and marks the face store as complete. Callers must read
                    // hashSuccess to see the result of the check.
                    if ( respHash != resultResponseNewHash ) {
                        Log.d("APIManager", "hash created not equal to incoming " + resultResponseNewHash)
                        vSession.errorState = IDVerifyFailureCode.faceNotFound
                        customerFace.hashSuccess = false
                    } else {
                        customerFace.hashSuccess = true
                    }
                }
                // Only this method moves the session to FACE_STORE_COMPLETED; the selfie-only
                // upload below leaves the state unchanged.
                vSession.state = IDVerifyState.FACE_STORE_COMPLETED

                return kotlin.Result.success(resultResponse)
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.e("APIManager", "Error: $errorBody")
                vSession.errorState = IDVerifyFailureCode.FaceConnectionError
                return kotlin.Result.failure(Exception("API error: ${response.code()} $errorBody"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            vSession.errorState = IDVerifyFailureCode.FaceConnectionError
            return kotlin.Result.failure(e)
        }
    }

    // Upload single Selfie Face for Anti-spoofing
    suspend fun uploadAntispoofingFaces(selfieFaceImage: ByteArray? = null): kotlin.Result<FaceUploadResponse> {
        // Sends only the selfie, taken from the argument or else from CustomerFace.face, through
        // the same upload endpoint. It writes the same CustomerFace fields, so it overwrites
        // results from an earlier uploadAllFaces call.
        Log.d("APIManager", "Upload antispoofing faces")
        try {
            val customerFace = CustomerFace.getInstance()
            // Required main face image
            val mainFaceBytes = selfieFaceImage ?: customerFace.face!!
            val authHeader = "Bearer ${vSession.accessToken}"
            val imgFileNameMain = imageHash(mainFaceBytes)

            val mainFacePart = MultipartBody.Part.createFormData(
                "selfie_face",
                "selfie_" + imgFileNameMain + "_face.jpg",
                mainFaceBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            val response = withContext(Dispatchers.IO) {
                apiService.uploadFaces(
                    authorization = authHeader,
                    keyId = vSession.keyId,
                    mainFace = mainFacePart,
                    idFace = null,
                    chipFace = null,
                    eyeFace = null
                )
            }

            if (response.isSuccessful && response.body() != null) {
                val resultResponse = response.body()!!

                customerFace.id = resultResponse.id.toString()
                customerFace.idDistance = resultResponse.distance
                customerFace.idConfidence = resultResponse.confidence
                customerFace.chipDistance = resultResponse.chip_distance
                customerFace.chipConfidence = resultResponse.chip_confidence
                customerFace.eyeDistance = resultResponse.eye_distance ?: 1.0
                customerFace.eyeConfidence = resultResponse.eye_confidence ?: 0
                customerFace.selfieAntispoofing = resultResponse.selfie_antispoofing ?: 1.0

                //double & hash check
                if (vSession.isHashCheck && resultResponse.hash != null) {
                    val respHash = resultResponse.hash
                    val jsonStr =  "${resultResponse.id}${String.format(Locale.ENGLISH, "%.4f", resultResponse.distance)}${resultResponse.confidence}${String.format(Locale.ENGLISH, "%.4f", resultResponse.chip_distance)}${resultResponse.chip_confidence}${String.format(Locale.ENGLISH, "%.4f", resultResponse.eye_distance ?: 1.0)}${resultResponse.eye_confidence ?: 0}${String.format(Locale.ENGLISH, "%.4f", resultResponse.selfie_antispoofing ?: 1.0)}"
                    val resultResponseNewHash = jsonHash(jsonStr, "selfie_antispoofing_sv")

                    if ( respHash != resultResponseNewHash ) {
                        Log.d("APIManager", "hash created not equal to incoming " + resultResponseNewHash)
                        vSession.errorState = IDVerifyFailureCode.faceNotFound
                        customerFace.hashSuccess = false
                    } else {
                        customerFace.hashSuccess = true
                    }
                }
                return kotlin.Result.success(resultResponse)
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.e("APIManager", "Error: $errorBody")
                vSession.errorState = IDVerifyFailureCode.FaceConnectionError
                return kotlin.Result.failure(Exception("API error: ${response.code()} $errorBody"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            vSession.errorState = IDVerifyFailureCode.FaceConnectionError
            return kotlin.Result.failure(e)
        }
    }

    // Send log data
    suspend fun sendLogData(data: LogActivity): Result<Any?> {
        // Unlike the other calls, failures here leave vSession.errorState unchanged. A 2xx reply
        // succeeds even when its body is null.
        val authToken = "Bearer ${vSession.accessToken}"

        return try {
            val response = withContext(Dispatchers.IO) {
                apiService.sendLogData(authToken, data)
            }

            if (response.isSuccessful) {
                Result.success(response.body())
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.e("APIManager", "Error sending log data: ${response.code()}, $errorBody")
                Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Exception sending log data", e)
            Result.failure(e)
        }
    }

    /**
     * These locals shadow the fields of the same name. Keys loaded into this instance take
     * priority over the session's, and if neither source has both keys, the call fails before any
     * request is sent.
     */
    suspend fun sendSecureData(data: SecureRequest): Result<SecureResponse> {
        // Validate encryption keys
        val publicKey = this.publicKey ?: vSession.publicKey
        val keyId = this.keyId ?: vSession.keyId
        if (publicKey == null || keyId == null) {
            return Result.failure(Exception("Encryption keys not available"))
        }

        return try {
            val response = withContext(Dispatchers.IO) {
                apiService.sendSecureData(
                    token = "Bearer ${vSession.accessToken}",
                    keyId = keyId,
                    data = data
                )
            }

            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {


                    // Convert the response body to a SecureResponse
                    try {
                        // The body is turned back into JSON and parsed as SecureResponse, so
                        // fields are matched by JSON name whatever type the service declares. A
                        // parse failure becomes a failed Result instead of a throw.
                        val bodyJson = Gson().toJson(body)
                        val responseObj = Gson().fromJson(bodyJson, SecureResponse::class.java)
                        Result.success(responseObj)
                    } catch (e: Exception) {
                        Log.e("APIManager", "Error parsing response", e)
                        Result.failure(e)
                    }
                } else {
                    Result.failure(Exception("Empty response body"))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "Unknown error"
                Log.e("APIManager", "Error sending secure data: ${response.code()}, $errorBody")
                Result.failure(Exception("HTTP ${response.code()}: $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("APIManager", "Exception sending secure data", e)
            Result.failure(e)
        }
    }
}
