package com.valrevia.enverify

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import android.util.SizeF
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The host app of the tests: an activity that notes each EnVerifyCallback call the SDK makes, as
 * "name(arg, ...)", and which of them came off the main thread.
 */
class RecordingHost private constructor(val calls: MutableList<String>, val offMain: MutableList<String>) :
    FragmentActivity(), EnVerifyCallback by recorder(calls, offMain) {
    constructor() : this(CopyOnWriteArrayList(), CopyOnWriteArrayList())

    /** Waits for the first call that starts with [prefix]. */
    fun await(prefix: String): String {
        until { calls.any { it.startsWith(prefix) } }
        return calls.first { it.startsWith(prefix) }
    }
}

private fun recorder(calls: MutableList<String>, offMain: MutableList<String>) =
    Proxy.newProxyInstance(EnVerifyCallback::class.java.classLoader, arrayOf(EnVerifyCallback::class.java)) { _, method, args ->
        val call = method.name + (args?.joinToString(", ", "(", ")") ?: "")
        if (Looper.myLooper() != Looper.getMainLooper()) offMain.add(call)
        calls.add(call)
        null
    } as EnVerifyCallback

/** Runs the main looper until the condition holds (answers come from other threads), for at most 20 s. */
fun until(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(condition())
}

/** Plays the device's cameras: a back one with flash and a front one, both filming 1920x1080. */
fun playCameras(context: Context) {
    val cameras = shadowOf(context.getSystemService(CameraManager::class.java))
    for (facing in listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT)) {
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(camera).apply {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, SizeF(6.4f, 4.8f))
            set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(4.0f))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(1920, 1080)).build())
        }
        cameras.addCamera(facing.toString(), camera)
    }
}
