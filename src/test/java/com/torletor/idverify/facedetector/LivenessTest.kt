/*
 * Drives LivenessFaceProcessor under Robolectric with faces that FaceDetection.showToCamera puts
 * in front of the camera, and checks which session states and failure codes come out. setUp builds
 * one session whose observers append to states and failures, and the tests assert on those lists.
 * A test sets a step with start(), or with capturedThenAsked() after a face capture, lets the
 * prompt run out with prompted(), and then feeds frames through frame(). Timeouts are driven by
 * idling the main looper for a set time. The last test moves to IDVerifyAPI's random choice of
 * face actions.
 */
package com.torletor.idverify.facedetector

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceLandmark
import com.torletor.idverify.FrameInfo
import com.torletor.idverify.GraphicOverlay
import com.torletor.idverify.models.CustomerFace
import com.torletor.idverify.models.FloatPair
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.IDVerifyFailureCode
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.IDVerifyState.EYE_CLOSE
import com.torletor.idverify.models.IDVerifyState.FACE_DETECTED
import com.torletor.idverify.models.IDVerifyState.FACE_LEFT
import com.torletor.idverify.models.IDVerifyState.FACE_RIGHT
import com.torletor.idverify.models.IDVerifyState.LEFTEYE_CLOSE
import com.torletor.idverify.models.IDVerifyState.SMILE_DETECTED
import com.torletor.idverify.models.VSession
import com.torletor.idverify.speech.SpeechManager
import com.torletor.idverify.utils.FaceDetectorUtils
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration

/** Liveness on frames from the camera, with the faces the test shows to it (100x100 frames). */
@RunWith(RobolectricTestRunner::class)
class LivenessTest {
    /**
     * Every state change the session reports, in order; capturedThenAsked clears it so that only
     * the gesture's state is left.
     */
    private val states = mutableListOf<IDVerifyState>()
    private val failures = mutableListOf<IDVerifyFailureCode>()
    private lateinit var activity: FragmentActivity
    private lateinit var overlay: GraphicOverlay
    private lateinit var session: VSession
    private lateinit var processor: LivenessFaceProcessor

    @Before
    fun setUp() {
        // The activity is the context for the session, the speech manager and the processor.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // What ML Kit's init provider does when Android starts the app (Robolectric starts no providers).
        MlKitContext.initializeIfNeeded(activity)
        // Destroyed before getInstance so that the session observed here is the one this test
        // starts, not one left by an earlier test.
        VSession.getInstance().destroy()
        session = VSession.getInstance().apply {
            init(activity)
            speechManager = SpeechManager.getInstance(activity)
            // The observers cast newValue, so each list holds only the typed values.
            addStateObserver { states.add(it.newValue as IDVerifyState) }
            addFailureObserver { failures.add(it.newValue as IDVerifyFailureCode) }
        }
        // The overlay is laid out at 720x1280 and told that its source images are 100x100,
        // unmirrored, to match the FrameInfo used in frame().
        overlay = GraphicOverlay(activity, null).apply { layout(0, 0, 720, 1280); setImageSourceInfo(100, 100, false) }
    }

    @After
    fun tearDown() {
        // A test that never called start() has no processor, so stop() is guarded.
        if (::processor.isInitialized) processor.stop()
        // Called with no faces, so no face is left in front of the camera for the next test.
        FaceDetection.showToCamera()
        session.destroy()
    }

    /** A face in the middle of the frame, with its eyes as landmarks. */
    private fun face(smile: Float = 0.1f, eyesOpen: Float = 0.9f, yaw: Float = 0f, pitch: Float = 0f, leftEyeOpen: Float = eyesOpen) =
        Face(Rect(30, 20, 70, 80), pitch, yaw, 0f, smile, leftEyeOpen, eyesOpen,
            listOf(FaceLandmark(FaceLandmark.LEFT_EYE, PointF(40f, 45f)), FaceLandmark(FaceLandmark.RIGHT_EYE, PointF(60f, 45f))))

