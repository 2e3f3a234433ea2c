/*
 * Turns a list of strings into one timestamped line and writes it to the Android log under the tag
 * "LogManager". When the current VSession is backoffice integrated and an activity name or type is
 * given, it also wraps the text in a TxnMessage and sends a shortened copy as a LogActivity
 * through IDVerifyAPI. logArray only converts its array and passes it to logList.
 */
package com.torletor.idverify.utils

import android.util.Log

import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.VSession
import com.torletor.idverify.networkutils.LogActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.text.trim

object LogManager {
    val defaultLevel = LogLevel.INFO
    val storedLogs = mutableListOf<TxnMessage>()

    fun logArray(messages: Array<String>, activityName: String? = null) {
        logList(messages.toList(), activityName)
    }

    fun logList(messages: List<String>, activityName: String? = null, type: String? = null,) {
        val logLevel = LogLevel.INFO
        // Both sides are INFO, so this check always passes and every call is logged.
        if (logLevel.priority >= defaultLevel.priority) {
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            val logBuilder = StringBuilder()
            logBuilder.append("$timestamp ")

            if (activityName != null) {
                logBuilder.append("$activityName: ")
            }

            if (type != null) {
                logBuilder.append("$type: ")
            }

            for (message in messages) {
                logBuilder.append("$message ")
            }

            // Each piece was appended with a trailing space; trim drops the last one.
            Log.i("LogManager", logBuilder.toString().trim())

            if (VSession.getInstance().isBackofficeIntegrated) {
                // Messages with neither an activity name nor a type stay local and are not sent.
                if (activityName != null || type != null) {
                    // The message text is joined with single spaces, without the timestamp or
                    // prefixes used in the local line.
                    val txn = TxnMessage(
                        VSession.getInstance().nextState.ordinal,
                        logLevel.tag,
                        activityName,
                        type,
                        messages.joinToString(" "),
                        VSession.getInstance().id
                    )
                    // The message sent to the backoffice is cut to 80 characters
                    val msg = if (txn.message?.length!! > 80) txn.message!!.substring(0, 80) else txn.message
                    // Null fields become 0 or an empty string, because LogActivity is built from
                    // non-null values here.
                    val log = LogActivity(txn.code ?: 0, txn.tag ?: "", txn.activityName ?: "", txn.type ?: "", msg, txn.vsessionId ?: "")
                    IDVerifyAPI.getInstance().sendLogData(log)
                }
            }
        }
    }
}
