/*
 * Declares the app's REST endpoints as Retrofit suspend functions, each returning a Response so
 * callers check the status and body themselves. Tokens are passed per call as header strings. When
 * EncryptionInterceptor holds a key, requests whose URL contains "secure-endpoint" or "/faces/"
 * have their bodies replaced with an encrypted JSON envelope, and JSON replies are decrypted
 * before conversion.
 */
package com.torletor.idverify.networkutils

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiService {

    // Log online. Method is POST
    @POST("activitylog/")
    suspend fun sendLogData(
        @Header("Authorization") authToken: String,
        @Body logData: LogActivity
    ): Response<Any>

    /**
     * The map is sent as a flat JSON object of string values.
     */
    @POST("callrecords/")
    suspend fun createCallRecord(
        @Header("Authorization") token: String,
        @Body data: Map<String, String>
    ): Response<CallRecordResponse>

    /**
     * The id fills the {callId} path segment; only the boolean fields in the map are sent.
     */
    @PATCH("callrecords/{callId}/")
    suspend fun updateCallRecord(
        @Header("Authorization") token: String,
        @Path("callId") id: String,
        @Body data: Map<String, Boolean>
    ): Response<CallRecordResponse>

    /**
     * Carries no body; everything the server checks travels in the three headers.
     */
    @POST("authenticate")
    suspend fun authenticateWithApiKey(
        @Header("X-API-Signature") signature: String,
        @Header("X-API-Timestamp") timestamp: String,
        @Header("X-API-Endpoint") endpoint: String
    ): Response<TokenResponse>

    @POST("authenticate_uen")
    suspend fun authenticateWithCredentials(
        @Body credentials: LoginCredentials
    ): Response<TokenResponse>

    /**
     * The X-Key-ID given here is overwritten by the interceptor's header() call when it encrypts.
     */
    @POST("secure-endpoint")
    suspend fun sendSecureData(
        @Header("Authorization") token: String,
        @Header("X-Key-ID") keyId: String,
        @Body data: Any
    ): Response<Any>


    /**
     * Only mainFace is required; null parts are left out. Under encryption, each file part becomes
     * a base64 value under its field name plus a "<field>_filename" key.
     */
    @Multipart
    @POST("faces/")
    suspend fun uploadFaces(
        @Header("Authorization") authorization: String,
        @Header("X-Key-ID") keyId: String,
        @Part mainFace: MultipartBody.Part,
        @Part idFace: MultipartBody.Part? = null,
        @Part chipFace: MultipartBody.Part ?= null,
        @Part eyeFace: MultipartBody.Part ?= null,
    ): Response<FaceUploadResponse>


}
