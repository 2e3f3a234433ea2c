/*
 * Process-wide logging singleton: init keeps the application context from the first call only, and
 * the transaction, info, failure and flush methods take their arguments and return without further
 * effect.
 */
package com.torletor.idverify.activitylog;

import android.content.Context;

import com.torletor.idverify.models.IDVerifyFailureCode;

public class LogTxn {

    public static final LogTxn instance = new LogTxn();

    public Context context;

    public static LogTxn getInstance() {
        return LogTxn.instance;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public void logTransaction(String txnId, TxnCode code, String jsonTxnLog, String method) {

    }

    public void logInfo(String tag, String msg) {

    }

    public void logFailure(String reason, IDVerifyFailureCode code) {

    }

    public void flush() {

    }
}
