/*
 * Drives the SDK's sounds and its non-ICAO document flow through EnVerifyApi under Robolectric.
 * Setup is the same as in ServiceCallTest, with its own reference string. Sound tests run the main
 * looper and then check the MediaPlayer the API holds or the SpeechManager's sound pool. The
 * non-ICAO test goes from session start to the document types, then through the camera activity's
 * two capture phases, each with its preview, to the stored documents; capture() supplies the image
 * the camera cannot take here. The last two tests cover a capture tap before the camera binds and
 * the copying of a picked content URI to a file.
 */
package com.valrevia.enverify

import com.jalrilor.AndroidHost
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.torletor.idverify.models.VSession
import com.torletor.idverify.speech.SpeechManager
import com.valrevia.enverify.models.NonIcaoData
import com.valrevia.enverify.nonIcao.CurrentPhase
import com.valrevia.enverify.nonIcao.NonIcaoActivity
import com.valrevia.enverify.nonIcao.NonIcaoPhotoPreviewActivity
import io.swagger.client.model.VerifyInfoDocumentCategoryResponse
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowMediaPlayer
import standin.ai.AiServer
import standin.backoffice.BackOfficeStandIn

/** The SDK's sounds and spoken prompts (job 18) and its non-ICAO document flow (job 15), as the host app uses them. */
@RunWith(RobolectricTestRunner::class)
class SoundsAndNonIcaoTest {
    private val api = EnVerifyApi.getInstance()
    private lateinit var host: RecordingHost

    @Before
    fun setUp() {
        BackOfficeStandIn.start()
        AiServer.start()
        host = Robolectric.buildActivity(RecordingHost::class.java).setup().get()
        AndroidHost.playCameras(host)
        // The device plays every sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        api.init(host, android.R.id.content, host.supportFragmentManager, "ref-14", "mobile")
        api.setBackOfficeBaseUrl("https://kyc-api-proxy.dev.example")
        api.setDomain("kyc-dev.example", "", "", "")
    }

    /**
     * Destroying the SDK after each test gives the next setUp a fresh init.
     */
    @After
    fun tearDown() = api.destroy()

    @Test
    fun soundsPlayByResourceByNameAndAsAStepPrompt() {
        api.playSound(R.raw.stt_smile)
        assertPlaying(R.raw.stt_smile)
        // A sound named with a locale resolves to the raw resource of that name, so stt_face_left
        // in tr plays R.raw.stt_face_left.
        api.playSoundWithLocale("stt_face_left", "tr")
        assertPlaying(R.raw.stt_face_left)
        // A name with no matching resource leaves mMediaPlayer null: nothing plays, and the
        // previous player is no longer held.
        api.playSoundWithLocale("stt_yok", "tr")
        assertNull(api.mMediaPlayer)
        api.startIntroSound()
        assertPlaying(R.raw.stt_app_start)

        // The intro step's spoken prompt comes from the speech engine a second later.
        VSession.getInstance().apply { setSoundOn(true); setVideoCall(false) }
        api.startIntro()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(SpeechManager.instance!!.soundPool).wasResourcePlayed(R.raw.stt_app_start))

        // With the sound off, a prompt of the other call mode waits the sound-off time, given in seconds.
        api.setSoundOffDuration(4)
        VSession.getInstance().apply { setSoundOn(false); setVideoCall(true) }
        // startSpeak returns that wait in milliseconds, so the 4 seconds set above come back as
        // 4000.
        assertEquals(4000, SpeechManager.instance!!.startSpeak(R.raw.stt_video_call_start, R.string.stt_video_call_start_off))
    }

    /**
     * Runs the main looper for 200 ms so queued main-thread work can start the player, then checks
     * the held player's source resource and that it reached STARTED.
     */
    private fun assertPlaying(resId: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val player = shadowOf(api.mMediaPlayer)
        assertEquals(resId, player.sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }

    @Test
    fun nonIcaoPagesAreCapturedPreviewedAndStored() {
        api.startSelfServiceVerify()
        host.await("onSessionStartSucceed")
        // Reuses ServiceCallTest.Answer as the ApiCallback; the first category the back office
        // lists must be Pasaport.
        val types = ServiceCallTest.Answer<VerifyInfoDocumentCategoryResponse>()
        api.getNonIcaoDocTypes(types)
        assertEquals("Pasaport", types.await().data[0].name)

        api.startNonIcaoFlow(host)
        host.await("onNonIcaoStarted")
        // The camera activity is built from the intent that startNonIcaoFlow made the host start.
        val camera = Robolectric.buildActivity(NonIcaoActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val info = camera.get().findViewById<TextView>(R.id.txtInfo)
        assertEquals(host.getString(R.string.stt_text_front_photo), info.text.toString())
        capture(camera.get(), CurrentPhase.FIRST)
        // Pausing and resuming after the first preview returns is what moves the text to the
        // back-side prompt.
        camera.pause().resume()
        assertEquals(host.getString(R.string.stt_text_back_photo), info.text.toString())
        capture(camera.get(), CurrentPhase.SECOND)

        host.await("onNonIcaoCompleted")
        host.await("onNonIcaoStored")
        // One stored document per captured phase, so front and back make two.
        assertEquals(2, NonIcaoData.getInstance().documents.size)
        // After the second page the camera activity finishes itself.
        assertTrue(camera.get().isFinishing)
    }

    @Test
    fun captureTappedBeforeTheCameraIsBoundUnlocksTheScreenAgain() {
        // Only create() runs, so the camera is not bound when the button is tapped.
        val camera = Robolectric.buildActivity(NonIcaoActivity::class.java).create().get()
        val button = camera.findViewById<View>(R.id.btnCamera)
        button.performClick()
        // The tap must leave the button enabled and the loading layout hidden, so the user can tap
        // again.
        assertTrue(button.isEnabled)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.loading_dialog_layout).visibility)
        // The binding ends here, not in a later test's cameras.
        var bound = false
        ProcessCameraProvider.getInstance(camera).addListener({ bound = true }, ContextCompat.getMainExecutor(camera))
        until { bound }
    }

    @Test
    fun pickedPageIsCopiedIntoPicturesUnderItsName() {
        // The display name includes a folder; only its last segment, sayfa.jpg, names the copy.
        val uri = Uri.parse("content://belgeler/1")
        shadowOf(host.contentResolver).setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(MediaStore.Images.Media.DISPLAY_NAME))
            setResults(arrayOf(arrayOf<Any>("taramalar/sayfa.jpg")))
        })
        shadowOf(host.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        val page = File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sayfa.jpg")
        // The copy lands in the app's external Pictures folder, and its 3 bytes are those of the
        // stream registered for the URI.
        assertEquals(page, NonIcaoActivity.convertUriToFile(host, uri))
        assertEquals(3L, page.length())
    }

    /** The camera's part (ImageCapture cannot shoot here): the page saved as a JPEG and its preview opened; the user takes it. */
    private fun capture(camera: NonIcaoActivity, phase: CurrentPhase) {
        // The file name is built from the phase, in the app's external files folder.
        val page = File(camera.getExternalFilesDir(null), "$phase.jpg")
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", page)
        // The preview is opened as the camera would open it, and the intent it started is used to
        // build the preview activity.
        NonIcaoPhotoPreviewActivity.start(camera, page.path, phase)
        val preview = Robolectric.buildActivity(NonIcaoPhotoPreviewActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        // Tapping txtUse accepts the page, and the preview must then finish.
        preview.findViewById<View>(R.id.txtUse).performClick()
        assertTrue(preview.isFinishing)
    }
}
