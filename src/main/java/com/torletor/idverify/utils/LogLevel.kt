package com.torletor.idverify.utils

import android.util.Log

/**
 * A log entry's level: priority is android.util.Log's, tag is the text sent with the entry.
 */
enum class LogLevel(val priority: Int, val tag: String) {
    INFO(Log.INFO, "INFO")
}
