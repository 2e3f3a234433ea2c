package com.valrevia.enverify

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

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

