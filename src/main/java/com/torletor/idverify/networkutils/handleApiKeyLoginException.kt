package com.torletor.idverify.networkutils

/**
 * Internal extension function for handling exceptions during API Key login attempts.
 *
 * This function delegates exception handling to the general exception handler in APIManager.
 *
 * @param e The exception that occurred during login attempt
 * @param loginStartTime The timestamp when the login request began
 */
internal suspend fun APIManager.handleApiKeyLoginException(e: Exception, loginStartTime: Long) {
    // Same handler and arguments as credential login, so both login paths report exceptions
    // identically.
    handleException(e, loginStartTime)
}
