package com.valrevia.enverify

import com.jalrilor.AndroidHost
import android.os.Looper
import android.view.View
import android.widget.Button
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.VSession
import com.torletor.idverify.networkutils.APIViewModel.CallRecordState
import com.torletor.idverify.webrtc.SignallingClient
import com.torletor.idverify.webrtc.VideoCallManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ai.AiServer
import standin.backoffice.BackOfficeStandIn
import standin.signalling.SignallingServer
import java.time.Duration

/** Job 11: the video-call session and the call with an agent, through EnVerifyApi as the SDK's caller uses it. */
@RunWith(RobolectricTestRunner::class)
class VideoCallJobTest {
    private val api = EnVerifyApi.getInstance()
    private val server = SignallingServer.start()
    private lateinit var host: RecordingHost

    /**
     * The host's callbacks of a call, in the order they came. The room id's receipt is left out: callWait comes from
     * the signalling thread while the room id goes to the back office, so the two race as the SDK means them to.
     */
    private fun callSequence() = host.calls.map { it.substringBefore('(') }.filter {
        it in setOf("videoCallReady", "callWait", "callStarted", "agentCameraDisabled",
            "agentCameraEnabled", "maximumCallTimeExpired", "localHangedUp", "remoteHangedUp", "forceHangup",
            "onResultGetSucceed", "callSessionCloseResult", "restartVerification")
    }

    /** The SDK set up as the app sets it up: back office, AI server and signalling server; settings and login give VIDEO_CALL_READY. */
    @Before
    fun setUp() {
        BackOfficeStandIn.start()
        AiServer.start()
        // A fresh process: no call manager, signalling client or phone-state receiver left by an earlier test.
        VideoCallManager.instance.context = null
        SignallingClient.instance = null
        EnVerifyApi::class.java.getDeclaredField("callStateReceiverEnable").apply { isAccessible = true }.setBoolean(api, false)
        host = Robolectric.buildActivity(RecordingHost::class.java).setup().get()
        AndroidHost.playCameras(host)
        api.init(host, android.R.id.content, host.supportFragmentManager, "ref-11", "mobile")
        api.setBackOfficeBaseUrl("https://kyc-api-proxy.dev.example")
        api.setDomain("kyc-dev.example", "turn:kyc-dev.example:3478", "stun:kyc-dev.example:3478", server.url().removePrefix("https://"))
        api.setTurnCredentials("phone", "secret")
        api.startVideoVerify()
        host.await("videoCallReady")
    }

    @After
    fun tearDown() = api.destroy()

    /** The customer starts the call: the room is created and its id reaches the back office. */
    private fun call(): String {
        api.startVideoCall()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<Button>(R.id.call_button).performClick()
        host.await("onRoomIDSendSucceed")
        return VSession.getInstance().roomId
    }

    /** The bye was sent and the call centre acknowledged it: the signalling client is let go. */
    private fun byeAcknowledged(room: String, client: SignallingClient) =
        until { "cbye [$room]" in server.received && client.socket == null }

    /** The agent answers; the call runs until it has reached the maximum call time and the customer hangs up. */
    @Test
    fun theAgentAnswersRequestsAndTheCustomerHangsUp() {
        val room = call()
        val client = SignallingClient.instance!!
        server.agentJoins(room)
        host.await("callStarted")
        until { server.received.contains("clog [ICE Connected, $room]") }
        // The caller records the call on the AI server; the record made, the call centre hears "started".
        val records = IDVerifyAPI.getInstance().serviceManager!!.aPIViewModel.callRecordState
        IDVerifyAPI.getInstance().createCallRecord(hashMapOf("room_id" to room))
        until { records.value is CallRecordState.Created && "request [started, $room]" in server.received }
        IDVerifyAPI.getInstance().updateCallRecord(hashMapOf("answered" to true))
        until { records.value is CallRecordState.Updated }

        // The chat view takes over the running call and shows the agent.
        api.startVideoChat()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.remote_view).visibility)
        api.startCall()
        server.agentRequests(room, "CamClose")
        host.await("agentCameraDisabled")
        server.agentRequests(room, "CamOpen")
        host.await("agentCameraEnabled")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800))
        host.await("maximumCallTimeExpired")

        host.findViewById<Button>(R.id.hangup_button).performClick()
        host.await("localHangedUp")
        api.hangupCall()
        byeAcknowledged(room, client)
        api.exitCall()
        host.await("restartVerification")
        assertEquals(listOf("videoCallReady", "callWait", "callStarted", "agentCameraDisabled",
            "agentCameraEnabled", "maximumCallTimeExpired", "localHangedUp", "restartVerification"), callSequence())
    }

    /** The agent hangs up: the call ends and the back office gives the call's result. */
    @Test
    fun aRemoteHangUpBringsTheCallResult() {
        val room = call()
        val client = SignallingClient.instance!!
        server.agentJoins(room)
        host.await("callStarted")
        server.agentHangsUp(room)
        // Nothing was stored in this session: the back office's result says so.
        assertTrue(host.await("onResultGetSucceed").contains("result: Incomplete"))
        byeAcknowledged(room, client)
        assertEquals(listOf("videoCallReady", "callWait", "callStarted", "remoteHangedUp",
            "onResultGetSucceed"), callSequence())
        api.exitCall()
    }

    /** No agent answers within the wait time: the call is hung up and the session closed unfinished. */
    @Test
    fun anUnansweredCallIsForcedToHangUp() {
        val room = call()
        val client = SignallingClient.instance!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600))
        host.await("forceHangup")
        api.hangupCall()
        host.await("callSessionCloseResult(SUCCESS)")
        byeAcknowledged(room, client)
        assertEquals(listOf("videoCallReady", "callWait", "forceHangup", "callSessionCloseResult"),
            callSequence())
        api.exitCall()
    }
}
