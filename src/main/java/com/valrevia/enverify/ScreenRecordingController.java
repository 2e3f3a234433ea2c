package com.valrevia.enverify;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Starts and stops the screen recorder as the flow reaches the recording's start and end points
 * (or the app goes to the background and comes back). It records with the consent the host
 * handed to EnVerifyApi.setUserActivityResultLauncherResult.
 */
public class ScreenRecordingController {

    private static ScreenRecordingController instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MutableLiveData<Boolean> isRecording = new MutableLiveData<>(false);

    public static ScreenRecordingController getInstance() {
        if (instance == null) instance = new ScreenRecordingController();
        return instance;
    }

    /**
     * Runs on the main thread; called from another thread, it is passed there.
     */
    public void setIsRecording(boolean recording) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> setIsRecording(recording));
            return;
        }
        isRecording.setValue(recording);
        EnVerifyApi api = EnVerifyApi.getInstance();
        if (recording) {
            api.startScreenRecording(api.userIntentResult, api.userPermissionResult, api.userActivityResult);
        } else {
            api.stopScreenRecording();
        }
    }
}
