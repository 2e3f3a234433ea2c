/*
 * Runs an active face liveness check: each camera frame's bitmap is kept and sent to an ML Kit
 * face detector, whose results drive a state machine stored in the shared VSession. Each step
 * first speaks a prompt via promptSpeak or promptDoubleSpeak, which parks the session in
 * FACE_WAITSPEAK with the step held in pendingState; when the speech time passes, the step returns
 * and awaitingPrompt flips to false so frames are judged. Passed steps report through
 * session.setState, most also storing scores or JPEG crops on CustomerFace, while main-thread
 * Runnables fail a step that takes too long. stop() closes the detector and unregisters lifecycle
 * callbacks.
 */
package com.torletor.idverify.facedetector;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.valrevia.enverify.R;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.torletor.idverify.BaseFrameProcessor;
import com.torletor.idverify.GraphicOverlay;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.FloatPair;
import com.torletor.idverify.models.IDVerifyAPI;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.speech.SpeechManager;
import com.torletor.idverify.webrtc.VideoCallManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public final class LivenessFaceProcessor extends BaseFrameProcessor {
    /**
     * Reset value for the sample and closed-frame counters of the one-eye checks after a failed
     * round.
     */
    public static final int INITIAL_COUNT = 0;
    public final VSession session;
    public final FaceDetector faceDetector;
    public final CustomerFace customerFace;
    public final SpeechManager speechManager;
    public boolean faceCaptured = false;
    public boolean detectionStarted = false;
    /**
     * Step handled on the current frame. processFaces overwrites it from session.getNextState()
     * before any use, and it is the value passed to session.setState when a step passes.
     */
    public IDVerifyState currentState = IDVerifyState.FACE_DETECTED;
    /**
     * Step to resume once the spoken prompt has had its time. When it is FACE_COMPLETED, the
     * face-count, tracking-id, timeout and lost-face failures are all skipped, so the closing
     * prompt cannot fail the check.
     */
    public IDVerifyState pendingState;
    public int smileFrameCount = 0;
    public int leftEyeClosedFrames = 0, rightEyeClosedFrames = 0;
    public int eyeFrameCount = 0;
    /**
     * Frames with a closed eye that EYE_CLOSE needs. It starts at 2 and is raised to 10 when that
     * prompt is spoken outside a video call; nothing here lowers it again.
     */
    public int eyeCloseFrameLimit = 2;
    public int eyeCloseIntervalCount = 0;
    public int eyeSampleCount = 0;
    /**
     * trackedFaceId stays -1 until a face is captured or scored for antispoofing, and any other
     * value turns on the face-count checks in processFaces. livenessFrameCount counts frames after
     * capture that lack exactly one face.
     */
    public int livenessFrameCount = 0, trackedFaceId = -1;
    /**
     * speakStartTime and speakTimeoutMs time the current prompt; FACE_WAITSPEAK and the closing
     * step compare the elapsed milliseconds with speakTimeoutMs.
     */
    public long speakStartTime;
    public int speakTimeoutMs;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prompt text handed to each FaceOverlayView, loaded from a string resource whenever a prompt
     * starts.
     */
    public String promptText = " ";
    /**
     * True while the current step still has to speak its prompt and false while its frames are
     * judged. FACE_WAITSPEAK flips it, and passing or failing paths set it back to true so the
     * next step prompts first.
     */
    public boolean awaitingPrompt = true;
    /**
     * Frame last given to detectInImage; crops and antispoof scoring in processFaces read it when
     * that frame's faces arrive.
     */
    public Bitmap latestBitmap;
    public final VideoCallManager videoCallManager = VideoCallManager.instance;
    /**
     * Head angles appended on every frame of the left, right and up steps (yaw for the turns,
     * pitch for up); the same list serves all three and is not cleared here. It goes to the
     * session on a pass or on an angle timeout.
     */
    public final ArrayList faceAngles = new ArrayList();

    public final FaceArrowRenderer arrowRenderer;
    public final FragmentActivity activity;
    public PassiveLivenessChecker passiveLiveness;
    /**
     * Latest passive verdict. Once it is LIVE it is no longer recomputed, and the next
     * FACE_DETECTED frame moves on to the capture.
     */
    public AntispoofResult antispoofResult = AntispoofResult.PROGRESS;
    /**
     * Antispoofing runs only when the session enables it and no video call is active.
     * passiveLiveness is created only in that case, so every use of it sits behind this flag.
     */
    public Boolean antispoofEnabled = false;
    public final ActivityLifecycleHandler lifecycleCallbacks;

    /**
     * Builds the detector from the given options, initialises the session and customer singletons
     * with the activity, and registers lifecycle callbacks that stop() later unregisters.
     */
    public LivenessFaceProcessor(FragmentActivity activity, FaceDetectorOptions options) {
        lifecycleCallbacks = new ActivityLifecycleHandler(this);

        Log.v("m", "Face detector options: " + options);
        faceDetector = FaceDetection.getClient(options);

        session = VSession.getInstance();
        session.init(activity);

        customerFace = CustomerFace.getInstance();
        customerFace.init(activity);
        customerFace.initialize();

        CustomerChip customerChip = CustomerChip.getInstance();
        customerChip.init(activity);

        speechManager = VSession.getInstance().speechManager;

        arrowRenderer = new FaceArrowRenderer(activity);

        // Both parts must hold. With antispoofing enabled but a video call running, the plain eye,
        // smile and angle gate is used for the first capture instead.
        antispoofEnabled = (VSession.getInstance().isAntispoofingEnabled && !VSession.getInstance().isVideoCall());
        this.activity = activity;
        if (antispoofEnabled) {
            passiveLiveness = new PassiveLivenessChecker(activity, VSession.getInstance().passiveLivenessAlgorithmMode, arrowRenderer);
        }
        Context context = activity.getApplicationContext();
        // Callbacks can only be registered through an Application context; otherwise the problem
        // is logged, and stop() logs again instead of unregistering.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            Log.e("m", "ApplicationContext is not an Application instance: " + context.getClass().getName());
        }
    }

    /**
     * Speaks one clip and sets FACE_WAITSPEAK until timeoutMs have passed, after which nextState
     * is restored. A length of zero or more returned by startSpeak replaces timeoutMs: for
     * example, 2500 replaces a 3000 default, while -1 keeps 3000.
     */
    public final void promptSpeak(int timeoutMs, int textResId, int speechResId, int soundOffResId, IDVerifyState nextState) {
        session.setNextState(IDVerifyState.FACE_WAITSPEAK);
        speakStartTime = System.currentTimeMillis();
        speakTimeoutMs = timeoutMs;
        pendingState = nextState;
        promptText = activity.getString(textResId);
        // The start time is taken before speech starts, so the wait is counted from the moment the
        // prompt was requested.
        int speakTimeMs = speechManager.startSpeak(speechResId, soundOffResId);
        if (speakTimeMs >= 0) {
            speakTimeoutMs = speakTimeMs;
        }
    }

    /**
     * Works like promptSpeak but plays two clips in a row, such as an action-completed sound
     * followed by the next instruction. The fallback wait is a fixed 2000 ms, used when
     * startDoubleSpeak returns a negative length.
     */
    public final void promptDoubleSpeak(int textResId, int speech1ResId, int speech2ResId, int soundOffResId, IDVerifyState nextState) {
        session.setNextState(IDVerifyState.FACE_WAITSPEAK);
        speakStartTime = System.currentTimeMillis();
        speakTimeoutMs = 2000;
        pendingState = nextState;
        promptText = activity.getString(textResId);
        int speakTimeMs = speechManager.startDoubleSpeak(speech1ResId, speech2ResId, soundOffResId);
        if (speakTimeMs >= 0) {
            speakTimeoutMs = speakTimeMs;
        }
    }

    /**
     * Fires when a head-turn step outlasts its timeout. The angles seen so far are saved with
     * FaceAngleFailure, frame processing in the video call manager is turned off, and the
     * processor stops.
     */
    public final Runnable faceAngleTimeoutTask = () -> {
        LivenessFaceProcessor.this.session.setAngles(faceAngles);
        LivenessFaceProcessor.this.session.setErrorState(IDVerifyFailureCode.FaceAngleFailure);
        videoCallManager.processFrames = false;
        LivenessFaceProcessor.this.stop();
    };

    /**
     * Posted on the first frame; it fails the check only if no face was captured by then.
     */
    public final Runnable faceDetectTimeoutTask = this::onFaceDetectionTimeout;
    /**
     * Fires when no smile was counted in time. It records SmilingCheckFailure, clears the smile
     * counter and stops processing.
     */
    public final Runnable smileTimeoutTask = () -> {
        LivenessFaceProcessor.this.session.setErrorState(IDVerifyFailureCode.SmilingCheckFailure);
        smileFrameCount = 0;
        videoCallManager.processFrames = false;
        LivenessFaceProcessor.this.stop();
    };
    /**
     * Fires when the eyes were not closed for enough frames in time. It records
     * EyeCloseCheckFailure and stops processing.
     */
    public final Runnable eyeCloseTimeoutTask = () -> {
        eyeFrameCount = 0;
        LivenessFaceProcessor.this.session.setErrorState(IDVerifyFailureCode.EyeCloseCheckFailure);
        videoCallManager.processFrames = false;
        LivenessFaceProcessor.this.stop();
    };

    /**
     * Ends the eyes-closed hold of EYE_CLOSE_INTERVAL. Unless it was cancelled by a failure, it
     * sets EYE_OPEN_INTERVAL with awaitingPrompt true, so that step speaks its prompt first.
     */
    public final Runnable eyeCloseIntervalTask = () -> {
        awaitingPrompt = true;
        LivenessFaceProcessor.this.session.setNextState(IDVerifyState.EYE_OPEN_INTERVAL);
    };

    /**
     * Keeps the bitmap for processFaces and returns ML Kit's detection task. Only on the first
     * frame does it also start the face-capture prompt and its timeout.
     */
    @Override
    public final Task<?> detectInImage(InputImage image, Bitmap bitmap) {
        latestBitmap = bitmap;
        if (!detectionStarted) {
            int timeoutMs = session.getFaceDetectTimeout();
            // When the session already points at SMILE_DETECTED, the face-capture prompt, its
            // timeout and the clearing of the stored face are all skipped; detection is still
            // marked as started.
            if (session.getNextState() != IDVerifyState.SMILE_DETECTED) {
                // The delay adds 3000 ms, the same default given to the capture prompt below. For
                // example, a 10000 ms detect timeout fires after 13000 ms.
                mainHandler.postDelayed(faceDetectTimeoutTask, timeoutMs + 3000);
                promptSpeak(3000, R.string.stt_face_capture, R.raw.stt_face_capture, R.string.stt_face_capture_off, IDVerifyState.FACE_DETECTED);
                // Clearing the stored face means the antispoof path in processFaces calls
                // captureFace on its first LIVE frame.
                customerFace.setFace(null);
            }
            detectionStarted = true;
        }
        return faceDetector.process(image);
    }

    /**
     * Does nothing if a face was already captured or the closing prompt is pending. Otherwise it
     * picks the failure code, stops frame processing in the video call manager and stops the
     * processor.
     */
    public final void onFaceDetectionTimeout() {
        if (pendingState != IDVerifyState.FACE_COMPLETED && !faceCaptured) {
            Log.d("m", "Face detection failure timeout");
            if (antispoofEnabled) {
                passiveLiveness.logResult("XX", "TO");
                IDVerifyAPI.getInstance().getAntispoofingFaceUploadState().removeObserver(passiveLiveness.uploadStateObserver);
                boolean isBlurProcess = false;
                // The blurry share of all scored frames decides the code. For example, 6 blurry
                // out of 10 gives 0.6 > 0.5 and a blur failure, while 5 out of 10 gives
                // faceNotFound. The float cast keeps a zero total from throwing.
                if (((float) passiveLiveness.blurryFrameCount / passiveLiveness.totalFrames) > 0.5) {
                    isBlurProcess = true;
                }
                if (isBlurProcess) {
                    session.setErrorState(IDVerifyFailureCode.PassiveBlurCheckFailure);
                } else {
                    session.setErrorState(IDVerifyFailureCode.faceNotFound);
                }
            } else {
                session.setErrorState(IDVerifyFailureCode.faceNotFound);
            }
            videoCallManager.processFrames = false;
            stop();
        }
    }

    /**
     * Returns a full-size JPEG (quality 100) of the face box, or null when face capture is off,
     * the bitmap is null, or the box reaches outside the bitmap. Callers store the bytes only when
     * they are non-null.
     */
    public final byte[] cropFaceJpeg(Bitmap bitmap, Face face) {
        if (customerFace.getFaceCapture()) {
            Rect rect = face.getBoundingBox();
            // The box may touch the bitmap edges but not cross them: with a 480-wide bitmap, left
            // 400 and width 80 passes, while width 81 returns null.
            if (bitmap != null && rect.left >=0 && rect.top >= 0 && bitmap.getWidth() >= rect.left + rect.width() && bitmap.getHeight() >= rect.top + rect.height()) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                return stream.toByteArray();
            }
        }
        return null;
    }

    /**
     * Stores the reference face as a 320x320 JPEG on CustomerFace, then marks the face as captured
     * and moves the session to FACE_WAITSTATE. It throws NullPointerException if the bitmap is
     * null.
     */
    public final void captureFace(Bitmap bitmap, Face face) {
        Rect rect = face.getBoundingBox();
        Bitmap bmp;
        // The exact box is cut only when it lies strictly right of and below the origin and within
        // the bitmap; a box starting at 0 takes the fallback.
        if (rect.left > 0 && rect.top > 0 && rect.left + rect.width() <= Objects.requireNonNull(bitmap).getWidth() && rect.top + rect.height() <= bitmap.getHeight()) {
            bmp = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        } else {
            // The fallback clamps the corner to 0 and trims overflowing sides against fixed frame
            // sizes: 720x1280 in a video call, otherwise 480x640.
            int cropWidth = session.isVideoCall() ? 720 : 480;
            int frameHeight = session.isVideoCall() ? 1280 : 640;
            int cropLeft = Math.max(rect.left, 0);
            int cropTop = Math.max(rect.top, 0);
            if (cropLeft + rect.width() > Objects.requireNonNull(bitmap).getWidth()) {
                cropWidth -= cropLeft;
            } else {
                cropWidth = rect.width();
            }

            // For example, outside a call, a top of 560 with height 120 on a 640-high bitmap
            // overflows, so the height becomes 640 - 560 = 80.
            int cropHeight = cropTop + rect.height() > bitmap.getHeight() ? frameHeight - cropTop : rect.height();
            bmp = Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropWidth, cropHeight);
        }
        // Scaling to a fixed 320x320 does not keep the aspect ratio of the crop.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmp, 320, 320, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] imageBytes = stream.toByteArray();
        customerFace.setFace(imageBytes);
        faceCaptured = true;
        session.setNextState(IDVerifyState.FACE_WAITSTATE);
        session.setState(currentState);
        // A face without a tracking id stores 0, which still turns on the face-count checks
        // because it differs from -1.
        trackedFaceId = face.getTrackingId() != null ? face.getTrackingId() : 0;
        awaitingPrompt = true;
    }

    public final void processFaces(List<Face> faces, GraphicOverlay graphicOverlay) {
        FaceOverlayView faceOverlayView;
        Bitmap faceBitmap;
        // The step always comes from the session, so changes made there between frames take effect
        // on the next frame.
        currentState = session.getNextState();
        // Before a video call starts, every callback posted on mainHandler is removed on each
        // frame, so no step timeout can fire until the call begins. The separate stop handler used
        // at completion is not affected.
        if (session.isVideoCall() && !session.isCallStarted()) mainHandler.removeCallbacksAndMessages(null);
        switch (currentState) {
            case FACE_WAITSTATE:
                break;
            case FACE_WAITSPEAK:
                // Once the prompt's time has passed, the saved step is restored and awaitingPrompt
                // flips from true to false, so the next frame judges the face instead of prompting
                // again.
                long elapsed = System.currentTimeMillis() - speakStartTime;
                if (elapsed > speakTimeoutMs) {
                    session.setNextState(pendingState);
                    awaitingPrompt = !awaitingPrompt;
                }
                break;
            case FACE_COMPLETED:
                // The first visit speaks the closing prompt, uploads all faces and schedules a
                // stop. When the wait ends, awaitingPrompt is false and the else branch finishes.
                if (awaitingPrompt) {//Speak complete prompt
                    promptSpeak(3000, R.string.stt_completed, R.raw.stt_completed, R.string.stt_completed_off, IDVerifyState.FACE_COMPLETED);
                    IDVerifyAPI.getInstance().uploadAllFaces();
                    Handler stopHandler = new Handler(Looper.getMainLooper());
                    // The delay reads speakTimeoutMs after promptSpeak has updated it. For
                    // example, a 2500 ms clip stops the processor after 4500 ms.
                    stopHandler.postDelayed(() -> {
                        videoCallManager.processFrames = false;
                        LivenessFaceProcessor.this.stop();
                    }, speakTimeoutMs + 2000);
                } else { //Waiting for speak complete
                    Log.d("m", "Timer " + speakTimeoutMs + " " + speakStartTime + " " + System.currentTimeMillis());
                    // This is reached only after FACE_WAITSPEAK has already waited out
                    // speakTimeoutMs, so the test normally passes on the first frame back.
                    if (System.currentTimeMillis() - speakStartTime > speakTimeoutMs) {
                        //Face detection complete
                        LivenessFaceProcessor.this.stop();
                        session.setNextState(IDVerifyState.FACE_WAITSTATE);
                        session.setState(currentState);
                        videoCallManager.processFrames = false;
                    }
                }
                break;
            default:
                break;
        }

        // Once judging has begun, the check fails on two or more faces when antispoofing is on,
        // and on anything but exactly one face once a face id has been recorded. Both are skipped
        // during prompts and the closing step.
        if ((antispoofEnabled && faces.size() > 1 && pendingState != IDVerifyState.FACE_COMPLETED && !awaitingPrompt) ||
                (trackedFaceId != -1 && faces.size() != 1 && pendingState != IDVerifyState.FACE_COMPLETED && !awaitingPrompt)) {
            Log.d("m", "Face failure , face id null or more than one");
            session.setErrorState(IDVerifyFailureCode.faceNotFound);
            mainHandler.removeCallbacksAndMessages(null);
            session.setNextState(IDVerifyState.FACE_WAITSTATE);
            awaitingPrompt = true;
            stop();
            return;
        }

        // The overlay receives the antispoof tick count, or 0 when antispoofing is off.
        Integer livenessTick = antispoofEnabled ? passiveLiveness.timeoutTicks : 0;

        if (faces.size() == 1) {
            Face face = faces.get(0);
            IDVerifyFailureCode failureCode = session.getFailureCode();
            // After any of these failure codes is recorded, frames with one face no longer draw or
            // judge anything; the method returns early.
            if (failureCode != IDVerifyFailureCode.SmilingCheckFailure &&
                    failureCode != IDVerifyFailureCode.EyeCloseCheckFailure &&
                    failureCode != IDVerifyFailureCode.EyeOpenCheckFailure &&
                    failureCode != IDVerifyFailureCode.FaceAngleFailure &&
                    failureCode != IDVerifyFailureCode.faceNotFound &&
                    failureCode != IDVerifyFailureCode.PassiveBlurCheckFailure) {
                // Stores yaw then pitch for other code to read on every judged frame.
                CustomerFace.getInstance().currentEulerAngles = new FloatPair(face.getHeadEulerAngleY(), face.getHeadEulerAngleX());
                // A different tracking id after capture fails the check, but only when liveness
                // calibration is non-zero and the new face has an id.
                if (trackedFaceId != -1 && face.getTrackingId() != null && trackedFaceId != face.getTrackingId()
                        && pendingState != IDVerifyState.FACE_COMPLETED && session.getLivenessCalibration() != 0) {
                    Log.d("m", "Face failure, face id not matched : " + trackedFaceId + " " + face.getTrackingId());
                    session.setErrorState(IDVerifyFailureCode.faceNotFound);
                    mainHandler.removeCallbacksAndMessages(null);
                    session.setNextState(IDVerifyState.FACE_WAITSTATE);
                    awaitingPrompt = true;
                    stop();
                    return;
                }
                // Built before the switch because the non-antispoof gate below reads its
                // faceInsideOval result.
                faceOverlayView = new FaceOverlayView(graphicOverlay, face, currentState, promptText, livenessTick, arrowRenderer, pendingState);
                switch (currentState) {
                    case FACE_DETECTED:
                        //Speak done, waiting for face detection
                        if (antispoofEnabled) {
                            // Each frame is scored until a LIVE verdict arrives; the capture
                            // happens on the following frame, not the scoring one.
                            if (antispoofResult != AntispoofResult.LIVE) {
                                antispoofResult = passiveLiveness.processFace(latestBitmap, face);
                                // -99 marks a scored face without a tracking id and, like any
                                // value other than -1, enables the face-count checks.
                                trackedFaceId = (face.getTrackingId() != null) ? face.getTrackingId() : -99;
                                if (antispoofResult == AntispoofResult.SPOOF) {
                                    Log.d("m", "Face detection failure spoof detected");
                                    IDVerifyAPI.getInstance().getAntispoofingFaceUploadState().removeObserver(passiveLiveness.uploadStateObserver);
                                    session.setErrorState(IDVerifyFailureCode.faceNotFound);
                                    session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                    awaitingPrompt = true;
                                    // This return skips adding the overlay for this frame, and the
                                    // processor is not stopped here.
                                    return;
                                }
                            } else {
                                mainHandler.removeCallbacks(faceDetectTimeoutTask);
                                IDVerifyAPI.getInstance().getAntispoofingFaceUploadState().removeObserver(passiveLiveness.uploadStateObserver);
                                // A face already stored (for example when detection began at
                                // SMILE_DETECTED) is kept, and the step is simply passed.
                                if (CustomerFace.getInstance().getFace() == null) {
                                    captureFace(latestBitmap, face); //This will set next state as FACE_WAITSTATE
                                } else {
                                    session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                    session.setState(currentState);
                                    awaitingPrompt = true;
                                }
                            }
                            break;
                        }
                        // The face is captured on the first frame that is inside the oval, has
                        // both eyes open above 1 minus the eye calibration (0.7 for a 0.3
                        // calibration), is not smiling, and has yaw within 12 and roll within 8
                        // degrees.
                        if (faceOverlayView.faceInsideOval && face.getLeftEyeOpenProbability() != null &&
                                face.getLeftEyeOpenProbability() > (1.0 - session.getEyeCloseCalibration()) &&
                                face.getRightEyeOpenProbability() != null &&
                                face.getRightEyeOpenProbability() > (1.0 - session.getEyeCloseCalibration()) &&
                                face.getSmilingProbability() != null &&
                                face.getSmilingProbability() < session.getSmilingCalibration() &&
                                face.getHeadEulerAngleY() > -12.0f && face.getHeadEulerAngleY() < 12.0f &&
                                face.getHeadEulerAngleZ() > -8.0f && face.getHeadEulerAngleZ() < 8.0f &&
                                !faceCaptured) {
                            mainHandler.removeCallbacks(faceDetectTimeoutTask);
                            captureFace(latestBitmap, face);
                        }
                        break;
                    case SMILE_DETECTED:
                        if (awaitingPrompt) { //Speak prompt
                            smileFrameCount = 0;
                            int timeout = session.getFaceEyeSmileAngleTimeout();
                            // The timeout runs from the prompt and covers the speech plus the
                            // configured step time, with 2000 ms added.
                            mainHandler.postDelayed(smileTimeoutTask, timeout + 2000);
                            promptDoubleSpeak(R.string.stt_smile, R.raw.stt_action_completed, R.raw.stt_smile, R.string.stt_smile_off, IDVerifyState.SMILE_DETECTED);
                        } else { //Waiting for smile
                            float smiling = 0.0f;
                            int smilingFrameLimit = 2;
                            if (face.getSmilingProbability() != null) {
                                smiling = face.getSmilingProbability();
                            }
                            // A missing smile probability never counts. Frames need not be
                            // consecutive, because the counter is only reset when the prompt is
                            // spoken.
                            if (face.getSmilingProbability() != null && smiling > session.getSmilingCalibration()) {
                                // In a video call one smiling frame is enough; otherwise two are
                                // needed.
                                if (session.isVideoCall()) smilingFrameLimit = 1;
                                smileFrameCount++;
                                if (smileFrameCount >= smilingFrameLimit) {
                                    mainHandler.removeCallbacks(smileTimeoutTask);
                                    //Smile held long enough, store the result
                                    customerFace.setSmilingConfidence((double) smiling);
                                    // The confidence is stored even when face capture is off and
                                    // no image comes back.
                                    byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                                    if (imageBytes != null) {
                                        customerFace.setSmilingFaceCapture(imageBytes);
                                    }
                                    session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                    session.setState(currentState);
                                    awaitingPrompt = true;
                                }
                            }
                        }
                        break;
                    case EYE_CLOSE:
                        if (awaitingPrompt) {//Speak prompt
                            eyeFrameCount = 0;
                            // Outside a video call the eyes must stay closed for 2 x 5 frames.
                            if (!session.isVideoCall()) eyeCloseFrameLimit = 2 * 5;
                            // The timeout gets 2000 ms on top of the configured step time, like
                            // the smile and head-turn steps.
                            int timeout = session.getFaceEyeSmileAngleTimeout();
                            mainHandler.postDelayed(eyeCloseTimeoutTask, timeout + 2000);
                            promptDoubleSpeak(R.string.stt_eye_close, R.raw.stt_action_completed, R.raw.stt_eye_close, R.string.stt_eye_close_off, IDVerifyState.EYE_CLOSE);
                        }
                        // Either eye below the calibration counts as closed. The test also runs on
                        // the prompt frame, so that frame can add one to the count before the wait
                        // starts.
                        if (face.getLeftEyeOpenProbability() != null &&
                                face.getLeftEyeOpenProbability() < session.getEyeCloseCalibration() ||
                                (face.getRightEyeOpenProbability() != null &&
                                        face.getRightEyeOpenProbability() < session.getEyeCloseCalibration())) {
                            eyeFrameCount++;
                            if (eyeFrameCount >= eyeCloseFrameLimit) {
                                mainHandler.removeCallbacks(eyeCloseTimeoutTask);
                                // Each close confidence is 1 minus an open probability, with the
                                // left setter taking the right-eye reading and the right setter
                                // the left. A missing reading counts as fully closed, 1.0.
                                if (face.getRightEyeOpenProbability() != null) {
                                    customerFace.setLeftEyeCloseConfidence(1.0 - face.getRightEyeOpenProbability());
                                } else {
                                    customerFace.setLeftEyeCloseConfidence(1.0 - 0.0F);
                                }
                                if (face.getLeftEyeOpenProbability() != null) {
                                    customerFace.setRightEyeCloseConfidence(1.0 - face.getLeftEyeOpenProbability());
                                } else {
                                    customerFace.setRightEyeCloseConfidence(1.0 - 0.0F);
                                }

                                byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                                if (imageBytes != null) {
                                    customerFace.setEyeCloseFaceCapture(imageBytes);
                                }
                                session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                session.setState(currentState);
                                awaitingPrompt = true;
                            }
                        }
                        break;
                    case EYE_CLOSE_INTERVAL:
                        if (awaitingPrompt) {//Speak prompt
                            eyeCloseIntervalCount = 0;
                            promptSpeak(3000, R.string.stt_eye_close_interval, R.raw.stt_eye_close_interval, R.string.stt_eye_close_off, IDVerifyState.EYE_CLOSE_INTERVAL);
                            // getEyeCloseMaxTime() must be positive, since Random.nextInt rejects
                            // a bound of zero or less. With a maximum of 3, the hold ends between
                            // 4000 and 6999 ms after the prompt.
                            int randomInterval = new Random().nextInt(session.getEyeCloseMaxTime() * 1000);
                            mainHandler.postDelayed(eyeCloseIntervalTask, randomInterval + 1000+3000);
                            Log.d("m", "Random time : " + (randomInterval + 1000));
                        } else {
                            // During the hold, each frame with both eyes open counts against the
                            // user; frames with a closed eye store their crop as the interval
                            // capture.
                            if (face.getLeftEyeOpenProbability() != null &&
                                    face.getLeftEyeOpenProbability() > (1.0 - session.getEyeCloseCalibration()) &&
                                    face.getRightEyeOpenProbability() != null &&
                                    face.getRightEyeOpenProbability() > (1.0 - session.getEyeCloseCalibration())) {
                                //Good
                                eyeCloseIntervalCount++;
                            } else {
                                byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                                if (imageBytes != null) {
                                    customerFace.setEyeCloseIntervalFaceCapture(imageBytes);
                                }
                            }
                            if (face.getRightEyeOpenProbability() != null) {
                                customerFace.setLeftEyeCloseConfidence(1.0 - face.getRightEyeOpenProbability());
                            } else {
                                customerFace.setLeftEyeCloseConfidence(1.0 - 0.0F);
                            }
                            if (face.getLeftEyeOpenProbability() != null) {
                                customerFace.setRightEyeCloseConfidence(1.0 - face.getLeftEyeOpenProbability());
                            } else {
                                customerFace.setRightEyeCloseConfidence(1.0 - 0.0F);
                            }
                            // A third open-eyes frame records EyeCloseCheckFailure, drops the
                            // capture and cancels the interval task, so EYE_OPEN_INTERVAL is never
                            // reached.
                            if (eyeCloseIntervalCount > 2) {
                                customerFace.setEyeCloseIntervalFaceCapture(null);
                                //Bad
                                session.setErrorState(IDVerifyFailureCode.EyeCloseCheckFailure);
                                mainHandler.removeCallbacks(eyeCloseIntervalTask);
                            }
                        }
                        break;
                    case EYE_OPEN_INTERVAL:
                        if (awaitingPrompt) { //Speak prompt
                            eyeFrameCount = 0;
                            promptSpeak(2000, R.string.stt_eye_open, R.raw.stt_eye_open, R.string.stt_eye_close_off, IDVerifyState.EYE_OPEN_INTERVAL);
                        } else {
                            // An eye counts as open above 1 minus the eye calibration, for example
                            // 0.7 when the calibration is 0.3.
                            double eyeOpenProbabilityLimit = 1.0 - session.getEyeCloseCalibration();
                            if (face.getLeftEyeOpenProbability() != null && face.getLeftEyeOpenProbability() < eyeOpenProbabilityLimit
                                    || face.getRightEyeOpenProbability() != null && face.getRightEyeOpenProbability() < eyeOpenProbabilityLimit) {
                                //Not Good
                                eyeFrameCount++;
                            } else {
                                Rect rect = face.getBoundingBox();
                                // The box must lie strictly inside the frame. Otherwise nothing is
                                // stored and the same step is judged again on the next frame.
                                if (rect.left > 0 && rect.top > 0 && rect.width() > 0 && rect.height() > 0 && rect.left + rect.width() < latestBitmap.getWidth() && rect.top + rect.height() < latestBitmap.getHeight()) {
                                    Bitmap bitmap = Bitmap.createBitmap(latestBitmap, rect.left, rect.top, rect.width(), rect.height());
                                    faceBitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    byte[] imageBytes = stream.toByteArray();
                                    customerFace.setEyeFace(imageBytes);

                                    //Also store as the eye-open interval capture when face capture is enabled
                                    if (customerFace.getFaceCapture()) {
                                        customerFace.setEyeOpenIntervalFaceCapture(imageBytes);
                                    }
                                    awaitingPrompt = true;
                                    session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                    session.setState(currentState);
                                }
                            }

                            // Open confidences are stored as read, crossed between sides like the
                            // close confidences, with 0.0 when a reading is missing.
                            if (face.getRightEyeOpenProbability() != null) {
                                customerFace.setLeftEyeOpenConfidence((double) face.getRightEyeOpenProbability());
                            } else {
                                customerFace.setLeftEyeOpenConfidence(0.0);
                            }
                            if (face.getLeftEyeOpenProbability() != null) {
                                customerFace.setRightEyeOpenConfidence((double) face.getLeftEyeOpenProbability());
                            } else {
                                customerFace.setRightEyeOpenConfidence(0.0);
                            }

                            // The eleventh frame with a closed eye records EyeOpenCheckFailure,
                            // while frame processing continues.
                            if (eyeFrameCount > 10) {
                                session.setErrorState(IDVerifyFailureCode.EyeOpenCheckFailure);
                            }
                        }
                        break;
                    case RIGHTEYE_CLOSE:
                        if (awaitingPrompt) { //Speak prompt
                            eyeSampleCount = 0;
                            rightEyeClosedFrames = 0;
                            promptSpeak(3000, R.string.stt_righteye_close, R.raw.stt_righteye_close, R.string.stt_righteye_close_off, IDVerifyState.RIGHTEYE_CLOSE);
                        }
                        // Only the right eye is tested. The prompt frame also counts as a sample,
                        // so a round spans ten judged frames in total.
                        if (face.getRightEyeOpenProbability() != null &&
                                face.getRightEyeOpenProbability() < session.getEyeCloseCalibration()) {
                            rightEyeClosedFrames++;
                        }
                        eyeSampleCount++;
                        // After ten samples, five or more closed frames pass. Fewer record
                        // RightEyeCloseCheckFailure and reset both counters, so another ten-frame
                        // round follows.
                        if (eyeSampleCount > 9) {
                            if (rightEyeClosedFrames > 4) {
                                session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                session.setState(currentState);
                                awaitingPrompt = true;
                            } else {
                                session.setErrorState(IDVerifyFailureCode.RightEyeCloseCheckFailure);
                                eyeSampleCount = INITIAL_COUNT;
                                rightEyeClosedFrames = INITIAL_COUNT;
                            }
                        }
                        break;
                    case LEFTEYE_CLOSE:
                        if (awaitingPrompt) {//Speak prompt
                            eyeSampleCount = 0;
                            leftEyeClosedFrames = 0;
                            promptSpeak(3000, R.string.stt_lefteye_close, R.raw.stt_lefteye_close, R.string.stt_lefteye_close_off, IDVerifyState.LEFTEYE_CLOSE);
                        }
                        if (face.getLeftEyeOpenProbability() != null &&
                                face.getLeftEyeOpenProbability() < session.getEyeCloseCalibration()) {
                            leftEyeClosedFrames++;
                        }
                        eyeSampleCount++;
                        // Same rule as the right eye: at least five closed frames out of ten pass,
                        // and fewer record LeftEyeCloseCheckFailure and start a new round.
                        if (eyeSampleCount > 9) {
                            if (leftEyeClosedFrames > 4) {
                                session.setNextState(IDVerifyState.FACE_WAITSTATE);
                                session.setState(currentState);
                                awaitingPrompt = true;
                            } else {
                                session.setErrorState(IDVerifyFailureCode.LeftEyeCloseCheckFailure);
                                eyeSampleCount = INITIAL_COUNT;
                                leftEyeClosedFrames = 0;
                            }
                        }
                        break;
                    case FACE_LEFT:
                        // The yaw is appended on every frame of this step, including the prompt
                        // frame.
                        faceAngles.add(face.getHeadEulerAngleY());
                        if (awaitingPrompt) //Speak prompt
                        {
                            int timeout = session.getFaceEyeSmileAngleTimeout();
                            mainHandler.postDelayed(faceAngleTimeoutTask, timeout + 2000);
                            promptDoubleSpeak(R.string.stt_face_left, R.raw.stt_action_completed, R.raw.stt_face_left, R.string.stt_face_left_off, IDVerifyState.FACE_LEFT);
                        }
                        else if (face.getHeadEulerAngleY() > 20.0F) {
                            // Reached only when yaw exceeds 20 degrees. The angle, the crop and
                            // the step are reported, the timeout is cancelled, and the next state
                            // is left as it is.
                            session.setAngles(faceAngles);
                            customerFace.setFaceLeftAngle((double) face.getHeadEulerAngleY());
                            byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                            if (imageBytes != null) {
                                customerFace.setFaceLeftFaceCapture(imageBytes);
                            }
                            session.setState(currentState);
                            mainHandler.removeCallbacks(faceAngleTimeoutTask);
                            awaitingPrompt = true;
                        }
                        break;
                    case FACE_RIGHT:
                        // The right turn is judged by a yaw below -20 degrees and shares the angle
                        // list with the other turns.
                        faceAngles.add(face.getHeadEulerAngleY());
                        if (awaitingPrompt) //Speak prompt
                        {
                            int timeout = session.getFaceEyeSmileAngleTimeout();
                            mainHandler.postDelayed(faceAngleTimeoutTask, timeout + 2000);
                            promptDoubleSpeak(R.string.stt_face_right, R.raw.stt_action_completed, R.raw.stt_face_right, R.string.stt_face_right_off, IDVerifyState.FACE_RIGHT);
                        }
                        else if (face.getHeadEulerAngleY() < -20.0F) {
                            session.setAngles(faceAngles);
                            customerFace.setFaceRightAngle((double) face.getHeadEulerAngleY());
                            byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                            if (imageBytes != null) {
                                customerFace.setFaceRightFaceCapture(imageBytes);
                            }
                            session.setState(currentState);
                            mainHandler.removeCallbacks(faceAngleTimeoutTask);
                            awaitingPrompt = true;
                        }
                        break;
                    case FACE_UP:
                        // The up step records pitch (the X angle) rather than yaw and passes above
                        // 20 degrees.
                        faceAngles.add(face.getHeadEulerAngleX());
                        if (awaitingPrompt) {//Speak prompt
                            int timeout = session.getFaceEyeSmileAngleTimeout();
                            mainHandler.postDelayed(faceAngleTimeoutTask, timeout + 2000);
                            promptDoubleSpeak(R.string.stt_face_up, R.raw.stt_action_completed, R.raw.stt_face_up, R.string.stt_face_up_off, IDVerifyState.FACE_UP);
                        }
                        else if (face.getHeadEulerAngleX() > 20.0F) {
                            session.setAngles(faceAngles);
                            customerFace.setFaceUpAngle((double) face.getHeadEulerAngleX());
                            byte[] imageBytes = cropFaceJpeg(latestBitmap, face);
                            if (imageBytes != null) {
                                customerFace.setFaceUpFaceCapture(imageBytes);
                            }
                            session.setState(currentState);
                            mainHandler.removeCallbacks(faceAngleTimeoutTask);
                            awaitingPrompt = true;
                        }
                        break;
                    default:
                        break;
                }
                // The overlay is drawn only for a frame that reaches the switch without an early
                // return.
                graphicOverlay.add(faceOverlayView);
            }
            return;
        } else {
            // With no face or several faces, the overlay is drawn with a null face and the current
            // prompt.
            faceOverlayView = new FaceOverlayView(graphicOverlay, null, currentState, promptText, livenessTick, arrowRenderer, pendingState);
        }
        graphicOverlay.add(faceOverlayView);

        // After capture, each frame without exactly one face adds to the count, which is never
        // reset when the face returns. For example, a calibration of 10 fails on the eleventh such
        // frame.
        if (faceCaptured && pendingState != IDVerifyState.FACE_COMPLETED) {
            if (session.getLivenessCalibration() != 0) {
                livenessFrameCount++;
                if (livenessFrameCount > session.getLivenessCalibration()) {
                    mainHandler.removeCallbacksAndMessages(null);
                    session.setErrorState(IDVerifyFailureCode.faceNotFound);
                    // Restarting at -50 means another failure needs 50 more frames than the
                    // calibration allows.
                    livenessFrameCount = -50;
                    videoCallManager.processFrames = false;
                }
            }
        }
    }

    @Override
    public final void onSuccess(GraphicOverlay graphicOverlay, Object results) {
        // ML Kit's face detector returns a list of faces, which is cast here without a check.
        processFaces((List<Face>) results, graphicOverlay);
    }

    @Override
    public final void onFailure(GraphicOverlay graphicOverlay, Exception e) {
        // Failures are only logged; the state machine and any pending timeouts carry on.
        Log.e("m", "Face detection failed " + e);
    }

    /**
     * Stops the base processor, closes the ML Kit detector and unregisters the lifecycle callbacks
     * that the constructor added.
     */
    @Override
    public final void stop() {
        super.stop();
        Log.d("m", "Face detector stopped");
        faceDetector.close();
        Context context = activity.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            Log.e("m", "ApplicationContext is not an Application instance: " + context.getClass().getName());
        }
    }

}
