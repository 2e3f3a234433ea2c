/*
 * Brings EnqualifyActivity forward without any task extra, then asks EnVerifyApi for screen-record
 * permission through the launcher held by EnqualifyActivity.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import com.valrevia.enverify.EnVerifyApi
import com.facebook.react.bridge.ReactContext

internal fun runScreenPermission(ctx: ReactContext) {
    val intent = Intent(ctx, EnqualifyActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

    val activity = ctx.currentActivity

    activity?.startActivity(intent)

    val enVerifyApi = EnVerifyApi.getInstance()

    // This runs even when currentActivity was null and no activity was started, because the result
    // launcher comes from EnqualifyActivity's shared state.
    enVerifyApi.askUserScreenRecordPermission(EnqualifyActivity.captureActivityResultLauncher)
}
