/*
 * Pairs a message with a received_data value whose type is left as Any.
 */
package com.torletor.idverify.networkutils

data class SecureResponse(
    val message: String,
    val received_data: Any
)
