package com.torletor.idverify.webrtc

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.IDVerifyState.CALL_START
import com.torletor.idverify.models.IDVerifyState.CALL_WAIT
import com.torletor.idverify.models.IDVerifyState.HANGUP_REMOTE
import com.torletor.idverify.models.IDVerifyState.RESTART_HANGEDUPCALL
import com.torletor.idverify.models.VSession
import com.torletor.idverify.speech.SpeechManager
import com.valrevia.enverify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.signalling.SignallingServer
import java.util.concurrent.CopyOnWriteArrayList

/** A video call with the call centre's agent over the signalling stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
    private val server = SignallingServer.start()
    private val states = CopyOnWriteArrayList<IDVerifyState>()

    @After
    fun tearDown() = VSession.getInstance().destroy()

    /** Runs the main thread until the condition holds (the call's socket events come from other threads). */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theCallWaitsForTheAgentStartsWithItsMediaAndEndsWhenTheAgentHangsUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        VSession.getInstance().destroy()
        val session = VSession.getInstance().apply {
            init(activity)
            speechManager = SpeechManager.getInstance(activity)
            signallingDomain = server.url()
            stunDomain = "stun:kyc-dev.example:3478"
            turnDomain = "turn:kyc-dev.example:3478"
            turnUsername = "phone"
            turnPassword = "secret"
            addStateObserver { states.add(it.newValue as IDVerifyState) }
        }
        IDVerifyAPI.getInstance().apply {
            this.session = session
            fragmentManager = activity.supportFragmentManager
            containerViewId = container.id
        }.startVideoCall()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<Button>(R.id.call_button).performClick()
        val room = server.awaitRoom(20_000)!!
        until { CALL_WAIT in states }

        server.agentJoins(room)
        until { CALL_START in states }
        // The phone offered its camera and microphone and sent its STUN and TURN candidates, not its host one.
        assertTrue(server.received.any { it.startsWith("message [{\"type\":\"offer\"") && "m=video" in it && "m=audio" in it })
        assertEquals(2, server.received.count { it.startsWith("message [{\"type\":\"candidate\"") })
        until { server.received.any { it == "clog [ICE Connected, $room]" } }

        server.agentHangsUp(room)
        until { RESTART_HANGEDUPCALL in states && server.received.any { it == "cbye [$room]" } }
        assertEquals(listOf(CALL_WAIT, CALL_START, HANGUP_REMOTE, RESTART_HANGEDUPCALL), states)
    }
}
