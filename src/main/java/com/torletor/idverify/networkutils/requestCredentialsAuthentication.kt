package com.torletor.idverify.networkutils

import retrofit2.Response

/**
 * Internal extension function for requesting username/password authentication from the server.
 *
 * This suspending function sends a network request to the backend through the API service
 * to authenticate with username and password credentials.
 *
 * @param username The username
 * @param password The password
 * @return Response containing the token data or error information from the server
 */
internal suspend fun APIManager.requestCredentialsAuthentication(username: String, password: String): Response<TokenResponse> {
    val credentials = LoginCredentials(username, password)
    // A non-2xx status still returns normally here, so the caller must check isSuccessful; network
    // failures throw from this suspend call instead.
    return apiService.authenticateWithCredentials(credentials)
}
