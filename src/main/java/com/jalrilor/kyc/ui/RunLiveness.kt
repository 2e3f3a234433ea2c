/*
 * Brings EnqualifyActivity to the front with the RUN_LIVENESS extra set to true.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import com.facebook.react.bridge.ReactContext

internal fun runLiveness(ctx: ReactContext, disabledFaceSimilarityCheck: Boolean) {
    // The shared flag is written before startActivity, so the value is already stored when the
    // activity receives the intent.
    EnqualifyActivity.disabledFaceSimilarityCheck = disabledFaceSimilarityCheck
    val intent = Intent(ctx, EnqualifyActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    intent.putExtra(EnqualifyTask.RUN_LIVENESS, true)
    ctx.currentActivity?.startActivity(intent)
}
