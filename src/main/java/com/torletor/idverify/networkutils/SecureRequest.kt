/*
 * Pairs a message with a map from string keys to values of any type.
 */
package com.torletor.idverify.networkutils

data class SecureRequest(
    val message: String,
    val data: Map<String, Any>
)
