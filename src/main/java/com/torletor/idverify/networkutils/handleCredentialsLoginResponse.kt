package com.torletor.idverify.networkutils

import android.util.Log
import com.torletor.idverify.models.IDVerifyFailureCode
import retrofit2.Response

/**
 * Internal extension function for handling the response from username/password login.
 *
 * This function processes the HTTP response from the server after attempting username/password authentication.
 * It extracts and stores the access token and refresh token from the response.
 * Unlike API Key login, this flow doesn't store encryption keys.
 *
 * @param response The HTTP response from the username/password login attempt
 * @return Boolean indicating whether the login was successful
 */
internal suspend fun APIManager.handleCredentialsLoginResponse(response: Response<TokenResponse>): Boolean {
    // Stays false on every path except a 2xx response with a non-null body.
    var loginSuccess = false

    if (response.isSuccessful) {
        // Successfully received response from server
        response.body()?.let { tokenResponse ->
            // Store tokens in session
            vSession.apply {
                // Only the two tokens change here; publicKey, keyId and the encryption interceptor
                // keep their previous values.
                accessToken = tokenResponse.access
                refreshToken = tokenResponse.refresh
            }
            loginSuccess = true
        } ?: run {
            // Response body is null
            Log.e("APIManager", "Response body is null")
            // A 2xx response with no body counts as a failed login and is flagged as a parse
            // error.
            vSession.setErrorState(IDVerifyFailureCode.ParseError)
        }
    } else {
        // Server responded with an error
        val errorBody = response.errorBody()?.string() ?: "No error body"
        Log.e("APIManager", "Authentication failed: ${response.code()}, Error: $errorBody")
        // Non-2xx responses are classified by status code only; the body text is only logged.
        handleErrorResponse(response.code())
    }

    return loginSuccess
}
