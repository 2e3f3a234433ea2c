/*
 * Runs one camera step of the verification flow, where the step name in selectedModel picks the
 * lens, the preview and analysis resolutions and the frame processor that gets each analyzed frame
 * together with the graphic overlay. onViewCreated reads the step from the arguments, builds the
 * camera selector and observes the provider from CameraViewModel. When the provider arrives,
 * onProviderReady calls bindPreviewUseCase if the permissions are granted; otherwise the
 * permission launcher calls it once every requested grant is given. bindPreviewUseCase binds the
 * preview and then calls bindAnalysisUseCase. A failed bind, or an analysis resolution other than
 * the expected one for text or face steps, puts the shared VSession into DeviceNotSupported. The
 * start and exit buttons drive the session state, and onDestroyView stops the processor and
 * unbinds everything.
 */
package com.torletor.idverify.camera;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.valrevia.enverify.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.torletor.idverify.FrameProcessor;
import com.torletor.idverify.GraphicOverlay;
import com.torletor.idverify.ZeroResultDetector;
import com.torletor.idverify.carddetector.CardDetector;
import com.torletor.idverify.facedetector.FaceOverlayView;
import com.torletor.idverify.facedetector.LivenessFaceProcessor;
import com.torletor.idverify.iddetector.IdCardDetector;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.speech.SpeechManager;
import com.torletor.idverify.textdetector.TextDetector;
import com.torletor.idverify.utils.FaceDetectorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Camera screen that binds the preview and the frame analyzer for the selected verification step.
 */
