/*
 * Brings EnqualifyActivity to the front from the current React activity, marking the intent with
 * RUN_NFC.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import com.facebook.react.bridge.ReactContext

internal fun runNfc(ctx: ReactContext) {
    val intent = Intent(ctx, EnqualifyActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    intent.putExtra(EnqualifyTask.RUN_NFC, true)
    // When no activity is in the foreground, nothing is started and no error is raised.
    ctx.currentActivity?.startActivity(intent)
}
