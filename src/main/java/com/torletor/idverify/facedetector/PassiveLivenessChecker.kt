/*
 * Decides whether the face seen over a run of camera frames is live, by collecting measurements
 * frame by frame and judging them at intervals. processFace is called once per detected face with
 * its bitmap. Frames outside a head-angle window, or too blurry, are only counted; the rest feed
 * whichever checks the flags bitmask enables, and a frame any check rejects cannot replace
 * bestFace. Every 11th accepted frame, evaluateLiveness runs the checks in a fixed order, and LIVE
 * makes later processFace calls return at once. Server scores arrive asynchronously through
 * uploadStateObserver, and the on-device score comes from an ONNX session built in init.
 */
package com.torletor.idverify.facedetector

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import com.torletor.idverify.models.CustomerFace
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.VSession
import com.torletor.idverify.networkutils.APIViewModel
import com.torletor.idverify.utils.LogManager
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.FloatBuffer
import java.util.Collections
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * context is used to open the model asset and as the lifecycle owner when observing upload state;
 * flags is a bitmask of LivenessCheck flags that picks which checks run.
 */
class PassiveLivenessChecker (
    private val context: FragmentActivity,
    flags: Int,
    arrowRenderer: FaceArrowRenderer
)
{

    /**
     * Counts of labels the image labeler reported; they are raised in asynchronous callbacks, so
     * they can lag behind frameCount.
     */
    private var televisionCount = 0
    private var computerCount = 0
    /**
     * These six values are computed only inside evaluateLiveness and are kept so that logResult
     * can print them.
     */
    private var smilingStdDev = 0.0
    private var leftEyeStdDev = 0.0
    private var rightEyeStdDev = 0.0

    private var smilingMean = 0.0
    private var leftEyeMean = 0.0
    private var rightEyeMean = 0.0
    private var laplacianAverage = 0.0

    /**
     * Edge counts from the Laplacian pass; laplacianMin starts at 1000 so that the first frame
     * replaces it.
     */
    private var laplacianMax = 0
    private var frameCount = 0
    /**
     * Raised only on a successful server response; with the server check on, evaluateLiveness is
     * not reached until this is at least 1.
     */
    private var serverResponseCount = 0
    /**
     * True from a started upload until the observer sees Success or Error, so at most one upload
     * is in flight.
     */
    private var uploadPending = false
    private var lastUploadTime = 0L

    /**
     * The latest antispoofing crop; when a frame is good it is preferred over a fresh face-box
     * crop for bestFace.
     */
    private var croppedFace: Bitmap? = null
    private var bestFace: Bitmap? = null
    /**
     * Public and advanced from processFace according to elapsed time; each tick adds between 1 and
     * 10 per update.
     */
    @JvmField var timeoutTicks = 0
    private var lastTickTime = 0L

    /**
     * Highest rounded model score so far; evaluateLiveness derives its pass threshold from it.
     */
    private var maxMobileScore = 0f
    private var mobileScoreAverage = 0.0
    /**
     * maxDepthDistance starts at 0 and minDepthDistance at 1000, so with the depth check off the
     * server-upload range test (min >= 230, max <= 500) still passes.
     */
    private var maxDepthDistance = 0
    private var serverAntispoofScore = 0.0f

    private val ortEnvironment: OrtEnvironment by lazy { OrtEnvironment.getEnvironment() }
    /**
     * Stays PROGRESS until evaluateLiveness sets LIVE; processFace stops work once it is LIVE or
     * SPOOF.
     */
    private var state = AntispoofResult.PROGRESS
    @JvmField var totalFrames = 0
    private var laplacianFrameCount = 0
    @JvmField var blurryFrameCount = 0
    private var offAngleCount = 0
    private var handCount = 0
    private var mobilePhoneCount = 0
    private val imageLabeler = ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS)

    private val mobileScores = arrayListOf<Float>()
    private var minDepthDistance = 1000
    /**
     * Starts at 1000, so the server-upload test minFocusDistance >= 20 passes while no focus
     * distance has been seen.
     */
    private var minFocusDistance = 1000
    private val smilingProbabilities = arrayListOf<Float>()
    private val leftEyeOpenProbabilities = arrayListOf<Float>()
    private val rightEyeOpenProbabilities = arrayListOf<Float>()
    private var laplacianMin = 1000

    /**
     * Each flag is enabled when its bit is set in flags, so flags holding only the ObjectDetection
     * bit turns on objectDetectionEnabled and leaves the rest false.
     */
    private val laplacianEnabled = LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet().contains(LivenessCheck.LaplacianVariance)
    private val smileEyesEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.SmilingEyesOpen)
    private val depthEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.TheoreticalDistance)
    private val objectDetectionEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.ObjectDetection)
    private val mobileAntispoofingEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.MobileAntispoofing)
    private val serverAntispoofingEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.AIServerAntispoofing)
    private val focusEnabled =
        LivenessCheck.values().filter { (it.flag and flags) != 0 }.toSet()
            .contains(LivenessCheck.FocusDistance)
    /**
     * Null when the model asset could not be read; the mobile antispoofing block is skipped in
     * that case.
     */
    private val session: OrtSession?

    init
    {
        Log.d("PassiveLiveness", "PassiveLiveness initialized")
        val modelBytes = loadModelBytes(context)
        // An empty byte array means no model; an OrtException while creating the session is
        // rethrown and aborts construction.
        session = if (modelBytes.isEmpty()) null else try {
            ortEnvironment.createSession(modelBytes)
        } catch (e: OrtException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Builds one-string arrays of the counters and logs only the groups whose check is enabled;
     * the first two groups and bestFace presence are always logged.
     */
    fun logResult(liveOrSpoof: String, reason: String) {
        Log.d("PassiveLiveness", "======================================================================")
        val tc = arrayOf("$totalFrames $offAngleCount $blurryFrameCount")
        val fc = arrayOf("$frameCount $liveOrSpoof $reason")
        val lv = arrayOf("$laplacianMin, $laplacianAverage, $laplacianMax")
        val od = arrayOf("$handCount $mobilePhoneCount $televisionCount $computerCount")
        val ms = arrayOf("${mobileScores.joinToString(", ")} ${mobileScores.size} $mobileScoreAverage  $maxMobileScore")
        val ss = arrayOf("${serverResponseCount} $serverAntispoofScore")
        val td = arrayOf("$minDepthDistance $maxDepthDistance")
        val fd = arrayOf("$minFocusDistance")
        val sm = arrayOf("$smilingMean $smilingStdDev")
        val le = arrayOf("$leftEyeMean $leftEyeStdDev")
        val re = arrayOf("$rightEyeMean $rightEyeStdDev")
        val bf = arrayOf("${bestFace != null}")
        LogManager.logArray(tc, "TC")
        LogManager.logArray(fc, "FC")
        if (laplacianEnabled)
        {
            LogManager.logArray(lv, "LV")
        }
        if (objectDetectionEnabled)
        {
            LogManager.logArray(od, "OD")
        }
        if (mobileAntispoofingEnabled)
        {
            LogManager.logArray(ms, "MS")
        }
        if (serverAntispoofingEnabled)
        {
            LogManager.logArray(ss, "SS")
        }
        if (depthEnabled)
        {
            LogManager.logArray(td, "TD")
        }
        if (focusEnabled)
        {
            LogManager.logArray(fd, "FD")
        }
        if (smileEyesEnabled)
        {
            LogManager.logArray(sm, "SM")
            LogManager.logArray(le, "LE")
            LogManager.logArray(re, "RE")
        }
        LogManager.logArray(bf, "BF")
        Log.d("PassiveLiveness", "======================================================================")
    }

    /**
     * Scales bestFace to 320x320, encodes it as a JPEG at quality 100 and stores the bytes on
     * CustomerFace; nothing happens while bestFace is null.
     */
    fun saveCustomerFace()
    {
        bestFace?.let { bestFaceLocal ->
            val resized = Bitmap.createScaledBitmap(bestFaceLocal, 320, 320, true)
            val baos = ByteArrayOutputStream()
            resized?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imageData = baos.toByteArray()
            CustomerFace.getInstance().face = imageData
        }
    }

    /**
     * Runs the checks in a fixed order: objects, depth, focus, server score, smile and eyes, then
     * the model score. The first failure logs and returns the current state unchanged, which
     * within processFace is PROGRESS, so evaluation repeats 11 accepted frames later with more
     * data. Every LIVE path saves bestFace before setting state.
     */
    fun evaluateLiveness(): AntispoofResult
    {
        // Passive Checks
        if (objectDetectionEnabled && ((mobilePhoneCount + televisionCount + computerCount) != 0 || handCount.toFloat() / frameCount >= 0.2)) {
            // Any phone, television or computer label fails this check, as does a hand on at least
            // 20% of accepted frames; for example, 3 hands over 11 frames is 0.27.
            logResult("XX", "OB")
            return state
        }
        // Fails if any single accepted frame gave a distance estimate outside 230 to 500.
        if (depthEnabled && (minDepthDistance < 230 || maxDepthDistance > 500))
        {
            logResult("XX", "TD")
            return state
        }
        if (focusEnabled && minFocusDistance < 1000 && minFocusDistance < 20)
        {
            logResult("XX", "FD")
            return state
        }
        // serverAntispoofScore holds the highest score received so far, so one response of 0.85 or
        // more is enough to pass.
        if (serverAntispoofingEnabled && serverAntispoofScore < 0.85)
        {
            logResult("XX", "SS")
            return state
        }
        if (smileEyesEnabled)
        {
            // Population statistics over every probability gathered since construction.
            smilingStdDev = standardDeviation(smilingProbabilities)
            leftEyeStdDev = standardDeviation(leftEyeOpenProbabilities)
            rightEyeStdDev = standardDeviation(rightEyeOpenProbabilities)
            // Calculate means for specific checks
            smilingMean = mean(smilingProbabilities)
            leftEyeMean = mean(leftEyeOpenProbabilities)
            rightEyeMean = mean(rightEyeOpenProbabilities)
            // With a mean of 0.5 and a standard deviation of 0.05 the sum is 0.55, which fails;
            // the deviation lets eyes that varied between frames still pass.
            if (leftEyeMean + leftEyeStdDev < 0.6) {
                logResult("XX", "ES")
                return state
            }
            if (rightEyeMean + rightEyeStdDev < 0.6 || smilingMean > 0.6) {
                logResult("XX", "ES")
                return state
            }
            // Eye variation combined with a high model average passes early; mobileScoreAverage is
            // recomputed only in the block below, so here it holds the value an earlier call
            // stored, or 0.0 on the first call.
            if (((leftEyeStdDev > 0.1 || rightEyeStdDev > 0.1) && mobileScoreAverage > 0.8))
            {
                logResult("VV", "ET")
                saveCustomerFace()
                state = AntispoofResult.LIVE
                return state
            }
        }
        if (mobileAntispoofingEnabled)
        {
            mobileScoreAverage = mobileScores.average()
            // The more confident the best frame, the lower the bar for the average: a max of 0.95
            // gives a threshold of 0.85, and an average of 0.90 passes. With no scores, average()
            // is NaN and the comparison fails.
            val threshold = 1.8 - maxMobileScore
            val thresholdString = String.format("%.3f", threshold)
            val msString = String.format("%.3f", mobileScoreAverage)
            if (mobileScoreAverage >= threshold)
            {
                logResult("VV", "MS $thresholdString vs $msString")
                saveCustomerFace()
                state = AntispoofResult.LIVE
                return state
            }
            else
            {
                logResult("XX", "MS $thresholdString vs $msString")
                return state
            }
        }
        // Reached when every enabled check passed and neither the smile-and-eyes early pass nor
        // the model check decided.
        logResult("VV", "OK")
        saveCustomerFace()
        state = AntispoofResult.LIVE
        return state
    }

    fun processFace(processedBitmap: Bitmap, face: Face): AntispoofResult
    {
        var isGoodFrame = true
        // LIVE and SPOOF are final; later frames change no counters.
        if (setOf(AntispoofResult.SPOOF, AntispoofResult.LIVE).contains(state)) {
            return state
        }
        totalFrames++
        // Check primary base rotations
        val yRot = face.headEulerAngleY
        val zRot = face.headEulerAngleZ
        val xRot = face.headEulerAngleX
        // The bounds are exclusive: yaw and pitch must lie strictly inside -8 to 8 and -8 to 10
        // degrees, and roll inside -10 to 10.
        if (yRot > -8f && yRot < 8f && zRot > -10f && zRot < 10f && xRot > -8f && xRot < 10f)
        {
            // Laplacian checks
            if (laplacianEnabled)
            {
                // Measures sharpness on the upper half of a face box narrowed to 65% width and 70%
                // height.
                laplacianFrameCount++
                val croppedImage = cropFace(face, processedBitmap, widthMultiplier = 0.65f, heightMultiplier = 0.7f, cropHalfHeight = true)
                // The 4-neighbour Laplacian; a strong positive response marks a pixel darker than
                // its neighbours.
                val laplacianMask = arrayOf(
                    intArrayOf(0, 1, 0),
                    intArrayOf(1, -4, 1),
                    intArrayOf(0, 1, 0)
                )
                val threshold = 50
                var count = 0
                if (croppedImage != null) {
                    val width = croppedImage.width
                    val height = croppedImage.height
                    // The grey weights add up to 128, so shr 7 (applied after the sum) divides by
                    // 128 and keeps values in 0..255; a white pixel gives 255*128 shr 7 = 255.
                    val pixels = Array(height) { r ->
                        IntArray(width) { c ->
                            val p = croppedImage.getPixel(c, r)
                            (p and 0xFF) * 15 + ((p shr 8) and 0xFF) * 75 + ((p shr 16) and 0xFF) * 38 shr 7
                        }
                    }

                    // Each position is the top-left corner of a 3x3 window, so the last two rows
                    // and columns are left out.
                    for (row in 0 until height - 2) {
                        for (col in 0 until pixels[0].size - 2) {
                            var sum = 0
                            for (kx in laplacianMask.indices) {
                                for (ky in laplacianMask.indices) {
                                    sum += (pixels[row + kx][col + ky] and 0xFF) * laplacianMask[kx][ky]
                                }
                            }
                            if (sum > threshold) {
                                count++
                            }
                        }
                    }
                }
                // A null crop leaves count at 0, which counts as a blurry frame below.
                if (count > laplacianMax)
                {
                    laplacianMax = count
                }
                if (count < laplacianMin)
                {
                    laplacianMin = count
                }
                // Running mean: after two frames averaging 100, a count of 130 gives (100*2 + 130)
                // / 3 = 110.
                laplacianAverage = (laplacianAverage * (laplacianFrameCount - 1) + count) / laplacianFrameCount
                // Blurry frames return before frameCount advances, so they never trigger
                // evaluation or feed the later checks.
                if (count < 60)
                {
                    blurryFrameCount++
                    return AntispoofResult.PROGRESS
                }
            }
            // Counts only frames that passed the angle window and, if enabled, the blur test; it
            // sets the evaluation cadence and the hand-ratio denominator.
            frameCount++
            val angleCount = VSession.getInstance().faceOverlayAngleCount
            // Without an overlay angle count the step is 120; with 8 angles it is 45.
            val angleStep = if (angleCount == null) {
                120f
            } else {
                360f / angleCount.toFloat()
            }
            // With faceDetectTimeout 12000 and a step of 120, the tick interval is 100.
            val timeoutPerRotation = VSession.getInstance().faceDetectTimeout / angleStep
            val currentTime = System.currentTimeMillis()
            var timeSinceLastTick = (currentTime - lastTickTime).toFloat()
            if (timeSinceLastTick > timeoutPerRotation)
            {
                // The first tick adds 1; after that the elapsed time is divided by the interval,
                // so 350 since the last tick adds 3, capped at 10.
                timeoutTicks += if (lastTickTime > 0) {
                    val ticks = (timeSinceLastTick / timeoutPerRotation)
                    if (ticks < 10) {
                        ticks.toInt()
                    } else {
                        10
                    }

                } else {
                    1
                }
                lastTickTime = currentTime
            }
            // Evaluate remaining passive checks
            if (smileEyesEnabled)
            {
                // Null probabilities are skipped and add nothing to the lists evaluateLiveness
                // reads.
                val smilingProbability = face.smilingProbability
                val leftEyeOpenProbability = face.leftEyeOpenProbability
                val rightEyeOpenProbability = face.rightEyeOpenProbability
                smilingProbability?.let { prob ->
                    smilingProbabilities.add(prob)
                    // A smile at or above the calibration value makes the frame unusable for
                    // bestFace and for upload.
                    if (prob >= VSession.getInstance().smilingCalibration)
                    {
                        isGoodFrame = false
                    }
                }
                leftEyeOpenProbability?.let { left ->
                    leftEyeOpenProbabilities.add(left)
                    // With an eyeCloseCalibration of 0.7, an open probability of 0.3 or lower
                    // counts as closed.
                    if (left <= 1 - VSession.getInstance().eyeCloseCalibration)
                    {
                        isGoodFrame = false
                    }
                }
                rightEyeOpenProbability?.let { right ->
                    rightEyeOpenProbabilities.add(right)
                    if (right <= 1 - VSession.getInstance().eyeCloseCalibration)
                    {
                        isGoodFrame = false
                    }
                }
            }
            if (depthEnabled)
            {
                val imageWidth = processedBitmap.width
                val imageHeight = processedBitmap.height
                // Distance is estimated from the eye landmarks together with the front camera's
                // focal length and sensor size taken from the session.
                val focalLength = VSession.getInstance().frontCameraFocalLength.toFloat()
                val sensorWidth = VSession.getInstance().frontCameraSensorX.toFloat()
                val sensorHeight = VSession.getInstance().frontCameraSensorY.toFloat()

                val leftEye = face.getLandmark(FaceLandmark.LEFT_EYE)?.position
                val rightEye = if (leftEye != null) face.getLandmark(FaceLandmark.RIGHT_EYE)?.position else null
                // Fixed constant in the estimate; the larger of the horizontal and vertical eye
                // gaps picks the sensor axis.
                val theoreticalFacePixels = 63.0
                // With sensorWidth 4.8, focal length 3.6, imageHeight 640 and dx 120: 63/4.8*3.6 =
                // 47.25, times 640/120 = 5.33, gives about 252, which is in range. A missing eye
                // landmark gives 0.0, which drops minDepthDistance to 0.
                val faceSizeMM = if (leftEye != null && rightEye != null) {
                    val dx = abs(leftEye.x - rightEye.x)
                    val dy = abs(leftEye.y - rightEye.y)
                    val faceSensorMM = if (dx >= dy) theoreticalFacePixels / sensorWidth * focalLength else theoreticalFacePixels / sensorHeight * focalLength
                    val dimension = if (dx >= dy) imageHeight else imageWidth
                    val facePixelsInImage = if (dx >= dy) dx else dy
                    val scaleFactor = dimension / facePixelsInImage
                    faceSensorMM * scaleFactor
                } else 0.0
                if (faceSizeMM < minDepthDistance)
                {
                    minDepthDistance = faceSizeMM.toInt()
                }
                if (faceSizeMM > maxDepthDistance)
                {
                    maxDepthDistance = faceSizeMM.toInt()
                }

                // The same 230 to 500 window evaluateLiveness applies to the extremes.
                if (faceSizeMM < 230 || faceSizeMM > 500)
                {
                    isGoodFrame = false
                }
            }
            if (focusEnabled)
            {
                // A null focus distance leaves both the minimum and the frame verdict unchanged.
                val focusDistance = VSession.getInstance().frontFocusDistance
                if (focusDistance != null)
                {
                    if (focusDistance < minFocusDistance)
                    {
                        minFocusDistance = focusDistance.toInt()
                    }
                    if (focusDistance < 20)
                    {
                        isGoodFrame = false
                    }
                }
            }
            if (objectDetectionEnabled)
            {
                // Labelling is asynchronous: its listener runs after this call has returned, so
                // the counters it raises are seen by later evaluations. It ignores results once
                // the state is final.
                val image = InputImage.fromBitmap(processedBitmap, 0)
                imageLabeler.process(image)
                    .addOnSuccessListener { labels ->
                        if (setOf(AntispoofResult.SPOOF, AntispoofResult.LIVE).contains(state))
                        {
                            return@addOnSuccessListener
                        }
                        for (label in labels)
                        {
                            // Labels are matched by their exact text; any other label is ignored.
                            when(label.text)
                            {
                                "Television" ->
                                {
                                    isGoodFrame = false
                                    televisionCount++
                                }
                                "Computer" ->
                                {
                                    isGoodFrame = false
                                    computerCount++
                                }
                                "Hand" ->
                                {
                                    isGoodFrame = false
                                    handCount++
                                }
                                "Mobile phone" ->
                                {
                                    isGoodFrame = false
                                    mobilePhoneCount++
                                }
                            }
                        }
                    }.addOnFailureListener {
                        Log.d("PassiveLiveness", "LD failed")
                    }
            }
            // Uploads only when the distance and focus extremes are in range, the frame is good,
            // no upload is pending and more than 6000 ms have passed since the last one.
            if (serverAntispoofingEnabled && minDepthDistance >= 230 && maxDepthDistance <= 500 && minFocusDistance >= 20 && isGoodFrame && !uploadPending && System.currentTimeMillis() - lastUploadTime > 6000)
            {
                Log.d("PassiveLiveness", "Uploading face for antispoofing")
                croppedFace = cropFace(face, processedBitmap, widthMultiplier = 1.2f, heightMultiplier = 1.2f, cropHalfHeight = false)
                // A null crop resets lastUploadTime to 0, so uploadPending stays false and the
                // next good frame tries again without waiting.
                if (croppedFace == null) {
                    Log.d("PassiveLiveness", "Cropped face is null, not uploaded for antispoofing")
                    lastUploadTime = 0
                } else {
                    val baos = ByteArrayOutputStream()
                    val resized = Bitmap.createScaledBitmap(croppedFace!!, 320, 320, true)
                    resized?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val imageData = baos.toByteArray()
                    Log.d("PassiveLiveness", "Observing antispoofingFace upload state")
                    // The observer is registered with the activity as lifecycle owner before the
                    // upload starts.
                    IDVerifyAPI.getInstance().getAntispoofingFaceUploadState().observe(context, uploadStateObserver)
                    IDVerifyAPI.getInstance().uploadAntispoofingFaces(imageData)
                    lastUploadTime = System.currentTimeMillis()
                }
                uploadPending = lastUploadTime != 0.toLong()
            }
            if (mobileAntispoofingEnabled && session != null)
            {
                // The model takes one image of 3 planes of 128x128, in NCHW order.
                val imageShape = longArrayOf(1, 3, 128, 128)
                val croppedImage = cropFace(face, processedBitmap, widthMultiplier = 1.2f, heightMultiplier = 1.2f, cropHalfHeight = false)
                val mobileImageData = croppedImage?.let { faceImage ->
                    val resizedImage = Bitmap.createScaledBitmap(faceImage, 128, 128, true)
                    // The buffer is filled with absolute puts, so its position stays at 0 until
                    // the rewind before use.
                    val buffer = FloatBuffer.allocate(128*128*3).apply { rewind() }
                    val intValues = IntArray(128 * 128)
                    resizedImage.getPixels(intValues, 0, resizedImage.width, 0, 0, resizedImage.width, resizedImage.height)
                    for (i in 0 until 128) {
                        for (j in 0 until 128) {
                            val value = intValues[i * 128 + j]
                            // Planar layout: red fills indices 0..16383, green starts at 16384
                            // (128*128) and blue at 32768, each scaled to 0..1.
                            buffer.put((i * 128 + j), (value shr 16 and 0xFF) / 255.0f) // Red channel
                            buffer.put((i * 128 + j) + 16384, (value shr 8 and 0xFF) / 255.0f) // Green channel
                            buffer.put((i * 128 + j) + 32768, (value and 0xFF) / 255.0f) // Blue channel
                        }
                    }
                    buffer.rewind()
                    // Replaces any upload crop with the plain face box, so a good frame's bestFace
                    // comes from this crop.
                    croppedFace = cropFace(face, processedBitmap, widthMultiplier = 1.0f, heightMultiplier = 1.0f, cropHalfHeight = false)
                    buffer
                }
                var prediction = -1f
                if (mobileImageData == null) {
                    Log.d("PassiveLiveness", "Image data is null")
                } else {
                    val imageTensor =
                        OnnxTensor.createTensor(ortEnvironment, mobileImageData, imageShape)
                    // Feeds the model's first input name only.
                    val inputName = session.inputNames.iterator().next()
                    val result = session.run(Collections.singletonMap(inputName, imageTensor))
                    val value = result?.get(0)?.value
                    val resultArray = value as? Array<*>
                    val firstElement = resultArray?.get(0)
                    val mobileResult = firstElement as? FloatArray
                    // value is a copy on the Java heap, so the native tensors can go now.
                    result?.close()
                    imageTensor.close()
                    if (mobileResult != null) {
                        // Apply Softmax function
                        val mutableResult = mobileResult.copyOf()
                        val maxLogit = mutableResult.maxOrNull()
                        var sum = 0.0f
                        for (i in mutableResult.indices) {
                            mutableResult[i] = exp((mutableResult[i] - maxLogit!!).toDouble()).toFloat()
                            sum += mutableResult[i]
                        }
                        if (sum != 0f) {
                            for (i in mutableResult.indices) {
                                mutableResult[i] /= sum
                            }
                        }
                        // The probability of class 0 is the score; it stays -1 when the crop or
                        // the output is missing, and the block below then records nothing.
                        prediction = mutableResult[0]
                    }
                }
                if (prediction >= 0f)
                {
                    // Rounds to two decimals: 0.8765 becomes 88 / 100 = 0.88.
                    val roundedPrediction = (prediction * 100).roundToInt() / 100f
                    if (roundedPrediction > maxMobileScore)
                    {
                        maxMobileScore = roundedPrediction
                    }
                    mobileScores.add(roundedPrediction)
                    if (roundedPrediction < 0.8)
                    {
                        isGoodFrame = false
                    }
                }
            }
            // Only good frames replace bestFace, so it keeps the most recent good crop; without an
            // antispoofing crop (neither check on, or no model) the frame's face box is taken.
            if (isGoodFrame)
            {
                bestFace = croppedFace ?: cropFace(face, processedBitmap, widthMultiplier = 1.0f, heightMultiplier = 1.0f, cropHalfHeight = false)
            }

            // frameCount is raised before this test, so the first evaluation happens on the 11th
            // accepted frame, then the 22nd, and so on.
            if (frameCount % 11 == 0 && bestFace != null && (serverResponseCount >= 1 || !serverAntispoofingEnabled))
            {
                val result = evaluateLiveness()
                // Only a final result schedules onAnimationEnd, after 1500 ms on the main looper,
                // and only when face animation is enabled.
                if (result == AntispoofResult.LIVE || result == AntispoofResult.SPOOF)
                {
                    if (CustomerFace.getInstance().isFaceAnimationEnabled) {
                        // Delay the animation end callback by 1.5 seconds
                        Handler(Looper.getMainLooper()).postDelayed({
                            onAnimationEnd()
                        }, 1500)
                    }
                }
                return result
            }

            // Frames between evaluations report PROGRESS.
            state = AntispoofResult.PROGRESS
            return state
        }
        else
        {
            // Off-angle frames are only counted and feed no other statistic.
            offAngleCount++
            return AntispoofResult.PROGRESS
        }
    }

    private fun onAnimationEnd() {

    }

    /**
     * Runs on LiveData delivery. Success and Error both clear uploadPending, letting the next
     * eligible frame upload; other states are ignored.
     */
    @JvmField val uploadStateObserver = Observer<APIViewModel.AntispoofingFacesUploadState> { uploadState ->
        Log.d("PassiveLiveness", "faceAntispoofingFaceUploadStateObserver: $uploadState")
        when (uploadState) {
            is APIViewModel.AntispoofingFacesUploadState.Success -> {
                val response = uploadState.response
                // Only Success counts as a server response, which is what releases evaluation when
                // the server check is on.
                serverResponseCount++
                uploadPending = false
                val antispoofingScore = response.selfie_antispoofing
                antispoofingScore?.let {
                    Log.d("PassiveLiveness", "Server antispoofing score: $antispoofingScore")
                    // Keeps the best score seen, so a lower later score does not undo a pass.
                    if (antispoofingScore > serverAntispoofScore)
                    {
                        serverAntispoofScore = antispoofingScore.toFloat()
                    }
                }
                // Clears the upload state after each success.
                IDVerifyAPI.getInstance().cleanupFaceAntispoofingFaceUploadState()
            }
            is APIViewModel.AntispoofingFacesUploadState.Error -> {
                Log.d("PassiveLiveness", "Face upload failed: ${uploadState.message}")
                uploadPending = false
            }
            else -> {}
        }
    }

    companion object
    {
        // Arithmetic mean; an empty list yields NaN (0.0 / 0).
        private fun mean(list: ArrayList<Float>): Double
        {
            var result = 0.0
            for (x in list) result += x
            return result / list.size
        }
        // Population standard deviation, dividing by n: [0.9, 0.7] has mean 0.8, squared
        // deviations summing to 0.02, and 0.02 / 2 gives a result of 0.1.
        private fun standardDeviation(list: ArrayList<Float>): Double
        {
            val n = list.size.toDouble()
            val mean = mean(list)
            var sumOfSquares = 0.0
            for (x in list)
            {
                sumOfSquares += (x - mean) * (x - mean)
            }
            return sqrt(sumOfSquares / n)
        }

        // Scales the face box about its centre and clips it to the bitmap; returns null when
        // Bitmap.createBitmap rejects the rectangle.
        private fun cropFace(face: Face, bitmap: Bitmap, widthMultiplier: Float, heightMultiplier: Float, cropHalfHeight: Boolean): Bitmap?
        {
            val bounds = face.boundingBox
            val imageWidth = bitmap.width
            val imageHeight = bitmap.height
            var width = (bounds.width() * widthMultiplier).toInt()
            var height = (bounds.height() * heightMultiplier).toInt()
            // A box at left 100 with width 200 and multiplier 1.2 becomes width 240 starting at
            // 100 - 20 = 80.
            var left = (bounds.left - (width - bounds.width()) / 2.0f).toInt()
            var top = (bounds.top - (height - bounds.height()) / 2.0f).toInt()
            // Clamping moves the edge inward without adding width, so a box hanging off the left
            // or top is shortened rather than shifted.
            if (left < 0) left = 0
            if (top < 0) top = 0
            if (left + width > imageWidth) width = imageWidth - left
            if (top + height > imageHeight) height = imageHeight - top
            // With cropHalfHeight set, only the top half of the clipped box is kept.
            val cropHeight = if (cropHalfHeight) height / 2 else height
            return try {
                Bitmap.createBitmap(bitmap, left, top, width, cropHeight)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        // The asset is read in 1 KB chunks. An IOException returns an empty array: with no model
        // init leaves the session unset and the mobile antispoofing check does not run.
        private fun loadModelBytes(activity: FragmentActivity): ByteArray {
            return try {
                val inputStream = activity.assets.open("asmbin128.ort")
                val buffer = ByteArrayOutputStream()
                val data = ByteArray(1024)
                var count = inputStream.read(data)
                while (count != -1) {
                    buffer.write(data, 0, count)
                    count = inputStream.read(data)
                }
                inputStream.close()
                buffer.toByteArray()
            } catch (e: IOException) {
                Log.e("PassiveLiveness", "Error reading asset asmbin128.ort ", e)
                ByteArray(0) // Return an empty byte array
            }
        }
    }
}
