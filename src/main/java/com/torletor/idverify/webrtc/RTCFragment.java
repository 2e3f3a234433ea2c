/*
 * Hosts one screen of the verification flow whose behaviour is picked by the "selected_model"
 * argument: a video call or chat, a retry, or on-device text or face analysis on the camera
 * stream. onViewCreated reads the arguments, wires the buttons and configures the shared
 * VideoCallManager singleton for the chosen mode (frame processor, camera facing, mirroring, and
 * either a fresh RTC setup or a view refresh). Buttons mostly advance the flow by setting a state
 * on the VSession singleton, while exitCall tears the call objects down and detaches them from the
 * manager. onPause and onResume turn video off and on, and they depend on onViewCreated having
 * already set callController.
 */
package com.torletor.idverify.webrtc;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.valrevia.enverify.R;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.torletor.idverify.GraphicOverlay;
import com.torletor.idverify.facedetector.FaceOverlayView;
import com.torletor.idverify.facedetector.LivenessFaceProcessor;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.speech.SpeechManager;
import com.torletor.idverify.textdetector.TextDetector;
import com.torletor.idverify.utils.FaceDetectorUtils;
import com.torletor.idverify.utils.IDVService;

import svt.webrtc.SurfaceViewRenderer;

public final class RTCFragment extends Fragment {
    public Button startButton;
    public Button callButton;
    public Button hangupButton;
    public Button exitButton;
    public Button rotateButton;
    public Button chatRotateButton;
    public GraphicOverlay graphicOverlay;
    /**
     * Raw resource handles for a spoken prompt and its sound-off text, taken from the arguments
     * and used only by the retry mode.
     */
    public Integer soundOffHandle;
    public Integer speechHandle;
    /**
     * Stays null until onViewCreated assigns the shared manager; onPause, onResume and the rotate
     * handlers dereference it without a check.
     */
    public VideoCallManager callController = null;
    /**
     * Used as the mode when the fragment has no arguments.
     */
    public String selectedModel = "Video Call Retry";
    public SpeechManager speechManager;
    public VSession session;
    /**
     * The state the start button moves the session to; it comes from the arguments or the session
     * and is overwritten by some modes.
     */
    public IDVerifyState nextState;

    public RTCFragment() {
        super(R.layout.activity_videocall);
    }

    /**
     * Only the three call titles allow a camera switch; in the text and face modes the click does
     * nothing.
     */
    public final void onRotateClick(View view) {
        String callTitle = this.callController.callTitle;
        if (callTitle.equals("Video Call") || callTitle.equals("Video Call Retry") || callTitle.equals("Video Chat")) {
            this.callController.switchCamera();
        }
    }

