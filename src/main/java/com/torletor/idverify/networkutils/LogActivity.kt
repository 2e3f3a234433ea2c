/*
 * Groups a log entry's code, tag, two arguments and session id; only message is mutable.
 */
package com.torletor.idverify.networkutils

data class LogActivity(
    val code: Int,
    val tag: String,
    val arg1: String,
    val arg2: String,
    var message: String,
    val vsession_id: String
)
