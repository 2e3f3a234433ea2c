package com.torletor.idverify.networkutils

import android.util.Log
import com.torletor.idverify.models.IDVerifyFailureCode
import retrofit2.Response

/**
 * Internal extension function for handling the response from API Key login.
 *
 * This function processes the HTTP response from the server after attempting API Key authentication.
 * It extracts and stores the access token, refresh token, public key, and key ID from the response.
 * If successful, it also updates the encryption interceptor with the new public key details.
 *
 * @param response The HTTP response from the API Key login attempt
 * @return Boolean indicating whether the login was successful
 */
internal suspend fun APIManager.handleApiKeyLoginResponse(response: Response<TokenResponse>): Boolean {
    // Stays false on every path except a 2xx response with a non-null body.
    var loginSuccess = false

    if (response.isSuccessful) {
        // Successfully received response from server
        response.body()?.let { tokenResponse ->
            // Store tokens and encryption keys in session
            vSession.apply {
                // The interceptor update below reads publicKey and keyId back from vSession, so
                // all four fields must be set first.
                accessToken = tokenResponse.access
                refreshToken = tokenResponse.refresh
                publicKey = CryptoManager.loadPublicKeyFromPem(tokenResponse.public_key)
                keyId = tokenResponse.key_id
            }

            // Update encryption interceptor with new keys
            encryptionInterceptor.updateEncryptionKeys(
                vSession.publicKey,
                vSession.keyId
            )

            loginSuccess = true
        } ?: run {
            // Response body is null
            Log.e("APIManager", "Response body is null")
            // A 2xx response with no body counts as a failed login and is flagged as a parse
            // error, not passed to handleErrorResponse.
            vSession.setErrorState(IDVerifyFailureCode.ParseError)
        }
    } else {
        // Server responded with an error
        val errorBody = response.errorBody()?.string() ?: "No error body"
        // string() consumes the error body, so it cannot be read again afterwards.
        Log.e("APIManager", "Authentication failed: ${response.code()}, Error: $errorBody")
        handleErrorResponse(response.code())
    }

    return loginSuccess
}