    private fun start(step: IDVerifyState) {
        // The step goes on the session before the processor is built; frames sent after this are
        // handled as that step.
        session.nextState = step
        processor = LivenessFaceProcessor(activity, FaceDetectorUtils.buildFaceDetectorOptions(activity))
    }

    /** One camera frame with these faces in front of the camera. */
    private fun frame(vararg faces: Face) {
        FaceDetection.showToCamera(*faces)
        // 15000 bytes is 100 x 100 x 1.5, the size of a 4:2:0 YUV frame at 100x100; its content is
        // all zero, since the faces come from showToCamera.
        processor.processByteBuffer(ByteBuffer.wrap(ByteArray(15000)), FrameInfo(100, 100, 0), overlay)
        // Runs the work posted to the main thread, so the observers have fired before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The step's prompt is spoken (its time passes) and the next frame starts the check. */
    private fun prompted(face: Face) {
        frame(face)
        // Moves the prompt's start back by its timeout plus 1 ms; if speakTimeoutMs were 3000, the
        // start would move 3001 ms earlier, and the next frame treats the prompt as over.
        processor.speakStartTime -= processor.speakTimeoutMs + 1L
        frame(face)
    }

    /** The face is captured first; then the host asks for a gesture. */
    private fun capturedThenAsked(gesture: IDVerifyState, face: Face) {
        start(FACE_DETECTED)
        prompted(face())
        // A neutral frame once the prompt is over gives FACE_DETECTED, as the first test shows.
        frame(face())
        // Cleared so that the gesture test sees only what the gesture causes.
        states.clear()
        session.nextState = gesture
        prompted(face)
    }

    @Test
    fun theFaceIsCapturedOnlyLookingStraightWithOpenEyesAndNoSmile() {
        start(FACE_DETECTED)
        // Each of the next three frames breaks one condition: the head turned 15 degrees, a 0.9
        // smile, or eyes only 0.5 open.
        prompted(face())
        frame(face(yaw = 15f))
        frame(face(smile = 0.9f))
        frame(face(eyesOpen = 0.5f))
        assertTrue(states.isEmpty())
        // Default face: smile 0.1, both eyes 0.9 open, yaw and pitch 0, which is accepted on this
        // single frame.
        frame(face())
        assertEquals(listOf(FACE_DETECTED), states)
        // The capture leaves a face on the CustomerFace singleton.
        assertNotNull(CustomerFace.getInstance().face)
    }

    @Test
    fun aSmileCountsAboveTheSmilingCalibrationOnTwoFrames() {
        start(SMILE_DETECTED)
        prompted(face())
        // A 0.6 smile never counts, however many frames show it, so the threshold lies between 0.6
        // and 0.8.
        repeat(3) { frame(face(smile = 0.6f)) }
        frame(face(smile = 0.8f))
        // One 0.8 frame is not enough; the second one in a row emits SMILE_DETECTED.
        assertTrue(states.isEmpty())
        frame(face(smile = 0.8f))
        assertEquals(listOf(SMILE_DETECTED), states)
    }

    @Test
    fun eyesCountAsClosedBelowTheEyeCalibrationOnTenFrames() {
        // The prompt frames show eyes 0.5 open, which do not count as closed.
        capturedThenAsked(EYE_CLOSE, face(eyesOpen = 0.5f))
        // Nine frames at 0.2 give nothing; the tenth gives EYE_CLOSE.
        repeat(9) { frame(face(eyesOpen = 0.2f)) }
        assertTrue(states.isEmpty())
        frame(face(eyesOpen = 0.2f))
        assertEquals(listOf(EYE_CLOSE), states)
    }

    @Test
    fun theLeftEyeStepCountsTheLeftEye() {
        capturedThenAsked(LEFTEYE_CLOSE, face())
        // Only the left eye is at 0.1 while the right stays 0.9, and nine such frames give
        // LEFTEYE_CLOSE without any failure.
        repeat(9) { frame(face(leftEyeOpen = 0.1f)) }
        assertEquals(listOf(LEFTEYE_CLOSE), states)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun aTurnedFaceIsDrawnBeforeTheArrowHasLoaded() {
        // Made with face animation off, the renderer loads no arrow; its cancelled scope keeps the draw from loading one.
        val arrows = FaceArrowRenderer(activity).apply { scope.cancel() }
        // Face animation is a singleton flag, so the finally block turns it off again for the
        // tests that follow.
        CustomerFace.getInstance().isFaceAnimationEnabled = true
        // The stored angles (yaw 15) match the turned face that is drawn.
        CustomerFace.getInstance().currentEulerAngles = FloatPair(15f, 0f)
        try {
            // There is no assertion: the test passes if onDraw finishes without throwing.
            FaceOverlayView(overlay, face(yaw = 15f), FACE_DETECTED, "", 0, arrows, null)
                .onDraw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
        } finally {
            CustomerFace.getInstance().isFaceAnimationEnabled = false
        }
    }

    @Test
    fun aHeadTurnPassesBeyondTwentyDegreesAndTimesOut() {
        capturedThenAsked(FACE_LEFT, face())
        // A 15 degree yaw is short of the turn.
        frame(face(yaw = 15f))
        assertTrue(states.isEmpty())
        // A 25 degree yaw is beyond twenty degrees and gives FACE_LEFT.
        frame(face(yaw = 25f))
        assertEquals(listOf(FACE_LEFT), states)

        session.nextState = FACE_RIGHT
        // FACE_RIGHT is asked while the head stays at yaw 25, the left turn, so the right turn is
        // never seen.
        prompted(face(yaw = 25f))
        // Idling 2 s past the step's timeout lets the timeout run, which reports FaceAngleFailure
        // and adds no state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(session.faceEyeSmileAngleTimeout + 2000L))
        assertEquals(listOf(IDVerifyFailureCode.FaceAngleFailure), failures)
        assertEquals(listOf(FACE_LEFT), states)
    }

    @Test
    fun noFaceInTimeFailsWithFaceNotFound() {
        start(FACE_DETECTED)
        // An empty frame: the processor runs, but no face is in front of the camera.
        frame()
        // Idling 3 s past faceDetectTimeout fires the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(session.faceDetectTimeout + 3000L))
        assertEquals(listOf(IDVerifyFailureCode.faceNotFound), failures)
        // A face shown after the failure produces no FACE_DETECTED.
        frame(face())
        assertTrue(states.isEmpty())
    }

    @Test
    fun theFaceActionsAreDrawnAtRandomWithThePriorityOneIncluded() {
        // The API singleton is pointed at this test's session so that its choices land in
        // session.nextState.
        val api = IDVerifyAPI.getInstance().apply { this.session = this@LivenessTest.session }
        // A processor is built as in start(), but no step is set here.
        processor = LivenessFaceProcessor(activity, FaceDetectorUtils.buildFaceDetectorOptions(activity))
        val all = FaceAction.values().toList()
        // Thirty single draws from every action, with no priority list; the set of first states
        // collects the distinct results.
        val firsts = (1..30).map {
            api.selectRandomFaceAction(all, null, 1)
            shadowOf(Looper.getMainLooper()).idle()
            session.nextState
        }.toSet()
        // More than one distinct state shows that the draw varies between calls.
        assertTrue(firsts.size > 1)

        // EYE_CLOSE is given as a priority action and left out of the pool, and three actions are
        // asked for.
        api.selectRandomFaceAction(all.minus(FaceAction.EYE_CLOSE), listOf(FaceAction.EYE_CLOSE), 3)
        assertEquals(4, session.faceOverlayAngleCount)
        val asked = mutableListOf<IDVerifyState>()
        repeat(3) {
            // The first action was drawn by the call above; each later one comes from the
            // no-argument call.
            if (it > 0) api.selectRandomFaceAction()
            shadowOf(Looper.getMainLooper()).idle()
            asked.add(session.nextState)
        }
        // Three distinct states means that no action repeats within the run, and the priority
        // action is among them.
        assertEquals(3, asked.toSet().size)
        assertTrue(EYE_CLOSE in asked)
        // A call after the three requested actions ends the run with FACE_COMPLETED.
        api.selectRandomFaceAction()
        assertEquals(IDVerifyState.FACE_COMPLETED, session.nextState)
    }
}
