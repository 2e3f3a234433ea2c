/*
 * Holds access and refresh strings alongside public_key and key_id, all four non-null.
 */
package com.torletor.idverify.networkutils

data class TokenResponse(
    val access: String,
    val refresh: String,
    val public_key: String,
    val key_id: String
)
