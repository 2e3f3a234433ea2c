/*
 * Runs ID-document capture from camera frames as a state machine driven by
 * VSession.instance.nextState. In each detect state the frame is cropped to a 720x720 square and
 * run through a TensorFlow Lite detector on a background thread. The detections are then filtered
 * by label, score and proportions to find the card. A found card is cropped to JPEG and stored in
 * CustomerIdentityDoc, and either ML Kit face detection or text recognition may then confirm the
 * page. Each confirmed step calls scheduleSpeechState, which parks the session in TEXT_WAITSPEAK
 * while a prompt plays; later frames resume the recorded state once the wait expires. Frames
 * arrive either as CameraX ImageProxy objects or as raw ByteBuffers, and both entry points share
 * the same fields and handlers and redraw the overlay on every call.
 */
package com.torletor.idverify.iddetector

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Build
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.fragment.app.FragmentActivity
import com.valrevia.enverify.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.torletor.idverify.FrameInfo
import com.torletor.idverify.FrameProcessor
import com.torletor.idverify.GraphicOverlay
import com.torletor.idverify.carddetector.CardImageUtil
import com.torletor.idverify.models.CustomerIdentityDoc
import com.torletor.idverify.models.IDVerifyFailureCode
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession
import com.torletor.idverify.utils.ImageConverter
import com.torletor.idverify.utils.ModelDecryptor
import com.torletor.idverify.webrtc.VideoCallManager
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlin.math.min
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.nnapi.NnApiDelegate
import org.tensorflow.lite.support.common.FileUtil
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp

/**
 * Holds the models and the capture progress for one session; the constructor loads everything
 * eagerly, on the thread that creates it.
 */
class IdCardDetector(private val context: FragmentActivity) : FrameProcessor   {

    /**
     * Delay before TEXT_WAITSPEAK hands over to pendingState; scheduleSpeechState sets it from
     * either its fallback value or the length of the played sound.
     */
    private var waitDurationMs: Int = 0
    /**
     * State resumed after the current spoken prompt; FAILURE here means clear the session error
     * instead of changing state.
     */
    private var pendingState: IDVerifyState? = null
    /**
     * Time at which TEXT_WAITSPEAK began, compared with waitDurationMs on every frame.
     */
    private var stateStartTime: Long = 0
    /**
     * Text drawn by the overlay; the constructor sets the first prompt and each scheduled speech
     * replaces it.
     */
    private var promptText = " "
    /**
     * True until the first front detection on the with-face branch of handleFrontModelOutput,
     * which only prompts and does not capture.
     */
    private var awaitingFirstPrompt: Boolean = true
    /**
     * Start of the current capture attempt; more than 30 whole seconds since then flags a
     * recognition timeout. It is reset whenever a spoken prompt ends.
     */
    private var lastCaptureTime: Long = System.currentTimeMillis()
    /**
     * Gate for the ByteBuffer path so that only one inference runs at a time: it is cleared when a
     * frame is sent and set again when that task completes or a prompt ends.
     */
    private var readyForFrame:Boolean = true
    /**
     * Progress shown by the overlay; both model handlers reset it to ID_CARD_NONE before each
     * evaluation.
     */
    private var cardStage : IdCardStage = IdCardStage.ID_CARD_FRONT_START
    private val logTag: String = "d"
    /**
     * Class names indexed by the model's class output; stays null if the file can't be read, and
     * findCardRect then throws at labels!!.
     */
    private var labels: List<String>? = null
    private var nnApiDelegate: NnApiDelegate? = null
    private var interpreter: Interpreter? = null
    private var faceDetector: FaceDetector? = null
    private var textRecognizer: TextRecognizer? = null

    init {
        ModelDecryptor()
        // The model bytes are loaded outside the try blocks below, so a failure here propagates
        // out of the constructor.
        val modelBuffer = ModelDecryptor.loadEncryptedModel(context)

        try {
            labels = FileUtil.loadLabels(context,"labels.txt")
        } catch (e: IOException) {
            Log.e(logTag, "Error reading label file",e)
        }

        try {
            val options = Interpreter.Options()
            // The NNAPI delegate is only created on Android P (API 28) and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                nnApiDelegate = NnApiDelegate()
                options.addDelegate(nnApiDelegate)
            }
            // TFLite accepts a ByteBuffer model only as a direct buffer in native byte order, so
            // the array is copied into one.
            val buffer = ByteBuffer.allocateDirect(modelBuffer.size)
            buffer.order(ByteOrder.nativeOrder())
            buffer.put(modelBuffer)
            interpreter = Interpreter(buffer)

            // detect faces
            val faceDetectorOptions = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .build()

            // Fast-mode face client, used only by detectFaces.
            faceDetector = FaceDetection.getClient(faceDetectorOptions)
            // text recognition

            textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        } catch (e: Throwable) {
            // Any failure leaves interpreter, faceDetector or textRecognizer null; runModelAsync
            // then fails its task, and the ML Kit calls are skipped by their ?. calls.
            Log.e(logTag,"Error reading Model",e)
        }

