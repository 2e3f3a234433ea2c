package com.jalrilor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.Image;
import android.graphics.ImageFormat;
import android.app.Service;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.graphics.PointF;
import android.graphics.Rect;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.util.Size;
import android.util.SizeF;
import android.os.Looper;

import com.jalrilor.kyc.ui.EnqualifyActivity;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import com.torletor.idverify.screenrecorder.ScreenRecordService;

import java.util.HashMap;
import java.util.Map;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.camera.CameraFragment;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.textdetector.TextDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.Function;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import standin.chip.IdCardChip;

/**
 * Android's part for the example and the tests: the user has granted the app's permissions, MainActivity stands
 * (built, not created: React Native's onCreate loads native code), the main looper runs, the activities the app
 * asks for are started with the recorded intents, each intent sent to MainActivity goes to React, the user
 * answers the screen-capture consent (a granted one carries the system's screen projection), the screen
 * recording service runs while the app has it started, and the phone has NFC, switched on, that hands on the
 * ID cards held to it.
 */
public class AndroidHost {
    public final JsRuntime js;
    public final MainActivity mainActivity;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EnqualifyActivity> enqualify;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public AndroidHost(JsRuntime js) {
        this.js = js;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                // and those Android grants at install
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.NFC);
        playCameras(app);
        // What ML Kit's init provider does when Android starts the app (Robolectric starts no providers).
        MlKitContext.initializeIfNeeded(app);
        // A new process: CameraX's provider of an earlier test's cameras is gone.
        ProcessCameraProvider.shutdown();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        js.resume(mainActivity);
    }

    /**
     * The device's cameras: a back and a front one, each with a flash, autofocus and 1920x1080 to 320x240
     * frames, the sensor mounted as on phones.
     */
    public static void playCameras(Context context) {
        addCamera(context, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(context, "1", CameraCharacteristics.LENS_FACING_FRONT);
    }

    private static void addCamera(Context context, String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.0f});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_FRONT ? 270 : 90);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            sizes.addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(ImageFormat.PRIVATE, size);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
    }

    /** Runs the app until the condition holds (the main looper's clock advances 100 ms a turn). */
    public void runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequestedActivities();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app until JS has received something under this name, and returns it. */
    public JsRuntime.Received await(String name) {
        runUntil(() -> js.last(name) != null, 60_000);
        return js.last(name);
    }

    /** The user answers the screen-capture consent that EnqualifyActivity asked for. */
    public void answerScreenCapture(boolean consent) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        runUntil(() -> {
            // The app's own activity starts are listed too: the consent is the system's screen.
            while (enqualify != null && (request[0] = shadowOf(enqualify.get()).getNextStartedActivityForResult()) != null) {
                ComponentName target = request[0].intent.getComponent();
                if (target != null && !target.getPackageName().equals(app.getPackageName())) return true;
            }
            return false;
        }, 60_000);
        shadowOf(enqualify.get()).receiveResult(request[0].intent,
                consent ? Activity.RESULT_OK : Activity.RESULT_CANCELED, consent ? screenProjection() : null);
    }

    /** The consent's data as the system gives it: the projection's binder (a projection that allows everything). */
    private static Intent screenProjection() {
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? (Object) (args == null ? 0 : args[0]) : null);
        Binder binder = new Binder();
        binder.attachInterface((IMediaProjection) projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** The text detector the app's camera screen (the newest, once shown) reads frames with, or null. */
    public TextDetector textDetector() {
        CameraFragment camera = cameraScreen();
        return camera != null && camera.imageProcessor instanceof TextDetector ? (TextDetector) camera.imageProcessor : null;
    }

    private CameraFragment cameraScreen() {
        if (enqualify == null) return null;
        enqualify.get().getSupportFragmentManager().executePendingTransactions();
        return (CameraFragment) enqualify.get().getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG);
    }

    /**
     * Runs the app until JS has received something under this name; meanwhile, each turn, the camera screen's text
     * detector gets the text ML Kit's recogniser would read off what the user shows for the step asked (a spoken
     * prompt's time passes at once).
     */
    public JsRuntime.Received awaitShowing(String name, Function<IDVerifyState, Text> shown) {
        runUntil(() -> {
            TextDetector detector = textDetector();
            IDVerifyState step = VSession.getInstance().getNextState();
            if (detector != null && step != null) {
                if (step == detector.waitState) detector.speakStartTime -= detector.speakTimeoutMs + 1L;
                detector.processText(shown.apply(step));
            }
            return js.last(name) != null;
        }, 20_000);
        return js.last(name);
    }

    /** One frame of the back camera (1280x720 YUV, a grey scene) into the analyzer the camera screen set up. */
    public void cameraFrame() throws ReflectiveOperationException {
        ImageAnalysis.Analyzer app = analyzer();
        Image image = new Image() {
            final Plane[] planes = {plane(1280 * 720, 1), plane(1280 * 720 / 2 - 1, 2), plane(1280 * 720 / 2 - 1, 2)};
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return 1280; }
            public int getHeight() { return 720; }
            public long getTimestamp() { return System.nanoTime(); }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return planes; }
            public void close() { }
        };
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ImageInfo.class},
                (self, method, args) -> method.getName().equals("getRotationDegrees") ? (Object) 90 : (Object) image.getTimestamp());
        app.analyze((ImageProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ImageProxy.class}, (self, method, args) -> {
            switch (method.getName()) {
                case "getWidth": return image.getWidth();
                case "getHeight": return image.getHeight();
                case "getFormat": return image.getFormat();
                case "getImage": return image;
                case "getImageInfo": return info;
                case "getCropRect": return new Rect(0, 0, 1280, 720);
                default: return null;
            }
        }));
    }

    private static Image.Plane plane(int size, int pixelStride) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        while (buffer.hasRemaining()) buffer.put((byte) 128);
        buffer.rewind();
        return new Image.Plane() {
            public int getRowStride() { return 1280; }
            public int getPixelStride() { return pixelStride; }
            public ByteBuffer getBuffer() { return buffer; }
        };
    }

    /**
     * The camera films what stands in front of it (the faces the scene gives, what the face detector sees) at 10
     * frames a second of the app's time and of real time (the spoken prompts take real time), into the analyzer
     * that the camera screen set up, until the condition holds.
     */
    public void film(Supplier<Face[]> scene, BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ImageAnalysis.Analyzer analyzer = analyzer();
            if (analyzer != null) {
                FaceDetection.showToCamera(scene.get());
                // The frames are the size that they decode to under Robolectric (100x100), so the overlay matches them.
                analyzer.analyze(new Frame(100, 100, 270));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequestedActivities();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The user in front of the front camera: a face in the middle of the frame (100x100, as every frame decodes
     * under Robolectric), looking straight, eyes open; it makes each gesture that the step asks for.
     */
    public static Face[] userFollowingPrompts() {
        IDVerifyState asked = VSession.getInstance().getNextState();
        switch (asked == null ? IDVerifyState.FACE_DETECTED : asked) {
            case SMILE_DETECTED: return face(0.9f, 0.9f, 0f, 0f);
            case EYE_CLOSE: return face(0.1f, 0.1f, 0f, 0f);
            case FACE_LEFT: return face(0.1f, 0.9f, 25f, 0f);
            case FACE_RIGHT: return face(0.1f, 0.9f, -25f, 0f);
            case FACE_UP: return face(0.1f, 0.9f, 0f, 25f);
            default: return face(0.1f, 0.9f, 0f, 0f);
        }
    }

    public static Face[] face(float smile, float eyesOpen, float yaw, float pitch) {
        return new Face[]{new Face(new Rect(30, 20, 70, 80), pitch, yaw, 0f, smile, eyesOpen, eyesOpen, Arrays.asList(
                new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(40f, 45f)), new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(60f, 45f))))};
    }

    /** The analyzer that the camera screen gave its image analysis (CameraX keeps it to itself). */
    private ImageAnalysis.Analyzer analyzer() {
        CameraFragment camera = cameraScreen();
        if (camera == null || camera.imageAnalysis == null) return null;
        try {
            Field wrapper = ImageAnalysis.class.getDeclaredField("mImageAnalysisAbstractAnalyzer");
            wrapper.setAccessible(true);
            Object abstractAnalyzer = wrapper.get(camera.imageAnalysis);
            Field subscribed = wrapper.getType().getDeclaredField("mSubscribedAnalyzer");
            subscribed.setAccessible(true);
            return (ImageAnalysis.Analyzer) subscribed.get(abstractAnalyzer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The NFC service: the ID card held to the phone is found as a tag, which goes, filled into its intent, to the
     * activity that set foreground dispatch; the tag's IsoDep talks to the card's chip (ShadowChipIsoDep).
     */
    public void holdTag(IdCardChip card) {
        Intent found = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowChipIsoDep.tagOf(card));
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(app));
        runUntil(() -> nfc.getIntent() != null && nfc.getEnabledActivity() != null, 60_000);
        try {
            nfc.getIntent().send(app, 0, found);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    /** One YUV_420_888 camera frame (dark: all zero; its U and V planes interleaved, as cameras give them). */
    private static final class Frame implements ImageProxy, ImageInfo {
        private final int width, height, rotation;
        private final Image image;

        Frame(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            Image.Plane[] planes = {plane(width * height, width, 1), plane(width * height / 2 - 1, width, 2),
                    plane(width * height / 2 - 1, width, 2)};
            image = new Image() {
                @Override public int getFormat() { return ImageFormat.YUV_420_888; }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                @Override public Image.Plane[] getPlanes() { return planes; }
                @Override public void close() { }
            };
        }

        private static Image.Plane plane(int size, int rowStride, int pixelStride) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            return new Image.Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return pixelStride; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            };
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public ImageProxy.PlaneProxy[] getPlanes() { return new ImageProxy.PlaneProxy[0]; }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public Image getImage() { return image; }
        @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
        @Override public long getTimestamp() { return 0; }
        @Override public int getRotationDegrees() { return rotation; }
        @Override public void populateExifData(ExifData.Builder exifBuilder) { }
    }

    public EnqualifyActivity enqualifyActivity() {
        return enqualify == null ? null : enqualify.get();
    }

    private void startRequestedActivities() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ScreenRecordService.class.getName().equals(intent.getComponent().getClassName())) {
                services.put(intent.getComponent().getClassName(),
                        Robolectric.buildService(ScreenRecordService.class, intent).create().startCommand(0, 1));
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            String target = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (target.equals(MainActivity.class.getName())) {
                js.newIntent(mainActivity, intent);
            } else if (target.equals(EnqualifyActivity.class.getName())) {
                if (enqualify == null || enqualify.get().isFinishing()) {
                    enqualify = Robolectric.buildActivity(EnqualifyActivity.class, intent).setup();
                } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
                    // The activity in front is paused for its new intent and resumed after it.
                    enqualify.pause().newIntent(intent).resume();
                } else {
                    enqualify.newIntent(intent);
                }
            }
        }
    }
}
