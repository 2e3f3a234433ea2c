/*
 * Receives activity lifecycle callbacks on behalf of a LivenessFaceProcessor. Every callback logs
 * under the tag m, and only a resume has any further effect. On a resume, unless the session's
 * failure code is already faceNotFound, it clears pending main-handler work, puts the session into
 * the faceNotFound error state, turns off frame processing on the video call manager and stops the
 * detector.
 */
package com.torletor.idverify.facedetector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torletor.idverify.models.IDVerifyFailureCode;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public final LivenessFaceProcessor detector;

    public ActivityLifecycleHandler(LivenessFaceProcessor detector) {
        this.detector = detector;
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        Log.d("m", "Activity started");
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        Log.d("m", "Activity resumed");
        // When faceNotFound is already the failure code, the guard keeps a resume from repeating
        // the shutdown.
        if (detector.session.getFailureCode() != IDVerifyFailureCode.faceNotFound) {
            // A null token removes every pending callback and message, so work posted earlier
            // cannot run after the detector has stopped.
            detector.mainHandler.removeCallbacksAndMessages(null);
            detector.session.setErrorState(IDVerifyFailureCode.faceNotFound);
            detector.videoCallManager.processFrames = false;
            detector.stop();
            Log.d("m", "Face detection failure activity resumed");
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        Log.d("m", "Activity paused");
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        Log.d("m", "Activity stopped");
    }

    @Override
    public final void onActivitySaveInstanceState(
            @NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        Log.d("m", "Activity save instance state");
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("m", "Activity destroyed");
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        Log.d("m", "Activity created");
    }

}
