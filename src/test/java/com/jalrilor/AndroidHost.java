package com.jalrilor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.app.Service;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Size;
import android.util.SizeF;
import android.os.Looper;

import com.jalrilor.kyc.ui.EnqualifyActivity;
import com.torletor.idverify.screenrecorder.ScreenRecordService;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * Android's part for the example and the tests: the user has granted the app's permissions, MainActivity stands
 * (built, not created: React Native's onCreate loads native code), the main looper runs, the activities the app
 * asks for are started with the recorded intents, each intent sent to MainActivity goes to React, the user
 * answers the screen-capture consent (a granted one carries the system's screen projection), the screen
 * recording service runs while the app has it started, and the phone has NFC, switched on, that hands on the
 * tags held to it.
 */
public class AndroidHost {
    public final JsRuntime js;
    public final MainActivity mainActivity;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EnqualifyActivity> enqualify;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public AndroidHost(JsRuntime js) {
        this.js = js;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        js.resume(mainActivity);
    }

    /** The device's cameras: a back and a front one, each with a flash, autofocus and 1920x1080 YUV frames. */
    private void addCamera(String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.0f});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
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
        runUntil(() -> js.last(name) != null, 20_000);
        return js.last(name);
    }

    /** The user answers the screen-capture consent that EnqualifyActivity asked for. */
    public void answerScreenCapture(boolean consent) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        runUntil(() -> {
            // Plain startActivity calls are listed too, with request code -1.
            while (enqualify != null && (request[0] = shadowOf(enqualify.get()).getNextStartedActivityForResult()) != null) {
                if (request[0].requestCode != -1) return true;
            }
            return false;
        }, 20_000);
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

    /** The NFC service: a tag held to the phone goes, filled into its intent, to the activity that set foreground dispatch. */
    public void holdTag(Tag tag) {
        Intent found = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(app));
        runUntil(() -> nfc.getIntent() != null && nfc.getEnabledActivity() != null, 20_000);
        try {
            nfc.getIntent().send(app, 0, found);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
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
