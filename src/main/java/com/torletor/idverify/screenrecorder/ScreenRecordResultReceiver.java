/*
 * Turns result bundles sent to this ResultReceiver into listener calls on the shared
 * ScreenRecordMerger. An errorReason takes precedence over onComplete, which takes precedence over
 * onStart. An error sets the merger's errored flag and stops ScreenRecordService, and that flag
 * then suppresses the next completion event and is cleared by it.
 */
package com.torletor.idverify.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class ScreenRecordResultReceiver extends ResultReceiver {

    public final ScreenRecordMerger recorder;

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Only RESULT_OK is handled. Other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String errorReason = resultData.getString("errorReason");
            String onComplete = resultData.getString("onComplete");
            // Absent int keys read as 0, so onStart of 0 means no start event.
            int onStart = resultData.getInt("onStart");
            int error = resultData.getInt("error");

            if (errorReason != null) {
                recorder.errored = true;
                int realErrorCode;
                // A missing or non-positive code falls back to 100, e.g. a bundle without "error"
                // reads 0 and reports 100.
                if (error > 0) {
                    realErrorCode = error;
                } else {
                    realErrorCode = 100;
                }

                recorder.listener.screenRecorderOnError(realErrorCode, errorReason);

                // The recording service is stopped after any error; a failure to stop is ignored.
                try {
                    Intent intent = new Intent(recorder.appContext, ScreenRecordService.class);
                    recorder.appContext.stopService(intent);
                } catch (Exception ignored) {
                }
            } else if (onComplete != null) {
                if (!recorder.errored) {
                    recorder.listener.screenRecorderOnComplete();
                }

                // Cleared after every completion so the next recording reports normally.
                recorder.errored = false;
            } else if (onStart != 0) {
                recorder.listener.screenRecorderOnStart();
            }
        }

    }

    public ScreenRecordResultReceiver(ScreenRecordMerger recorder, Handler handler) {
        // The handler chooses the thread on which onReceiveResult runs.
        super(handler);
        this.recorder = recorder;
    }
}