public final class CameraFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * Also the log tag for AutoFocusCallback and FocusDistanceCallback.
   */
  public static final String TAG = "CameraFragment";

  /**
   * Speech handle meaning no prompt; the Video Call Retry step speaks only when speechHandle
   * differs from it.
   */
  private static final int NO_PROMPT = 0;
  public VSession session;
  public IDVerifyState state;
  public ProcessCameraProvider cameraProvider;
  // for ID Verification
  public CameraSelector cameraSelector;
  public Preview preview;
  public ImageAnalysis imageAnalysis;
  public Camera camera;
  /**
   * Front by default; onViewCreated overwrites it from the step, and the analyzer marks overlay
   * frames as flipped when it is front.
   */
  public int lensFacing = CameraSelector.LENS_FACING_FRONT;
  /**
   * Step name; it must match a case in bindAnalysisUseCase, otherwise that method throws
   * internally, logs, toasts and binds no analysis.
   */
  public String selectedModel = "Video Call";
  public FrameProcessor imageProcessor;
  public Button startButton;
  public Button exitButton;


  public PreviewView previewView;
  /**
   * Set only by bindPreviewUseCase for the face steps, where it attaches FocusDistanceCallback to
   * the preview session.
   */
  public Camera2Interop.Extender<Preview> extender = null;
  public SpeechManager speechManager;
  /**
   * Set when a new analyzer is installed; the first frame then sizes the overlay and clears it.
   */
  public boolean rotationCheckPending;
  public GraphicOverlay graphicOverlay;
  /**
   * Raw sound and string resource ids for the Video Call Retry prompt, taken from the arguments or
   * set by setUseCase.
   */
  public Integer speechHandle;
  public Integer soundOffHandle;

  /**
   * Short names matched against the text after the last dot of each permission the manifest
   * requests, e.g. android.permission.CAMERA gives CAMERA; requested permissions not listed here
   * are never checked.
   */
  public final String[] requiredPermissions = new String[] { "NFC","ACCESS_NETWORK_STATE","CAMERA", "INTERNET", "RECORD_AUDIO","MODIFY_AUDIO_SETTINGS","ACCESS_WIFI_STATE"};
  public final ActivityResultLauncher<String[]> permissionLauncher;

  public CameraFragment() {
    super(R.layout.activity_selfservice);
    // Registered in the constructor because the launcher must exist before the fragment is
    // created; the callback binds only when no grant in the result is false, so one denial leaves
    // the camera unbound with just a log line.
    permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
      if(!grants.containsValue(false)){
          Log.d(TAG, "onActivityResult: PERMISSION GRANTED");
          bindPreviewUseCase();
      }
      else
          Log.d(TAG, "onActivityResult: PERMISSION DENIED");
    });
  }

  /**
   * Does nothing on a camera without a flash unit, or while camera is unset: only a bound preview
   * (bindPreviewUseCase) sets it.
   */
  public void activateTorch() {
    if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
      camera.getCameraControl().enableTorch(true);
    }
  }

  /**
   * Rebuilds the analysis use case for selectedModel: unbinds the old one, stops the old
   * processor, picks a new one, builds and binds a new ImageAnalysis, then checks its resolution
   * for the text and face steps. Without a provider it does nothing.
   */
  public void bindAnalysisUseCase() {
    if (cameraProvider == null) {
      return;
    }

    // Unbinding first keeps only one analysis use case bound to the lifecycle when this runs
    // again.
    if (imageAnalysis != null) {
      cameraProvider.unbind(imageAnalysis);
    }

    if (imageProcessor != null) {
      imageProcessor.stop();
    }
    // Focuses at the overlay centre using camera, which only a bound preview sets: with the live
    // preview off or its bind failed, no focus is asked.
    if (selectedModel.equals("Text Recognition") && camera != null){
      MeteringPointFactory factory = previewView.getMeteringPointFactory();
      MeteringPoint centerPoint = factory.createPoint(graphicOverlay.getWidth()/2f, graphicOverlay.getHeight()/2f);
      FocusMeteringAction action = new FocusMeteringAction.Builder(centerPoint).build();
      camera.getCameraControl().startFocusAndMetering(action);
    }

    try {
      // Each case sets the buttons, verification state and prompt for its step as well as the
      // processor; ID_DETECTION and CARD DETECTION leave buttons and state untouched.
      switch (selectedModel) {
        case "Video Call": {
          Log.i(TAG, "Using Video Call Processor");
          setButtons(true,true);
          speechManager.startSpeak(R.raw.stt_self_start, R.string.stt_self_start_off);
          // This is the state the start button later writes into the session.
          state = IDVerifyState.IDVERIFY_READY;
          requireActivity();
          imageProcessor = new ZeroResultDetector();
          break;
        }
        case "Face Detection":
        case "Face Back Detection":
          setButtons(false,false);
          // Resets FaceOverlayView's shared static oval progress and tab flag so a new face pass
          // starts from zero.
          FaceOverlayView.sweepAngle = 0.0F;
          FaceOverlayView.tabBelowOval = false;
          state=IDVerifyState.FACE_DETECTED;
          Log.i(TAG, "Using Face Detector Processor");
          FaceDetectorOptions faceDetectorOptions = FaceDetectorUtils.buildFaceDetectorOptions(this.requireActivity());
          imageProcessor = new LivenessFaceProcessor(this.requireActivity(), faceDetectorOptions);
          break;
        case "Video Call Retry": {
          Log.i(TAG, "Using Video Call Retry");
          setButtons(true,true);
          // A retry without a prompt handle shows the buttons silently.
          if (speechHandle != NO_PROMPT)
            speechManager.startSpeak(speechHandle, soundOffHandle);

          requireActivity();
          imageProcessor = new ZeroResultDetector();
          break;
        }
        case "ID_DETECTION":
          imageProcessor = new IdCardDetector(this.requireActivity());
          break;
        case "CARD DETECTION":
          imageProcessor = new CardDetector(this.requireActivity(), this.requireActivity().getSupportFragmentManager());
          break;
        case "Text Recognition":
          setButtons(false,false);
          Log.i(TAG, "Using on-device Text recognition Processor "+state);
          imageProcessor = new TextDetector(this.requireActivity(), this.requireActivity().getSupportFragmentManager());
          break;

        case "Video Chat":

          requireActivity();
          imageProcessor = new ZeroResultDetector();
          Log.d(TAG,"Video Chat ");
          break;


        default:
          throw new IllegalStateException("Invalid model name");
      }
    } catch (Exception e) {
      Log.e(
              TAG,
              "Can not create image processor: " + selectedModel,
              e);
      Toast.makeText(
              this.requireActivity().getApplicationContext(),
              "Error " + e.getLocalizedMessage(),
              Toast.LENGTH_LONG)
              .show();
      return;
    }
    ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
      // Face steps get Camera2 options on the analysis stream: auto focus, a 15 to 30 fps exposure
      // range and exposure compensation of +1 step, with a 480x640 target; every other step
      // targets 720x1280. Keep-only-latest drops frames that arrive while the analyzer is still
      // busy.
      if (selectedModel.equals("Face Detection") || selectedModel.equals("Face Back Detection")) {
        Camera2Interop.Extender<ImageAnalysis> analysisExtender = new Camera2Interop.Extender<>(builder);
        analysisExtender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
        analysisExtender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,Range.create(15,30));
        analysisExtender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 1);
        imageAnalysis = builder.setTargetResolution(new Size(480, 640))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();

    }
      else {
          imageAnalysis = builder.setTargetResolution(new Size(720, 1280))
          .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
      }
    // The analyzer runs on the main executor, so frame processing and overlay drawing share the UI
    // thread; it reads imageProcessor and selectedModel on every frame, so setAnalyzer takes
    // effect from the next frame without rebinding.
    if (this.imageProcessor != null) {
      this.rotationCheckPending = true;
      this.imageAnalysis.setAnalyzer(
          ContextCompat.getMainExecutor(this.requireActivity()),
          imageProxy -> {

              // On the first frame the overlay gets upright image dimensions: at 90 or 270 degrees
              // width and height swap, so a 1280x720 frame at 90 becomes 720x1280; front-lens
              // frames are marked flipped.
              if (this.rotationCheckPending) {
                  boolean isImageFlipped = this.lensFacing == CameraSelector.LENS_FACING_FRONT;
                  int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                  if (rotationDegrees == 0 || rotationDegrees == 180) {
                      this.graphicOverlay.setImageSourceInfo(imageProxy.getWidth(), imageProxy.getHeight(), isImageFlipped);
                  } else {
                      this.graphicOverlay.setImageSourceInfo(imageProxy.getHeight(), imageProxy.getWidth(), isImageFlipped);
                  }
                  this.rotationCheckPending = false;
              }
              try {
                  assert this.imageProcessor != null;
                  // An MlKitException from one frame is logged and toasted; the analyzer stays set
                  // and later frames are still processed.
                  this.imageProcessor.processImageProxy(imageProxy, this.graphicOverlay, this.selectedModel);
              } catch (MlKitException e) {
                  Log.e(TAG, "Failed to process image. Error: " + e.getLocalizedMessage());
                  Toast.makeText(this.requireActivity().getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
              }
          });
    }
    // Simply make the camera run parallel while the ocr processing
    try {
      assert cameraProvider != null;
      // Bound with the same selector and owner as the preview, so both use cases run on one
      // camera.
      cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis);
    } catch (Exception e) {
      Log.e(TAG, "Use case binding failed", e);
      // A failed bind marks the session DeviceNotSupported rather than throwing; with nothing
      // bound there is no resolution to check.
      VSession.getInstance().setErrorState(IDVerifyFailureCode.DeviceNotSupported);
      return;
    }
    // The text step accepts only 1280x720, its 720x1280 target with width and height swapped; any
    // other size, e.g. 1920x1080, marks the session DeviceNotSupported while the use case stays
    // bound.
    if(selectedModel.equals("Text Recognition")){
      assert imageAnalysis != null;
      if(!Objects.requireNonNull(imageAnalysis.getResolutionInfo()).getResolution().equals(new Size(1280,720))){
        Log.d(TAG,"Unsupported Text Resolution :"+Objects.requireNonNull(imageAnalysis.getResolutionInfo()).getResolution());
        VSession.getInstance().setErrorState(IDVerifyFailureCode.DeviceNotSupported);
      }
    }

    // The face steps likewise accept only 640x480, their 480x640 target with width and height
    // swapped.
    if(selectedModel.equals("Face Detection") || selectedModel.equals("Face Back Detection")){
      assert imageAnalysis != null;
      if(!Objects.requireNonNull(imageAnalysis.getResolutionInfo()).getResolution().equals(new Size(640,480))){
        Log.d(TAG,"Unsupported Face Resolution :"+Objects.requireNonNull(imageAnalysis.getResolutionInfo()).getResolution());
        VSession.getInstance().setErrorState(IDVerifyFailureCode.DeviceNotSupported);
      }
    }
  }

  /**
   * Run by the exit button 5000 ms after the hang-up prompt; session is set in onViewCreated.
   */
  public final void restartVerification() {
    this.session.setState(IDVerifyState.RESTART_VERIFICATION);
  }

  /**
   * Turns the torch off under the same conditions activateTorch uses to turn it on.
   */
  public void deactivateTorch() {
    if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
      camera.getCameraControl().enableTorch(false);
    }
  }

  /**
   * Stops the processor, drops view and camera references and unbinds every use case. With
   * cameraProvider null, a later bindAnalysisUseCase returns at once.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (this.imageProcessor != null) this.imageProcessor.stop();
    this.exitButton = null;
    this.startButton = null;
    this.graphicOverlay = null;
    if(this.preview != null) {
      // Detaches the PreviewView surface from the preview before the view reference is dropped.
      this.preview.setSurfaceProvider(null);
      this.preview = null;
    }
    this.previewView = null;
    this.imageAnalysis = null;
    this.camera = null;
    this.cameraSelector = null;
    if(this.cameraProvider != null) {
      // unbindAll removes preview and analysis from the lifecycle, ending frame delivery to the
      // analyzer.
      this.cameraProvider.unbindAll();
      this.cameraProvider = null;
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle bundle) {
    // Saved under the keys selected_model and lens_facing.
    bundle.putString("selected_model", this.selectedModel);
    bundle.putInt("lens_facing", this.lensFacing);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Log.d(TAG, "=== onViewCreate CameraFragment ===");
    onCreate(savedInstanceState);

    // Maps the step to a code: codes 0 to 4 (text, face back, card, ID, video call) use the back
    // lens and 5 to 7 the front; an unknown step keeps -1 and so gets the front lens. E.g. CARD
    // DETECTION gives 2, back lens.
    int facing = -1;
    if (this.getArguments() != null) {
      // nextState names the state the start button will write into the session.
      state=IDVerifyState.fromString(this.getArguments().getString("nextState"));
      selectedModel = this.getArguments().getString("selected_model");
      // Bundle.getInt gives 0 for a missing key, which equals NO_PROMPT.
      speechHandle = this.getArguments().getInt("speechHandle");
      soundOffHandle = this.getArguments().getInt("soundOffHandle");
      this.getArguments().getInt("messageHandle");
      Log.d(TAG,"Arguments : "+state+" "+selectedModel);
    }
    // The speech manager and the session both come from the VSession singleton.
    speechManager=VSession.getInstance().speechManager;
    session= VSession.getInstance();
    session.init(this.getActivity());
    this.previewView = view.findViewById(R.id.preview_view);

    if (null == this.previewView) {
        Log.d(TAG, "previewView is null");
    }

    this.startButton= view.findViewById(R.id.start_button);
    // Reads state at click time, so a later setUseCase or bindAnalysisUseCase changes what gets
    // written.
    this.startButton.setOnClickListener(v -> this.session.setState(this.state));
    this.exitButton= view.findViewById(R.id.exit_button);
    // Exit hides both buttons, plays the hang-up prompt and restarts verification after 5000 ms on
    // the main looper.
    this.exitButton.setOnClickListener(v -> {
        setButtons(false,false);
        speechManager.startSpeak(R.raw.stt_video_call_hangup,R.string.stt_video_call_hangup_off);
        new Handler(Looper.getMainLooper()).postDelayed(this::restartVerification, 5000);
    });
    // Hidden until bindAnalysisUseCase shows them for the video call steps.
    setButtons(false,false);

      this.graphicOverlay = view.findViewById(R.id.graphic_overlay);

    if (null == this.graphicOverlay) {
        Log.d(TAG, "graphicOverlay is null");
    }
      // The face indicator views are handed to the CustomerFace singleton and start hidden.
      CustomerFace.getInstance().lightLevelImageView = view.findViewById(R.id.lightLevel);
      CustomerFace.getInstance().lightLevelImageView.setVisibility(View.GONE);

      if (null == CustomerFace.getInstance().lightLevelImageView) {
          Log.d(TAG, "lightLevelImageView is null");
      }
      CustomerFace.getInstance().faceDirectionImageView = view.findViewById(R.id.faceDirection);
      CustomerFace.getInstance().faceDirectionImageView.setVisibility(View.GONE);

      if (null == CustomerFace.getInstance().faceDirectionImageView) {
          Log.d(TAG, "faceDirectionImageView is null");
      }
      switch(selectedModel){
          case "Text Recognition":
              facing=0;
              break;
          case "CARD DETECTION":
              facing=2;
              break;
          case "ID_DETECTION":
              facing=3;
              break;
          case "Video Call":
              facing=4;
              break;
          case "Video Call Retry":
              facing=6;
              break;
          case "Face Detection":
              facing=5;
              break;
          case "Face Back Detection":
              facing=1;
              break;
          case "Video Chat":
              facing=7;
              break;
      }
      if (facing==0||facing==1||facing==2||facing==3 ||facing==4)
          this.lensFacing = CameraSelector.LENS_FACING_BACK;
      else
          this.lensFacing = CameraSelector.LENS_FACING_FRONT;
      // Keeps only cameras with a flash unit; if no back camera has one, selection finds nothing
      // and the bind calls fail into their catch blocks, which set DeviceNotSupported.
      CameraFilter cameraFilter = cameraInfos -> {
          ArrayList<CameraInfo> flashCameras = new ArrayList<>();
          for (CameraInfo cameraInfo : cameraInfos){
              if(cameraInfo.hasFlashUnit()){
                  flashCameras.add(cameraInfo);
              }
          }
          return flashCameras;
      };
      // the back camera is restricted to cameras with a flash unit
      if (this.lensFacing==CameraSelector.LENS_FACING_FRONT)
          cameraSelector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).build();
      else
          cameraSelector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).addCameraFilter(cameraFilter).build();
      previewView.setOnTouchListener(this::onPreviewTouch);
      // Scoped to this fragment; observing with the view lifecycle owner stops callbacks once the
      // view is destroyed, and onProviderReady runs when the provider is available.
      new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
              .get(CameraViewModel.class)
              .getProviderLiveData()
              .observe(getViewLifecycleOwner(), this::onProviderReady);

      // check for permissions
      String[] permissions = this.getRequestedPermissions();
      for (String permission : permissions) {
          String shortPermission = permission.substring(permission.lastIndexOf(".") + 1);
          if (Arrays.asList(this.requiredPermissions).contains(shortPermission)) {
              if (ContextCompat.checkSelfPermission(this.requireActivity(), permission)
                      != PackageManager.PERMISSION_GRANTED) {
                  Log.i(TAG, "Permission not granted: " + permission);


                  ArrayList<String> missingPermissions = new ArrayList<>();
                  for (String perm : this.getRequestedPermissions()) {
                      String shortCode = perm.substring(perm.lastIndexOf(".") + 1);
                      if (Arrays.asList(this.requiredPermissions).contains(shortCode)) {
                          if (ContextCompat.checkSelfPermission(this.requireActivity(), perm)
                                  != PackageManager.PERMISSION_GRANTED) {
                              Log.i(TAG, "Permission not granted: " + perm);
                              missingPermissions.add(perm);
                          } else {
                              Log.i(TAG, "Permission granted: " + perm);
                          }
                      }
                  }
                  if (!missingPermissions.isEmpty()) {
                      permissionLauncher.launch(missingPermissions.toArray(new String[0]));
                  }
                  return;
              }
              Log.i(TAG, "Permission granted: " + permission);
          }
      }
  }

  /**
   * Switches step and processor without rebinding; only the text, card and ID names replace the
   * processor, while any other name changes selectedModel but keeps the current processor.
   */
  public void setAnalyzer(String model){
    this.selectedModel=model;
    FrameProcessor oldProcessor = this.imageProcessor;
    switch (model) {
        case "Text Recognition" -> {

            this.imageProcessor = new TextDetector(this.requireActivity(), this.requireActivity().getSupportFragmentManager());
      }
      case "CARD DETECTION" -> this.imageProcessor =
              new CardDetector(this.requireActivity(), this.requireActivity().getSupportFragmentManager());
      case "ID_DETECTION" -> this.imageProcessor = new IdCardDetector(this.requireActivity());

    }
    // A replaced processor stops, so a result still on its way cannot act on the new step.
    if (oldProcessor != null && oldProcessor != this.imageProcessor) oldProcessor.stop();
  }

  /**
   * Needs both buttons set, that is between onViewCreated and onDestroyView.
   */
  public void setButtons(boolean start, boolean exit){
    if(start)
      this.startButton.setVisibility(View.VISIBLE);
    else
      this.startButton.setVisibility(View.GONE);
    if(exit)
      this.exitButton.setVisibility(View.VISIBLE);
    else
      this.exitButton.setVisibility(View.GONE);
  }
  /**
   * Stores the step and the front-text prompt handles without binding anything; they take effect
   * on the next bindAnalysisUseCase, and onViewCreated overwrites them when it has arguments.
   */
  public void setUseCase(IDVerifyState state, String model){
        this.state=state;
        this.selectedModel=model;
        this.speechHandle=R.raw.stt_txt_front;
        this.soundOffHandle=R.string.stt_txt_front_started_off;

  }

  /**
   * Returns the manifest-requested permissions; none, or any failure such as no attached activity,
   * gives an empty array, which makes every permission check pass.
   */
  public final String[] getRequestedPermissions() {
      String[] permissions;
      try {
          PackageManager packageManager = this.requireActivity().getPackageManager();
          String packageName = this.requireActivity().getPackageName();
          PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
          permissions = packageInfo.requestedPermissions;
          if (permissions != null && permissions.length > 0) {
              return permissions;
          } else {
              return new String[0];
          }
      } catch (Exception e) {
          return new String[0];
      }
  }

  public final boolean onPreviewTouch(View v, MotionEvent event) {
    // Every event is consumed so the gesture's ACTION_UP arrives, and focusing runs only on
    // ACTION_UP, and only with a bound preview (camera set).
    if (event.getAction() != MotionEvent.ACTION_UP || camera == null) {
      return true;
    }

    // The first request focuses at the overlay centre.
    float centerX = graphicOverlay.getWidth() / 2f;
    float centerY = graphicOverlay.getHeight() / 2f;

      Log.d(TAG, centerX + " ======= " + centerY);
      MeteringPointFactory factory = previewView.getMeteringPointFactory();
      MeteringPoint centerPoint = factory.createPoint(centerX, centerY);
      FocusMeteringAction action = new FocusMeteringAction.Builder(centerPoint).build();

      camera.getCameraControl().startFocusAndMetering(action);

    // The second request uses a 1/6-size area at the preview centre for autofocus and a 1/4-size
    // spot for exposure, with auto-cancel off so the focus holds until the next action; its result
    // only reaches AutoFocusCallback's log.
    float previewViewCoordinatePointX = previewView.getX() + (previewView.getWidth() / 2F);
    float previewViewCoordinatePointY = previewView.getY() + (previewView.getHeight() / 2F);
    MeteringPointFactory pointFactory = previewView.getMeteringPointFactory();
    MeteringPoint areaPoint =
            pointFactory.createPoint(
                    previewViewCoordinatePointX, previewViewCoordinatePointY, 1f / 6f);
    MeteringPoint spotPoint =
            pointFactory.createPoint(
                    previewViewCoordinatePointX, previewViewCoordinatePointY, 1f / 4f);

    FocusMeteringAction focusMeteringActionArea =
            new FocusMeteringAction.Builder(areaPoint, FocusMeteringAction.FLAG_AF)
                    .disableAutoCancel()
                    .addPoint(spotPoint, FocusMeteringAction.FLAG_AE)
                    .build();
    ListenableFuture<FocusMeteringResult> focusMeteringResult =
            camera.getCameraControl().startFocusAndMetering(focusMeteringActionArea);
    Futures.addCallback(
            focusMeteringResult,
            new AutoFocusCallback(),
            CameraXExecutors.directExecutor());

    return true;
  }

  /**
   * Stores the provider, then binds only if every required requested permission is granted; one
   * missing permission returns before binding, leaving that to the launcher callback registered in
   * the constructor.
   */
  public final void onProviderReady(ProcessCameraProvider provider) {
    cameraProvider = provider;
    String[] permissions = this.getRequestedPermissions();
    for (String permission : permissions) {
      String shortPermission = permission.substring(permission.lastIndexOf(".") + 1);
      if (Arrays.asList(this.requiredPermissions).contains(shortPermission)) {
        if (ContextCompat.checkSelfPermission(this.requireActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
          Log.i(TAG, "Permission not granted: " + permission);
          return;
        }
        Log.i(TAG, "Permission granted: " + permission);
      }

    }
      this.bindPreviewUseCase();
  }

  /**
   * Binds a preview only with the live-viewport preference on (default true) and a provider;
   * otherwise camera stays null, so torch and focus calls do nothing, yet analysis is still bound
   * below.
   */
  public final void bindPreviewUseCase() {
      Context context = this.requireActivity();
    boolean enableLivePreview =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(
                    context.getString(R.string.pref_key_camera_live_viewport), true);
    if (enableLivePreview && this.cameraProvider != null) {
      // Unbinds the old preview so a rebind does not stack a second preview.
      if (this.preview != null) {
        this.cameraProvider.unbind(this.preview);
      }
      Preview.Builder previewBuilder = new Preview.Builder();
      // Face steps attach FocusDistanceCallback to the preview's capture session to measure face
      // distance, with a 480x640 target; other steps target 720x1280.
      if (selectedModel.equals("Face Detection") || selectedModel.equals("Face Back Detection")) {
        this.extender = new Camera2Interop.Extender<>(previewBuilder);
        Log.d(TAG, "extender created "+extender);
        this.extender.setSessionCaptureCallback(new FocusDistanceCallback());
        this.preview = previewBuilder.setTargetResolution(new Size(480, 640)).build();
      } else {
        this.preview = previewBuilder.setTargetResolution(new Size(720, 1280)).build();
      }
      this.preview.setSurfaceProvider(this.previewView.getSurfaceProvider());

      try {
          this.camera = this.cameraProvider.bindToLifecycle(this, this.cameraSelector, this.preview);
      } catch (Exception e) {
        // A failed bind leaves camera unchanged and marks the session DeviceNotSupported, but
        // analysis is still attempted.
        Log.e(TAG, "Use case binding failed", e);
        VSession.getInstance().setErrorState(IDVerifyFailureCode.DeviceNotSupported);
      }
    }
    this.bindAnalysisUseCase();
  }
}
