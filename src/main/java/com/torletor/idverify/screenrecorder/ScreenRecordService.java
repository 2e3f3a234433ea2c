/*
 * Records the screen into an MP4 from inside a foreground service, so the capture can keep running
 * while the app is in the background. onStartCommand builds the whole pipeline in one pass: it
 * enters the foreground, takes the projection from the consent extras, configures and prepares the
 * MediaRecorder, points a VirtualDisplay at the recorder's surface and starts recording. Both the
 * start-failure path and the projection-stop path only call stopSelf. This leaves onDestroy to
 * tear down what was built and report completion, so every run that reaches onDestroy ends with an
 * onComplete message.
 */
package com.torletor.idverify.screenrecorder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valrevia.enverify.R;

/**
 * Foreground service that records the screen (and the microphone when "audio" is set) into the
 * file named by "path", with the MediaProjection consent passed as "code" and "data". Events go to
 * the "listener" ResultReceiver with result code RESULT_OK: "onStart" when recording starts,
 * "errorReason" (and "error") on failure, "onComplete" (the file path) once stopService ends it.
 */
public class ScreenRecordService extends Service {
    private static final String TAG = "ScreenRecordService";

    /**
     * listener and path are read from the start intent; the three media objects are created in
     * onStartCommand and freed in onDestroy.
     */
    private ResultReceiver listener;
    private String path;
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A redelivered null intent or a second start while a recorder exists is ignored, so one
        // service instance holds at most one recording.
        if (intent == null || mediaRecorder != null) {
            return START_NOT_STICKY;
        }
        listener = intent.getParcelableExtra("listener");
        path = intent.getStringExtra("path");
        // Entering the foreground first matters: on Android 14 and later, getMediaProjection needs
        // a running mediaProjection-type foreground service.
        startInForeground();
        try {
            int width = intent.getIntExtra("screenRecordWidth", 720);
            int height = intent.getIntExtra("screenRecordHeight", 1280);
            boolean audio = intent.getBooleanExtra("audio", false);
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Without a consent result the call yields null or throws, and both cases end in the
            // catch below.
            mediaProjection = projectionManager.getMediaProjection(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
            if (mediaProjection == null) {
                throw new IllegalStateException("Screen capture permission not granted");
            }
            // Android 14 requires a callback before the virtual display is created.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // Stopping the service on projection stop runs onDestroy, which finalises the
                    // file and sends onComplete.
                    stopSelf();
                }
            }, new Handler(Looper.getMainLooper()));

            // The Context-taking constructor exists only from API 31.
            mediaRecorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
            // MediaRecorder requires sources before the output format and encoders after it;
            // reordering these setters throws IllegalStateException, caught below as a start
            // failure.
            if (audio) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setVideoEncodingBitRate(intent.getIntExtra("videoBitrate", 1000000));
            mediaRecorder.setVideoFrameRate(intent.getIntExtra("videoFrameRate", 15));
            // After a runtime error the listener gets errorReason, then onComplete from onDestroy.
            mediaRecorder.setOnErrorListener((recorder, what, extra) -> {
                sendError(what, "MediaRecorder error " + what + "/" + extra);
                stopSelf();
            });
            // prepare must precede getSurface; the virtual display renders into that surface at
            // the same size as the video, which is how screen frames reach the encoder.
            mediaRecorder.prepare();
            virtualDisplay = mediaProjection.createVirtualDisplay(TAG, width, height, getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            Bundle bundle = new Bundle();
            bundle.putInt("onStart", 1);
            send(bundle);
        } catch (Exception e) {
            Log.e(TAG, "Screen recording could not start", e);
            // Code 0 marks a failure to start, as opposed to the recorder's own error codes.
            sendError(0, e.toString());
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        // Below Android O there is no channel and the service is not promoted to the foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelId = TAG;
        NotificationChannel channel = new NotificationChannel(channelId, "Ekran kaydı", NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("Ekran kaydı")
                .setContentText("Görüşme ekranı kaydediliyor")
                .setSmallIcon(R.drawable.ic_smartid_96)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q the mediaProjection service type is passed, which must match the manifest
            // declaration.
            startForeground(124, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(124, notification);
        }
    }

    private void sendError(int code, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("errorReason", reason);
        bundle.putInt("error", code);
        send(bundle);
    }

    private void send(Bundle bundle) {
        // The listener is null until onStartCommand reads it, so events before that point are
        // dropped.
        if (listener != null) {
            listener.send(Activity.RESULT_OK, bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (mediaRecorder != null) {
            try {
                // stop throws when nothing was captured; catching it lets release and the
                // remaining cleanup still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "Recorder stopped before any data", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        Bundle bundle = new Bundle();
        // A null path is sent as an empty string so the receiver always gets the onComplete key.
        bundle.putString("onComplete", path == null ? "" : path);
        send(bundle);
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
