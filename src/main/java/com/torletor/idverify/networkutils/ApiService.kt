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

    @POST("callrecords/")
    suspend fun createCallRecord(
        @Header("Authorization") authToken: String,
        @Body data: Map<String, String>
    ): Response<CallRecordResponse>

    @PATCH("callrecords/{callId}/")
    suspend fun updateCallRecord(
        @Header("Authorization") authToken: String,
        @Path("callId") callId: String,
        @Body data: Map<String, Boolean>
    ): Response<CallRecordResponse>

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

    @POST("secure-endpoint")
    suspend fun sendSecureData(
        @Header("Authorization") authToken: String,
        @Header("X-Key-ID") keyId: String,
        @Body requestData: Any
    ): Response<Any>


    @Multipart
    @POST("faces/")
    suspend fun uploadFaces(
        @Header("Authorization") authToken: String,
        @Header("X-Key-ID") keyId: String,
        @Part selfie_face: MultipartBody.Part,
        @Part id_face: MultipartBody.Part? = null,
        @Part chip_face: MultipartBody.Part ?= null,
        @Part eye_face: MultipartBody.Part ?= null,
    ): Response<FaceUploadResponse>


}
