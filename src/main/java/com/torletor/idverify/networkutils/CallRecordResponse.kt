/*
 * Reply of both call-record endpoints; only id is declared non-null.
 */
package com.torletor.idverify.networkutils

data class CallRecordResponse(
    val id: String,
    val created_at: String? = null,
    val updated_at: String? = null,
    val status: String? = null
)
