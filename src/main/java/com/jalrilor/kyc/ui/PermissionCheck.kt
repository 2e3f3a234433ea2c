package com.jalrilor.kyc.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.PermissionAwareActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The permissions the KYC steps use when a check names none: the camera for the scans and the
 * microphone for the screen recorder's audio.
 */
private val kycPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

private const val PERMISSION_REQUEST_CODE = 7001

private var lastCheckGranted = false

/**
 * Asks the current activity for the permissions not yet granted and waits for the user's answer.
 * Without a current activity that can ask, the check fails.
 */
internal suspend fun runPermissionCheck(ctx: ReactContext, vararg permissions: String) {
  val missing = (if (permissions.isEmpty()) kycPermissions else permissions)
    .filter { ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED }
  val activity = ctx.currentActivity as? PermissionAwareActivity
  lastCheckGranted = when {
    missing.isEmpty() -> true
    activity == null -> false
    else -> suspendCancellableCoroutine { continuation ->
      activity.requestPermissions(missing.toTypedArray(), PERMISSION_REQUEST_CODE) { requestCode, _, results ->
        if (requestCode == PERMISSION_REQUEST_CODE) {
          continuation.resume(results.all { it == PackageManager.PERMISSION_GRANTED })
        }
        requestCode == PERMISSION_REQUEST_CODE
      }
    }
  }
}

/**
 * The outcome of the last runPermissionCheck.
 */
internal fun allPermissionsGranted(): Boolean = lastCheckGranted
