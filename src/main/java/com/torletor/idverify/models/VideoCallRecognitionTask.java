/*
 * TimerTask that, when run, plays a video-call recognition prompt through the API's speech manager
 * and then stops the call manager's frame processor.
 */
package com.torletor.idverify.models;

import com.valrevia.enverify.R;

import java.util.TimerTask;

public final class VideoCallRecognitionTask extends TimerTask {

    public final IDVerifyAPI api;

    public VideoCallRecognitionTask(IDVerifyAPI api) {
        this.api = api;
    }

    @Override
    public final void run() {
        this.api.getSpeechManager().startSpeak(R.raw.stt_video_call_recognition, R.string.stt_video_call_recognition_off);
        this.api.getCallManager().stopFrameProcessor();
    }
}