    public final void onChatRotateClick(View view) {
        String callTitle = this.callController.callTitle;
        if (callTitle.equals("Video Call") || callTitle.equals("Video Call Retry") || callTitle.equals("Video Chat")) {
            this.callController.switchCamera();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("RTCFragment", "OnDestroy");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("RTCFragment", "OnDestroyWindow");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("RTCFragment", "Pause " + requireActivity().getLifecycle().getCurrentState());
        // Video is disabled only when the activity lifecycle reports STARTED at this moment; in
        // any other state it stays enabled.
        if (requireActivity().getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            this.callController.disableVideo();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("RTCFragment", "OnResume " + requireActivity().getLifecycle().getCurrentState());
        // Video is re-enabled on every resume, with no check of the mode or of whether a call is
        // running.
        this.callController.enableVideo();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.d("RTCFragment", "On Start " + requireActivity().getLifecycle().getCurrentState());
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("RTCFragment", "OnStop " + requireActivity().getLifecycle().getCurrentState());

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        Log.d("RTCFragment", "=== onCreate RTCFragment ===");
        session = VSession.getInstance();
        // The session is initialised with the activity before any argument is read, because the
        // reconnect check below reads session state.
        session.init(requireActivity());

        if (getArguments() != null) {
            selectedModel = getArguments().getString("selected_model");
            // Bundle.getInt yields 0 when the key is absent, which the retry branch treats as no
            // prompt.
            speechHandle = getArguments().getInt("speechHandle");
            soundOffHandle = getArguments().getInt("soundOffHandle");
            // On a reconnect the stored next state is reused instead of the argument, and the flag
            // is cleared so the next creation reads the argument again.
            if (!session.isReconnectState()) {
                nextState = IDVerifyState.fromString(getArguments().getString("nextState"));
                session.setNextState(nextState);
            }else {
                nextState = session.getNextState();
                session.setReconnectState(false);
            }
            Log.d("RTCFragment", "=== nextState " + nextState + " " + selectedModel);
        }

        // Keeps the screen on while this view is shown, for the whole call or capture.
        view.setKeepScreenOn(true);
        startButton = view.findViewById(R.id.start_button);
        // Hides every button and hands control to the session by applying nextState.
        startButton.setOnClickListener(v -> {
            setButtonsVisible(false, false, false, false, false, false);
            Log.d("RTCFragment", "Current State : " + session.getState());
            Log.d("RTCFragment", "Next State : " + nextState);
            session.setState(nextState);
        });

        callButton = view.findViewById(R.id.call_button);
        // Leaves only hangup visible, starts the call when a controller exists, plays the
        // recognition prompt, and marks the call as started, which exitCall checks before hanging
        // up.
        callButton.setOnClickListener(v -> {
            setButtonsVisible(false, false, true, false, false, false);
            if (callController != null) {
                callController.startCall();
            }
            speechManager.startSpeak(R.raw.stt_video_call_recognition, R.string.stt_video_call_recognition_off);

            session.setCallStarted(true);
        });

        hangupButton = view.findViewById(R.id.hangup_button);
        hangupButton.setOnClickListener(v -> {
            // Hangup does no teardown here; it only sets the HANGUP_LOCAL state on the session.
            session.setState(IDVerifyState.HANGUP_LOCAL);
        });

        exitButton = view.findViewById(R.id.exit_button);
        exitButton.setOnClickListener(v -> {
            setButtonsVisible(false, false, false, false, false, false);
            speechManager.startSpeak(R.raw.stt_video_call_hangup, R.string.stt_video_call_hangup_off);
            // The teardown runs on the main looper 3000 ms later, after the hangup prompt has
            // started, and the buttons are already hidden so it is not triggered twice.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> exitCall(), 3000);
        });

        rotateButton = view.findViewById(R.id.rotate_button);
        rotateButton.setOnClickListener(this::onRotateClick);

        chatRotateButton = view.findViewById(R.id.chatrotate_buton);
        chatRotateButton.setOnClickListener(this::onChatRotateClick);

        graphicOverlay = view.findViewById(R.id.graphic_overlay);
        if (graphicOverlay == null) {
            Log.d("RTCFragment", "graphicOverlay is null");
        }

        speechManager = VSession.getInstance().speechManager;

        // The manager is a singleton, so its camera, views and frame processor persist across
        // fragment instances and each mode below reconfigures it instead of building a new one.
        callController = VideoCallManager.instance;
        // attach the application context and session on first use
        if (callController.context == null) {
            callController.context = requireActivity().getApplicationContext();
            callController.session = VSession.getInstance();
            // exitCall has disposed the previous RTC objects, so initializeRtc must not do it again.
            callController.initialized = false;
        }

        // Recomputes the video layout against the overlay before the mode is chosen; both size
        // arguments are passed as 0.
        callController.updateVideoSize(requireActivity(), graphicOverlay, 0, 0);
        try {
            // An unknown mode is only logged; any exception thrown inside a branch is caught
            // below, logged with the mode name and reported with a toast.
            switch (selectedModel) {
                case "Video Chat": {
                    // Whether the agent's video fills the screen follows the user's saved choice
                    // in the call modes, and is forced off in the text and face modes.
                    session.setAgentFullScreen(session.isAgentFullSecreenSelected());
                    Log.i("RTCFragment", " Video Chat Wait");
                    callController.processFrames = false;
                    graphicOverlay.setVisibility(View.GONE);
                    setButtonsVisible(false, false, true, false, false, session.isCallStarted());
                    callController.callTitle = selectedModel;

                    // An existing signalling join means the RTC objects are live, so only the
                    // views are re-bound; otherwise the full RTC setup runs.
                    if (SignallingClient.getInstance().joined) {
                        callController.refreshRtcViews();
                    } else {
                        callController.initializeRtc();
                    }
                    // Chat uses the front camera, so a back-facing camera is switched.
                    if (callController.cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        callController.switchCamera();
                    }
                    // The local preview is mirrored unless the agent is full screen.
                    callController.localView.setMirror(!session.isAgentFullScreen());
                    Log.d("Mirror", "VIDEO_CHAT localVideoView " + !session.isAgentFullScreen());
                    break;
                }
                case "Video Call Start": {
                    Log.i("RTCFragment", "Video Call-Chat Started");
                    session.setAgentFullScreen(session.isAgentFullSecreenSelected());
                    callController.processFrames = false;
                    // This mode touches only buttons and flags and does not set up or refresh RTC.
                    // A finished verification shows hangup and chat rotate; otherwise start,
                    // hangup and rotate are shown.
                    if (session.getVerificationType() == VSession.VERIFICATION.FINISH) {
                        setButtonsVisible(false, false, true, false, false, true);
                    }else {
                        setButtonsVisible(true, false, true, false, true, false);
                    }
                    break;
                }
                case "Video Call": {
                    Log.i("RTCFragment", " Video Call Wait");
                    session.setAgentFullScreen(session.isAgentFullSecreenSelected());
                    callController.processFrames = false;
                    graphicOverlay.setVisibility(View.GONE);
                    speechManager.startSpeak(R.raw.stt_video_call_start, R.string.stt_video_call_start_off);
                    // Replaces whatever next state came from the arguments or the session with
                    // IDVERIFY_READY.
                    nextState = IDVerifyState.IDVERIFY_READY;
                    setButtonsVisible(false, true, false, true, false, false);
                    callController.callTitle = selectedModel;

                    if (SignallingClient.getInstance().joined) {
                        callController.refreshRtcViews();
                    } else {
                        callController.initializeRtc();
                    }

                    if (callController.cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        callController.switchCamera();
                    }
                    callController.localView.setMirror(true);
                    Log.d("Mirror", "VIDEO_CALL localVideoView true");
                    break;
                }
                case "Text Recognition":
                    session.setAgentFullScreen(false);
                    Log.i("RTCFragment", "Using on-device Text recognition Processor");
                    // Frame analysis is switched on and the camera moved to the back for document
                    // reading; the old frame processor is stopped before the text detector
                    // replaces it.
                    callController.processFrames = true;
                    if (callController.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                        callController.switchCamera();
                    }
                    setButtonsVisible(false, false, false, false, false, false);
                    graphicOverlay.setVisibility(View.VISIBLE);
                    nextState = IDVerifyState.IDVERIFY_READY;
                    callController.stopFrameProcessor();
                    callController.setFrameProcessor(new TextDetector(requireActivity(), requireActivity().getSupportFragmentManager()));
                    callController.callTitle = selectedModel;
                    Log.d("RTCFragment", "TEXT Current Facing : " + callController.cameraFacing);
                    // Only refreshes the views and never calls initializeRtc, so this mode expects
                    // RTC objects already set up by an earlier mode.
                    callController.refreshRtcViews();
                    // The back camera preview is shown unmirrored.
                    callController.localView.setMirror(false);
                    Log.d("Mirror", "TEXT_RECOGNITION localVideoView false");
                    break;
                case "Face Detection":
                    session.setAgentFullScreen(false);
                    Log.i("RTCFragment", "Using Face Detector Processor");
                    callController.processFrames = true;

                    setButtonsVisible(false, false, false, false, false, false);
                    graphicOverlay.setVisibility(View.VISIBLE);
                    callController.stopFrameProcessor();
                    // Static overlay fields are reset before the new processor starts, so the
                    // guide state does not carry over from an earlier face session.
                    FaceOverlayView.tabBelowOval = true;
                    FaceOverlayView.sweepAngle = 0.0f;
                    // Detector options come from preferences via FaceDetectorUtils, so a malformed
                    // stored value throws here and lands in the catch below.
                    FaceDetectorOptions faceDetectorOptions = FaceDetectorUtils.buildFaceDetectorOptions(requireActivity());
                    callController.setFrameProcessor(new LivenessFaceProcessor(requireActivity(), faceDetectorOptions));
                    callController.callTitle = selectedModel;
                    if (callController.cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        callController.switchCamera();
                    }
                    callController.refreshRtcViews();
                    callController.localView.setMirror(!session.isAgentFullScreen());
                    Log.d("Mirror", "FACE_DETECTION localVideoView " + !session.isAgentFullScreen());
                    break;
                case "Video Call Retry": {
                    session.setAgentFullScreen(session.isAgentFullSecreenSelected());
                    Log.i("RTCFragment", "Using Video Call Retry");
                    callController.processFrames = false;
                    // A null handle (no arguments) or 0 means no prompt.
                    if (speechHandle != null && speechHandle != 0) {
                        speechManager.startSpeak(speechHandle, soundOffHandle);
                    }
                    // Retry shows start, hangup and rotate, the same set as a non-finished "Video
                    // Call Start".
                    setButtonsVisible(true, false, true, false, true, false);
                    callController.callTitle = selectedModel;
                    if (callController.cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        callController.switchCamera();
                    }
                    if (SignallingClient.getInstance().joined) {
                        callController.refreshRtcViews();
                    } else {
                        callController.initializeRtc();
                    }
                    callController.localView.setMirror(!session.isAgentFullScreen());
                    Log.d("Mirror", "VIDEO_CALL_RETRY localVideoView " + !session.isAgentFullScreen());
                    break;
                }
                default:
                    Log.e("RTCFragment", "Using Unknown model: " + selectedModel);
            }
        } catch (Exception e) {
            Log.e("RTCFragment", "Can not create image processor: " + selectedModel, e);
            Toast.makeText(requireActivity().getApplicationContext(),
                    requireActivity().getApplicationContext().getResources().getString(R.string.application_error), Toast.LENGTH_LONG)
                    .show();
        }

        // The foreground service is only started on API 26 and above; on older versions no service
        // is started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().startForegroundService(new Intent(getContext(), IDVService.class));
        }
    }

    /**
     * Hangs up only if a call was started, then disables video, moves the session to
     * RESTART_VERIFICATION and releases or disposes the renderers, capturer, peer connection
     * factory and texture helper.
     */
    public final void exitCall() {
        if (callController != null && session.isCallStarted()) callController.hangupAndExit();
        assert callController != null;
        callController.disableVideo();

        session.setState(IDVerifyState.RESTART_VERIFICATION);
        // Clearing session and context makes the next onViewCreated take the first-use branch,
        // which re-attaches them and resets the initialized flag.
        callController.session = null;
        callController.context = null;
        SurfaceViewRenderer localView = callController.localView;
        // The renderers are released only when present, but the capturer, factory and helper below
        // are disposed without a null check.
        if (localView != null) {
            localView.release();
        }
        SurfaceViewRenderer remoteView = callController.remoteView;
        if (remoteView != null) {
            remoteView.release();
        }
        callController.cameraCapturer.dispose();
        callController.peerConnectionFactory.dispose();
        callController.surfaceTextureHelper.dispose();
    }

    /**
     * Each flag maps to VISIBLE or GONE, so hidden buttons also free their layout space; the
     * button fields must already be bound by onViewCreated before any call.
     */
    public final void setButtonsVisible(boolean startButtonVisible, boolean callButtonVisible, boolean hangupButtonVisible, boolean exitButtonVisible, boolean rotateButtonVisible, boolean chatRotateButtonVisible) {
        if (startButtonVisible) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

        if (callButtonVisible) {
            callButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
        }

        if (hangupButtonVisible) {
            hangupButton.setVisibility(View.VISIBLE);
        } else {
            hangupButton.setVisibility(View.GONE);
        }

        if (exitButtonVisible) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }

        if (rotateButtonVisible) {
            rotateButton.setVisibility(View.VISIBLE);
        } else {
            rotateButton.setVisibility(View.GONE);
        }

        if (chatRotateButtonVisible) {
            chatRotateButton.setVisibility(View.VISIBLE);
        } else {
            chatRotateButton.setVisibility(View.GONE);
        }

        Log.d("RTCFragment", "Buttons " + startButtonVisible + " " + callButtonVisible + " " + hangupButtonVisible + " " + exitButtonVisible + " " + rotateButtonVisible + " " + chatRotateButtonVisible);
        // Logs the verification type and call-started flag alongside the button states, because
        // these session values decide which buttons the modes show.
        Log.d("RTCFragment", "Verification " + session.getVerificationType() + " CallStarted " + session.isCallStarted());
    }
}
