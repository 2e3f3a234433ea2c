package com.torletor.idverify.networkutils

import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.PublicKey
import javax.crypto.BadPaddingException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class EncryptionInterceptor(
    private var publicKey: PublicKey? = null,
    private var keyId: String? = null
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val urlString = originalRequest.url.toString()
        
        // Check if the request is to any of the encrypted endpoints
        val shouldEncrypt = ENCRYPTED_ENDPOINTS.any { urlString.contains(it) }
        
        if (shouldEncrypt && publicKey != null && keyId != null) {
            try {
                // Get the request body
                val requestBody = originalRequest.body
                if (requestBody == null) {
                    return chain.proceed(originalRequest)
                }
                
                // Handle multipart form data differently
                if (requestBody is MultipartBody) {
                    return handleMultipartRequest(chain, originalRequest, requestBody)
                }
                
                // For non-multipart requests, use the original approach
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val jsonString = buffer.readUtf8()
                
                // Encrypt the data
                val encryptedData = CryptoManager.encryptWithPublicKey(publicKey!!, jsonString)
                
                // Keep the client AES key for this request to decrypt its response
                var clientAesKey: ByteArray? = null
                if (encryptedData.has("client_aes_key")) {
                    clientAesKey = Base64.decode(encryptedData.getString("client_aes_key"), Base64.NO_WRAP)
                    
                    // Remove the client AES key from the request body to avoid sending it to the server
                    encryptedData.remove("client_aes_key")
                }
                
                // Create a new request with encrypted body
                val encryptedRequestBody = encryptedData.toString().toRequestBody(JSON_MEDIA_TYPE)
                
                val newRequest = originalRequest.newBuilder()
                    .header("X-Key-ID", keyId!!)
                    .header("Content-Type", "application/json")
                    .method(originalRequest.method, encryptedRequestBody)
                    .build()
                
                return handleEncryptedResponse(chain.proceed(newRequest), clientAesKey)
            } catch (e: IOException) {
                Log.e(TAG, "Error in encryption interceptor: ${e.message}")
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error in encryption interceptor: ${e.message}")
                throw IOException("Request encryption failed", e)
            }
        }
        
        // If not an encrypted endpoint, process normally
        return chain.proceed(originalRequest)
    }
    
    private fun handleMultipartRequest(chain: Interceptor.Chain, originalRequest: Request, multipartBody: MultipartBody): Response {
        try {
            // Create a JSON object to hold form fields and base64-encoded file data
            val jsonMap = JSONObject()
            
            // Process each part of the multipart request
            for (part in multipartBody.parts) {
                val headers = part.headers
                if (headers == null) continue
                
                // Extract the form field name and content disposition
                val contentDisposition = headers["Content-Disposition"] ?: continue
                val nameMatch = """name="([^"]+)"""".toRegex().find(contentDisposition)
                val filenameMatch = """filename="([^"]+)"""".toRegex().find(contentDisposition)
                
                // Extract field name and filename if available
                val fieldName = nameMatch?.groupValues?.get(1) ?: continue
                val filename = filenameMatch?.groupValues?.get(1)
                
                // Get the body content; a file's goes as base64
                val buffer = Buffer()
                part.body.writeTo(buffer)
                // A text form field (no filename) goes as its plain value
                if (filename == null) {
                    jsonMap.put(fieldName, buffer.readUtf8())
                    continue
                }
                val binaryData = buffer.readByteArray()
                val base64Data = Base64.encodeToString(binaryData, Base64.NO_WRAP)
                
                // Add to JSON object
                jsonMap.put(fieldName, base64Data)
                // Store the original filename
                jsonMap.put("${fieldName}_filename", filename)
            }
            
            // Convert the JSON object to string
            val jsonString = jsonMap.toString()
            
            // Encrypt the JSON data
            val encryptedData = CryptoManager.encryptWithPublicKey(publicKey!!, jsonString)
            
            // Keep the client AES key for decrypting this request's response
            var clientAesKey: ByteArray? = null
            if (encryptedData.has("client_aes_key")) {
                clientAesKey = Base64.decode(encryptedData.getString("client_aes_key"), Base64.NO_WRAP)
                encryptedData.remove("client_aes_key")
            }
            
            // Create a new request with the encrypted JSON body
            val newRequest = originalRequest.newBuilder()
                .header("X-Key-ID", keyId!!)
                .header("Content-Type", "application/json")
                .method(originalRequest.method, encryptedData.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()
            
            return handleEncryptedResponse(chain.proceed(newRequest), clientAesKey)
        } catch (e: IOException) {
            Log.e(TAG, "Error processing multipart request: ${e.message}")
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error processing multipart request: ${e.message}")
            e.printStackTrace()
            // Report the failure to the caller if encryption fails
            throw IOException("Multipart request encryption failed", e)
        }
    }
    
    private fun handleEncryptedResponse(response: Response, clientAesKey: ByteArray?): Response {
        // Check if the response is JSON
        val contentType = response.header("Content-Type")
        if (contentType?.contains("application/json") == true) {
            val responseBody = response.body
            if (responseBody != null) {
                val responseString = responseBody.string()
                try {
                    val encryptedResponse = JSONObject(responseString)
                    
                    // If we have a client AES key, try to decrypt
                    if (clientAesKey != null) {
                        val decryptedData = CryptoManager.decryptServerResponse(
                            encryptedResponse, 
                            clientAesKey
                        )

                        val newResponseBody = when (decryptedData) {
                            is JSONObject -> decryptedData.toString()
                            is String -> decryptedData
                            else -> decryptedData.toString()
                        }
                        
                        // Create a new response with the decrypted data
                        return response.newBuilder()
                            .body(newResponseBody.toResponseBody(JSON_MEDIA_TYPE))
                            .build()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing response: ${e.message}")
                    if (e is BadPaddingException) {
                        Log.e(TAG, "Bad padding exception - RSA parameters may be mismatched")
                    } else if (e is InvalidKeyException) {
                        Log.e(TAG, "Invalid key exception - Key format may be incorrect")
                    }
                }
                
                // If we couldn't decrypt, return the original response
                return response.newBuilder()
                    .body(responseString.toResponseBody(JSON_MEDIA_TYPE))
                    .build()
            }
        }
        
        // Return the original response for non-JSON responses
        return response
    }

    fun updateEncryptionKeys(publicKey: PublicKey, keyId: String) {
        this.publicKey = publicKey
        this.keyId = keyId
    }

    companion object {
        private const val TAG = "EncryptionInterceptor"
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        // List of endpoints that should be encrypted
        private val ENCRYPTED_ENDPOINTS = listOf(
            "secure-endpoint",
            "/faces/",
        )
    }
}