        // For "I<TD1" and "I<TUR" the opening prompt asks for the back, matching
        // handleBackModelOutput, which moves those types on to the front afterwards; every other
        // type starts with the front.
        if (CustomerIdentityDoc.instance.idDocumentType == "I<TD1" || CustomerIdentityDoc.instance.idDocumentType == "I<TUR") {
            promptText = context.getString(R.string.stt_txt_back)
        } else {
            promptText = context.getString(R.string.stt_txt_front)
        }
        Log.d(logTag,"ID Card back capture started")
    }
    /**
     * CameraX entry point: checks the timeout, acts on the current nextState, then redraws the
     * overlay. The detect branches close the ImageProxy from the task's complete listener, so the
     * frame is released whether inference succeeds or fails.
     */
    override fun processImageProxy(
        image: ImageProxy?,
        graphicOverlay: GraphicOverlay?,
        applicationId: String?
    ) {
        // graphicOverlay must be non-null; it is cleared before state handling and redrawn at the
        // end.
        graphicOverlay!!.clear()
        val nextState = VSession.instance.nextState
        // Whole seconds by integer division: 30 999 ms gives 30, which does not trigger; 31 000 ms
        // gives 31, which sets the timeout error. The error is set again on every frame until
        // lastCaptureTime is reset.
        val deltaTimeSeconds = (System.currentTimeMillis() - lastCaptureTime) / 1000
        if (deltaTimeSeconds > 30) {
            VSession.instance.errorState = IDVerifyFailureCode.IDTextRecognitionTimeout
        }

        when (nextState) {
            IDVerifyState.CARD_BACK_DETECT -> {
                if (image != null) {
                    // step 1 check back of ID document
                    var bitmap = ImageConverter.imageProxyToBitmap(image)
                    // Takes a 720x720 square starting 280 pixels down; the source must be at least
                    // 720 wide and 1000 tall, or createBitmap throws. Card boxes and JPEG crops
                    // are both relative to this square.
                    bitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 280, 720, 720) }

                    if (bitmap != null) {
                        runModelAsync(bitmap).addOnSuccessListener { results ->
                            handleBackModelOutput(results,bitmap)
                        }
                            .addOnCompleteListener {
                                // Close the ImageProxy after processing
                                image.close()
                            }
                    } else image.close()
                }
            }
            IDVerifyState.CARD_FRONT_DETECT -> {
                if (image != null) {
                    var bitmap = ImageConverter.imageProxyToBitmap(image)
                    bitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 280, 720, 720) }

                    if (bitmap != null) {
                        runModelAsync(bitmap).addOnSuccessListener { results ->
                            handleFrontModelOutput(results,bitmap)

                        }
                            .addOnCompleteListener {
                                // Close the ImageProxy after processing
                                image.close()
                            }
                    } else image.close()
                }

            }

            IDVerifyState.TEXT_WAITSPEAK -> {
                val currentTime = System.currentTimeMillis()
                // Until the prompt has run for waitDurationMs, frames are released unprocessed.
                if (currentTime - stateStartTime > waitDurationMs) {
                    if (pendingState === IDVerifyState.FAILURE) {
                        VSession.instance.errorState = null
                    } else {
                        VSession.instance.nextState = pendingState
                    }
                    // Restarts the 30-second timeout for the next capture step.
                    lastCaptureTime = System.currentTimeMillis()
                }
                image?.close()
            }

            // Closes the model, marks the session not ready and moves to TEXT_WAITSTATE, recording
            // IDDOC_COMPLETED as the session state; later frames fall to the else branch.
            IDVerifyState.IDDOC_COMPLETED -> {
                VSession.instance.ready = false
                this.stop()
                image?.close()
                VSession.instance.nextState = IDVerifyState.TEXT_WAITSTATE
                VSession.instance.state = nextState;

            }

            else -> { Log.d(logTag,"State not detected"); image?.close() }
        }

        // Uses the state read at the start of this call, so changes made by async handlers show on
        // a later frame; nextState must not be null, or !! throws.
        graphicOverlay.add(
            IdDocumentOverlay(graphicOverlay,
                nextState!!,
                promptText,
                cardStage
            )
        )

        graphicOverlay.invalidate()
    }

    /**
     * Either field may be null if construction failed, hence the ?. calls.
     */
    override fun stop() {
        interpreter?.close()
        nnApiDelegate?.close()
    }

    /**
     * Runs on the main thread, where Tasks deliver listeners registered without an executor;
     * results must follow runModelAsync's index layout.
     */
    private fun handleFrontModelOutput(results: Map<Int,Any?>, bitmap: Bitmap)
    {
        val scores = results[0] as Array<FloatArray>
        val boxes = results[1] as Array<Array<FloatArray>>
        val count = results[2] as FloatArray
        val classes = results[3] as Array<FloatArray>

        // Stays ID_CARD_NONE when no box passes findCardRect.
        cardStage = IdCardStage.ID_CARD_NONE
        val cardRect = findCardRect(count,classes,boxes,scores,"turi1f_all")
        if (cardRect != null) {
            cardStage = IdCardStage.ID_CARD_FRONT_START
            // ID documents without face
            if (CustomerIdentityDoc.instance.idDocumentType != "I<TD1" && CustomerIdentityDoc.instance.idDocumentType != "I<TUR") {
                val jpegArray = CardImageUtil.cropRectToJpeg(bitmap, cardRect)
                CustomerIdentityDoc.instance.updateImage(jpegArray,"frontpage")
                if (jpegArray != null) {
                    cardStage = IdCardStage.ID_CARD_FRONT_END
                    scheduleSpeechState(5000,
                        R.string.stt_txt_front_completed,
                        R.raw.stt_txt_front_completed,
                        R.string.stt_txt_back_completed_off, IDVerifyState.CARD_BACK_DETECT
                    )
                    Log.d(logTag,"ID Front Page captured")
                }
            }
            // first front detection: prompt for the front page before capturing it
            else if (awaitingFirstPrompt)
            {
                // The card found on this frame is not stored; capture happens on CARD_FRONT_DETECT
                // frames after the prompt.
                scheduleSpeechState(2000, R.string.stt_txt_front,R.raw.stt_txt_front,R.string.stt_txt_front_off, IDVerifyState.CARD_FRONT_DETECT)
                awaitingFirstPrompt = false
            }
            // ID documents with face
            else {
                // Stores the front crop but hands the whole 720x720 bitmap to face detection,
                // which decides whether the document is complete.
                val jpegArray = CardImageUtil.cropRectToJpeg(bitmap, cardRect)
                if (jpegArray != null) {
                    CustomerIdentityDoc.instance.updateImage(jpegArray,"frontpage")
                    detectFaces(bitmap)
                    Log.d(logTag,"ID Front page captured")
                }
            }
        }
    }

    /**
     * Returns a Task completed from a background thread; its map holds 0 scores, 1 boxes, 2 count
     * and 3 classes, each sized for at most 25 detections, and both handlers cast by these same
     * indices.
     */
    private fun runModelAsync(bitmap: Bitmap): Task<Map<Int, Any?>> {
        val taskCompletionSource = TaskCompletionSource<Map<Int, Any?>>()

        // Run in a separate thread to avoid blocking the main thread; the executor ends its
        // thread once this one task is done.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // For the 720x720 crops this is 720, so the crop step leaves the image unchanged and
            // it is only resized to 320x320 with nearest-neighbour sampling.
            val cropSize = min(bitmap.height, bitmap.width)
            val imageProcessor = ImageProcessor.Builder()
                .add(ResizeWithCropOrPadOp(cropSize, cropSize))
                .add(ResizeOp(320, 320, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                .add(NormalizeOp(0f, 1f))
                .build()

            // Pixels load as unsigned bytes; NormalizeOp(0, 1) subtracts 0 and divides by 1,
            // leaving values as they are.
            val tensorImage = TensorImage(DataType.UINT8)
            tensorImage.load(bitmap)
            val processedImage = imageProcessor.process(tensorImage)

            // With no interpreter, or when inference throws (e.g. once stop closed it), the task
            // fails, so its complete listeners still run.
            interpreter?.let {
                val inputs = arrayOf<Any?>(processedImage.buffer)
                // Output shapes must match the model's outputs: batch 1, 25 boxes of 4 values, 25
                // classes, 25 scores and one count.
                val detectionBoxes = Array(1) { Array(25) { FloatArray(4) } }
                val detectionClasses = Array(1) { FloatArray(25) }
                val detectionScores = Array(1) { FloatArray(25) }
                val numDetections = FloatArray(1)

                val outputs: MutableMap<Int, Any?> = HashMap()
                outputs[0] = detectionScores
                outputs[1] = detectionBoxes
                outputs[2] = numDetections
                outputs[3] = detectionClasses

                try {
                    it.runForMultipleInputsOutputs(inputs, outputs)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                    return@execute
                }

                // Set result on completion of the model
                taskCompletionSource.setResult(outputs)
            } ?: taskCompletionSource.setException(IllegalStateException("No model"))
        }
        // shutdown does not block; the queued task still runs, and the method returns the pending
        // Task at once.
        executor.shutdown()

        return taskCompletionSource.task
    }



    /**
     * Runs only for types other than "I<TD1"/"I<TUR"; it completes the document when each of two
     * patterns fully matches some recognised line.
     */
    private fun recognizeBackText(bitmap: Bitmap)
    {
        val regEx = HashMap<String,String>()
        regEx.put("I<AZE", "^Boyu.* @ ^V.*")

        // The single table entry is split on " @ " into two patterns, indices 0 and 1 below;
        // Regex.matches needs the whole line text to match.
        val idType = regEx.get("I<AZE")?.split(" @ ") ?: emptyList<String>()
        // Flags live outside the listener and accumulate across blocks, so the two patterns may
        // match lines in different blocks.
        var matchResult1 = false
        var matchResult2 = false

        val inputImage = InputImage.fromBitmap(bitmap, 0)
        Log.d(logTag,"Text Recognition started "+idType)
        textRecognizer?.process(inputImage)?.addOnSuccessListener {
            // The stage rises to ID_CARD_BACK_START when any block has at least two lines, and to
            // ID_CARD_BACK_END on a full match.
            cardStage = IdCardStage.ID_CARD_NONE
            for (block in it.textBlocks )
            {
                val lines = block.lines
                if (lines.size >=2 )
                {
                    cardStage = IdCardStage.ID_CARD_BACK_START
                    break
                }
            }

            for (block in it.textBlocks) {
                val lines = block.lines
                for (line in lines)
                {
                    if (matchResult1 == false && Regex(idType.get(0)).matches(line.text))
                    {
                        matchResult1 = true
                    }
                    matchResult2 = matchResult2 || Regex(idType.get(1)).matches(line.text)

                }
                // Checked after each block; the break means speech is scheduled at most once per
                // recognition result.
                if (matchResult1 && matchResult2) {
                    cardStage = IdCardStage.ID_CARD_BACK_END
                    scheduleSpeechState(3000,
                        R.string.stt_txt_completed,
                        R.raw.stt_txt_completed,
                        R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED)
                    Log.d(logTag,"IDDetector Completed")
                    break
                }
            }


        }?.addOnFailureListener {
            it.printStackTrace()
        }
    }

    /**
     * Handles the back frame with the same result layout, looking for label "turi1b_all". For
     * "I<TD1"/"I<TUR" a stored crop is enough; other types also need recognizeBackText, so the
     * crop may be stored again on several frames before completion.
     */
    private fun handleBackModelOutput(results: Map<Int,Any?>, bitmap: Bitmap)
    {
        val scores = results[0] as Array<FloatArray>
        val boxes = results[1] as Array<Array<FloatArray>>
        val count = results[2] as FloatArray
        val classes = results[3] as Array<FloatArray>

        cardStage = IdCardStage.ID_CARD_NONE
        val cardRect = findCardRect(count,classes,boxes,scores,"turi1b_all")
        if (cardRect != null) {
            val jpegArray = CardImageUtil.cropRectToJpeg(bitmap,cardRect)
            if (jpegArray != null) {
                CustomerIdentityDoc.instance.updateImage(jpegArray,"backpage")
                if (CustomerIdentityDoc.instance.idDocumentType == "I<TD1" || CustomerIdentityDoc.instance.idDocumentType == "I<TUR") {
                    cardStage = IdCardStage.ID_CARD_BACK_END
                    // Sets the session state to CARD_BACK_DETECT before the speech wait that leads
                    // to CARD_FRONT_DETECT.
                    VSession.instance.state = IDVerifyState.CARD_BACK_DETECT
                    scheduleSpeechState(5000,
                        R.string.stt_txt_back_completed,
                        R.raw.stt_txt_back_completed,
                        R.string.stt_txt_back_completed_off, IDVerifyState.CARD_FRONT_DETECT)
                    Log.d(logTag,"ID Back page captured")
                }
                else {
                    recognizeBackText(bitmap)
                }
            }

        }
    }

    private fun detectFaces(bitmap: Bitmap)
    {
       val inputImage = InputImage.fromBitmap(bitmap, 0)
        faceDetector?.process(inputImage)
            ?.addOnSuccessListener { faces ->
                if (faces.isNotEmpty()) {
                    // keep the face with the largest bounding box
                    var selectedFace: Face = faces[0]
                    // Ties keep the earlier face; for example, 100x120 (12 000) against 90x150 (13
                    // 500) selects the second face.
                    if (faces.size > 1) {
                        for (face in faces) {
                            val area = face.boundingBox.width() * face.boundingBox.height()
                            if (area > selectedFace.boundingBox.width() * selectedFace.boundingBox.height()) {
                                selectedFace = face
                            }
                        }
                    }
                    // The face crop comes from the full frame bitmap. With no face, only a log
                    // line is written and later front frames retry.
                    CustomerIdentityDoc.instance.updateImage(CardImageUtil.cropFaceToJpeg(bitmap,selectedFace),"face")
                    Log.d(logTag,"Selected face width height "+selectedFace.boundingBox.width()+" "+selectedFace.boundingBox.height())
                    cardStage = IdCardStage.ID_CARD_FRONT_END
                    scheduleSpeechState(3000,
                        R.string.stt_txt_completed,
                        R.raw.stt_txt_completed,
                        R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED)
                    Log.d(logTag,"IDDetector Completed")
                } else {
                    Log.d(logTag,"face not found")
                }
            }
            ?.addOnFailureListener { e -> e.printStackTrace() }
    }
    /**
     * Returns the first detection in model output order with a score above 0.70, the expected
     * label, and a box whose proportions fit the document type; returns null if there is none.
     */
    private fun findCardRect(count: FloatArray,classes:Array<FloatArray>, boxes: Array<Array<FloatArray>>,scores: Array<FloatArray>,expectedLabel: String): RectF? {
        // The count is clamped to 25, the size of the output arrays.
        for (i in 0 until min(25, count[0].toInt())) {
            val location = boxes[0][i]
            // Boxes come as top, left, bottom, right in 0..1 units of the square, so they are
            // reordered into RectF's left, top, right, bottom.
            val cardRect = RectF(
                location[1],
                location[0],
                location[3],
                location[2]
            )
            // The class output is a float, truncated to an index into labels.
            var labelName = labels!![classes[0][i].toInt()]
            // accept only confident detections of the expected label
            if (scores[0][i] > 0.70 && labelName == expectedLabel) {
                // width/height ratio of the detected card
                val scale = cardRect.width() / cardRect.height()
                // card width in pixels of the 720x720 frame
                val cardWidth = cardRect.width()*720
                val upperScale: Double
                val lowerScale: Double
                // card must be wider than 480 pixels
                var minCardWidth:Double = 480.0
                // "I<TD2" uses a narrower ratio range. For example, a box 0.8 wide and 0.55 high
                // gives 1.45 and 576 px, which both ranges accept; a box 0.7 wide and 0.4 high
                // gives 1.75, which both reject.
                if (CustomerIdentityDoc.instance.idDocumentType == "I<TD2" )
                {
                    upperScale = 1.46
                    lowerScale = 1.27
                }
                else
                {
                    upperScale = 1.65
                    lowerScale = 1.28
                }
                Log.d(logTag,"Scales "+scale+" "+cardWidth+" "+cardRect+" "+cardRect.width()+" "+cardRect.height()+" "+lowerScale+" "+upperScale)
                // check whether rectangle length and width ratio is in limit for card type
                if (scale <= upperScale && scale >= lowerScale  && cardWidth > minCardWidth.toFloat())
                    return cardRect
            }
        }
        return null
    }


    /**
     * Starts a spoken prompt and parks the session in TEXT_WAITSPEAK; the TEXT_WAITSPEAK branches
     * move on to newState once waitDurationMs has passed. Calls arriving while already waiting are
     * ignored, so late async results can't replace the pending state or prompt.
     */
    private fun scheduleSpeechState(waitDuration: Int, promptTextId: Int,rawSoundId:Int, captionTxtId: Int, newState: IDVerifyState) {
        // Only set when not already scheduled to avoid redundant delays
        if (VSession.instance.nextState != IDVerifyState.TEXT_WAITSPEAK) {
            VSession.instance.nextState = IDVerifyState.TEXT_WAITSPEAK
            stateStartTime = System.currentTimeMillis()
            pendingState = newState
            promptText = context.getString(promptTextId)
            waitDurationMs =waitDuration
            // A non-negative play length replaces the fallback: a return of 3 200 means a 3.2 s
            // wait, while -1 keeps waitDuration.
            val playDuration = VSession.instance.speechManager.startSpeak(rawSoundId,captionTxtId)
            if (playDuration >= 0)
                waitDurationMs = playDuration
        }

    }

    /**
     * Raw-buffer entry point with the same states as processImageProxy but no frame to release;
     * readyForFrame instead drops frames while an inference is pending.
     */
    override fun processByteBuffer(
        data: ByteBuffer?,
        frameData: FrameInfo?,
        graphicOverlay: GraphicOverlay?
    ) {
        val nextState = VSession.instance.nextState
        val deltaTimeSeconds = (System.currentTimeMillis() - lastCaptureTime) / 1000
        if (deltaTimeSeconds > 30) {
            VSession.instance.errorState = IDVerifyFailureCode.IDTextRecognitionTimeout
        }

        // Skips logging while waiting on speech, the state that repeats on every frame.
        if (nextState != IDVerifyState.TEXT_WAITSPEAK)
            Log.d(logTag,"IDDetect State "+nextState+" "+readyForFrame)
        when (nextState) {
            IDVerifyState.CARD_BACK_DETECT -> {
                if (data != null && readyForFrame) {
                    // step 1 check back of ID document
                    var bitmap = ImageConverter.yuvToBitmap(data,frameData)
                    bitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 280, 720, 720) }

                    if (bitmap != null) {
                        readyForFrame = false
                        runModelAsync(bitmap).addOnSuccessListener { results ->
                            handleBackModelOutput(results,bitmap)
                        }
                            .addOnCompleteListener {
                                // Runs on both success and failure, so a failed inference doesn't
                                // stall later frames.
                                readyForFrame = true
                            }
                    }
                }
            }
            IDVerifyState.CARD_FRONT_DETECT -> {

                if (data != null && readyForFrame) {
                    var bitmap = ImageConverter.yuvToBitmap(data,frameData)
                    bitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 280, 720, 720) }

                    if (bitmap != null) {
                        readyForFrame = false
                        runModelAsync(bitmap).addOnSuccessListener { results ->
                            handleFrontModelOutput(results,bitmap)

                            }
                            .addOnCompleteListener {
                                readyForFrame = true
                            }
                    }
                }

            }

            IDVerifyState.TEXT_WAITSPEAK -> {
                val currentTime = System.currentTimeMillis()
                if (currentTime - stateStartTime > waitDurationMs) {
                    if (pendingState === IDVerifyState.FAILURE) {
                        VSession.instance.errorState = null
                    } else {
                        VSession.instance.nextState = pendingState
                    }
                    lastCaptureTime = System.currentTimeMillis()
                    // Also reopens the frame gate when the prompt ends.
                    readyForFrame = true
                }
            }

            // Unlike the ImageProxy path, the model is left open here; instead this switches the
            // camera on a video call and stops VideoCallManager from processing frames.
            IDVerifyState.IDDOC_COMPLETED -> {
                VSession.instance.ready = false
                // check whether have video call togle camera switch
                if (VSession.instance.isVideoCall)
                    VideoCallManager.instance.switchCamera()
                VSession.instance.nextState = IDVerifyState.TEXT_WAITSTATE
                VSession.instance.state = nextState;
                VideoCallManager.instance.processFrames = false


            }

            else -> Log.d(logTag,"State not detected")
        }
        // graphicOverlay must be non-null; unlike processImageProxy, this path does not call
        // invalidate.
        graphicOverlay!!.clear()

        graphicOverlay.add(
            IdDocumentOverlay(graphicOverlay,
                nextState!!,
                promptText,
                cardStage
            )
        )
    }

}
