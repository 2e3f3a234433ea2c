/*
 * Runs a video call end to end under Robolectric against a local SignallingServer. callScreen
 * builds an activity with an empty container and points the VSession singleton at the server, with
 * an observer that appends every state change to a shared list. The call test clicks the call
 * button, has the server play the agent joining and then hanging up, and checks the offer, the
 * candidates, the exact state sequence and that the camera is released when a new call starts. Two
 * smaller tests check RTCFragment without arguments and the I420 to NV21 conversion in Nv21Frame.
 */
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.signalling.SignallingServer
import svt.webrtc.CameraVideoCapturer
import svt.webrtc.VideoFrame
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/** A video call with the call centre's agent over the signalling stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private val server = SignallingServer.start()
    /**
     * State changes can be observed off the main thread while the test thread reads the list,
     * hence a copy-on-write list; entries keep their arrival order.
     */
    private val states = CopyOnWriteArrayList<IDVerifyState>()

    /**
     * Destroys the session singleton after each test so no observer or call state reaches the next
     * test.
     */
    @After
    fun tearDown() = VSession.getInstance().destroy()

    /** Runs the main thread until the condition holds (the call's socket events come from other threads). */
    private fun until(condition: () -> Boolean) {
        // Gives up after 20 seconds; the final assertion then fails the test instead of letting it
        // hang.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Idling the main looper runs whatever the socket threads posted to it, and the sleep
            // gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** An activity with the call's container, and the session set up for calls over the signalling stand-in. */
    private fun callScreen(): Pair<FragmentActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // Clears what the singleton held before init binds it to this activity.
        VSession.getInstance().destroy()
        VSession.getInstance().apply {
            init(activity)
            speechManager = SpeechManager.getInstance(activity)
            signallingDomain = server.url()
            // Both a STUN and a TURN server are configured, and the call test later expects
            // exactly two candidate messages.
            stunDomain = "stun:kyc-dev.example:3478"
            turnDomain = "turn:kyc-dev.example:3478"
            turnUsername = "phone"
            turnPassword = "secret"
            // Casts each new value to IDVerifyState, so every transition lands in the list in
            // order.
            addStateObserver { states.add(it.newValue as IDVerifyState) }
        }
        return activity to container
    }

    @Test
    fun theCallWaitsForTheAgentStartsWithItsMediaAndEndsWhenTheAgentHangsUp() {
        val (activity, container) = callScreen()
        IDVerifyAPI.getInstance().apply {
            this.session = VSession.getInstance()
            fragmentManager = activity.supportFragmentManager
            containerViewId = container.id
        }.startVideoCall()
        // Commits the pending fragment transaction so the call button exists before findViewById
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<Button>(R.id.call_button).performClick()
        // awaitRoom waits up to 20 seconds; if no room was joined, the !! fails the test there.
        val room = server.awaitRoom(20_000)!!
        until { CALL_WAIT in states }

        server.agentJoins(room)
        until { CALL_START in states }
        // The phone offered its camera and microphone and sent its STUN and TURN candidates, not its host one.
        assertTrue(server.received.any { it.startsWith("message [{\"type\":\"offer\"") && "m=video" in it && "m=audio" in it })
        assertEquals(2, server.received.count { it.startsWith("message [{\"type\":\"candidate\"") })
        // The phone reports ICE success as a "clog" message that carries the room name.
        until { server.received.any { it == "clog [ICE Connected, $room]" } }

        val manager = VideoCallManager.instance
        val camera = manager.cameraCapturer
        var cameraReleased = false
        // Kotlin delegation forwards every capturer call to the real camera and overrides only
        // dispose, to record the release.
        manager.cameraCapturer = object : CameraVideoCapturer by camera {
            override fun dispose() = camera.dispose().also { cameraReleased = true }
        }
        // The client is taken before hanging up so its socket can be checked afterwards.
        val client = SignallingClient.instance!!
        server.agentHangsUp(room)
        until { HANGUP_REMOTE in states && client.socket == null }
        // Compares the whole list, so any extra, missing or reordered state fails the test.
        assertEquals(listOf(CALL_WAIT, CALL_START, RESTART_HANGEDUPCALL, HANGUP_REMOTE), states)

        // A later call sets its media up again: the previous session's camera is let go.
        IDVerifyAPI.getInstance().startVideoCall()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cameraReleased)
    }

    @Test
    fun aFragmentWithoutArgumentsSetsUpTheRetryMode() {
        val (activity, container) = callScreen()
        // commitNow runs the transaction synchronously, so the fragment's views exist for the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(container.id, RTCFragment()).commitNow()
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.call_button).visibility)
    }

    /** A frame of odd width: each chroma sample gives a VU pair after the Y plane, and toI420's buffer is released. */
    @Test
    fun anOddWidthFrameConvertsToNv21() {
        var released = false
        // A 3 by 2 frame has chroma planes of ceil(3/2) by ceil(2/2), which is 2 by 1, so two U
        // and two V samples.
        val i420 = object : VideoFrame.I420Buffer {
            override fun getWidth() = 3
            override fun getHeight() = 2
            override fun getDataY() = ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4, 5, 6))
            override fun getDataU() = ByteBuffer.wrap(byteArrayOf(7, 8))
            override fun getDataV() = ByteBuffer.wrap(byteArrayOf(9, 10))
            override fun getStrideY() = 3
            override fun getStrideU() = 2
            override fun getStrideV() = 2
            override fun cropAndScale(x: Int, y: Int, w: Int, h: Int, scaledW: Int, scaledH: Int) = this
            // toI420 returns the same buffer, so the release the conversion makes on it sets the
            // flag.
            override fun toI420() = this
            override fun release() { released = true }
        }
        val frame = Nv21Frame(VideoFrame(i420, 0, 0))
        assertTrue(released)
        // The six Y bytes are followed by V then U for each chroma sample, (9, 7) and (10, 8),
        // which is 6 + 2 × 2 = 10 bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 9, 7, 10, 8), frame.nv21Data)
    }
}
