package com.torletor.idverify.textdetector;

import android.util.Log;

import com.torletor.idverify.models.CustomerIdentityDoc;

/**
 * Logs the current string representation of a {@link CustomerIdentityDoc} instance.
 *
 * <p>Used by {@link MrzParser} to emit MRZ field trace messages without
 * inlining bare {@code Log.d} calls at every call-site.</p>
 */
public abstract class IdentityDocLogger {

    /**
     * Appends to the caller's builder in place, so a builder reused as prefix keeps growing.
     */
    public static void logDocument(CustomerIdentityDoc doc, StringBuilder prefix, String logTag) {
        Log.d(logTag, prefix.append(doc.toString()).toString());
    }
}
