/*
 * Brings EnqualifyActivity to the front from the current React activity, marking the intent with
 * RUN_OCR.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import com.facebook.react.bridge.ReactContext

internal fun runOcr(ctx: ReactContext) {
    val intent = Intent(ctx, EnqualifyActivity::class.java)
    // REORDER_TO_FRONT moves an existing instance in the task to the top instead of creating
    // another one.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    intent.putExtra(EnqualifyTask.RUN_OCR, true)
    ctx.currentActivity?.startActivity(intent)
}
