/*
 * Brings EnqualifyActivity to the front without a transition animation and without any task extra.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import com.facebook.react.bridge.ReactContext

internal fun runSdk(ctx: ReactContext) {
    val intent = Intent(ctx, EnqualifyActivity::class.java)
    // setFlags replaces any earlier flags, unlike the addFlags calls in the sibling launchers; the
    // intent is new, so the result is the same.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION)
    ctx.currentActivity?.startActivity(intent)
}
