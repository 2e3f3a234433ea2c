package com.torletor.idverify.speech

import android.Manifest
import android.content.Intent
import android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO
import android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
import android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
import android.media.AudioManager
import android.os.Looper
import com.torletor.idverify.models.VSession
import com.valrevia.enverify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class SpeechManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)

    /** A new SpeechManager on this test's application, with these communication devices and the current one. */
    private fun speech(current: Int?, vararg available: Int): SpeechManager {
        shadowOf(audio).setAvailableCommunicationDevices(available.map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        current?.let { type -> audio.setCommunicationDevice(audio.availableCommunicationDevices.first { it.type == type }) }
        // Both are process-wide; a test runs in a new application.
        BluetoothAudioRouter::class.java.getDeclaredField("context").apply { isAccessible = true }.set(BluetoothAudioRouter.instance, null)
        SpeechManager.instance = null
        return SpeechManager.getInstance(app)
    }

    /** A later test's application makes its own speech manager, whose sounds its device reports loaded. */
    @After
    fun tearDown() {
        SpeechManager.instance = null
        VSession.getInstance().destroy()
    }

    @Test
    fun theRouteFollowsTheAudioDevice() {
        speech(TYPE_BUILTIN_EARPIECE, TYPE_BUILTIN_EARPIECE, TYPE_BUILTIN_SPEAKER, TYPE_WIRED_HEADSET)
        assertEquals(TYPE_BUILTIN_SPEAKER, audio.communicationDevice!!.type)

        // During a call, the router hears the headset being plugged in.
        VSession.getInstance().apply { setVideoCall(true); setCallStarted(true) }
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TYPE_WIRED_HEADSET, audio.communicationDevice!!.type)

        speech(TYPE_WIRED_HEADSET, TYPE_WIRED_HEADSET, TYPE_BUILTIN_SPEAKER)
        assertEquals(TYPE_WIRED_HEADSET, audio.communicationDevice!!.type)

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        speech(null, TYPE_BLUETOOTH_SCO, TYPE_BUILTIN_SPEAKER)
        assertTrue(audio.isBluetoothScoOn)
    }

    @Test
    fun promptsGiveTheirDurationFromTheOffStrings() {
        val speech = speech(null, TYPE_BUILTIN_SPEAKER)
        val session = VSession.getInstance().apply { setSoundOn(true); setVideoCall(false) }
        // "3_ss": a self-service prompt lasts 3 s; "5_vc" is a video-call one, so it plays (-1).
        assertEquals(3000, speech.startSpeak(R.raw.stt_video_call_start, R.string.stt_video_call_start_off))
        assertEquals(-1, speech.startSpeak(R.raw.stt_nfc_start, R.string.stt_nfc_start_off))
        session.setVideoCall(true)
        assertEquals(5000, speech.startSpeak(R.raw.stt_nfc_start, R.string.stt_nfc_start_off))
        // With the sound off, a prompt of the other call mode waits the session's sound-off time.
        session.setSoundOn(false)
        session.setSoundOffDuration(700)
        assertEquals(700, speech.startSpeak(R.raw.stt_video_call_start, R.string.stt_video_call_start_off))
    }

    @Test
    fun aPromptWhoseSoundIsStillLoadingPlaysWhenItHasLoaded() {
        val speech = speech(null, TYPE_BUILTIN_SPEAKER)
        val pool = shadowOf(speech.soundPool)
        assertEquals(-1, speech.startSpeak(R.raw.stt_smile, null))
        assertFalse(pool.wasResourcePlayed(R.raw.stt_smile))
        // The device reports the sound loaded.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pool.wasResourcePlayed(R.raw.stt_smile))
    }
}
