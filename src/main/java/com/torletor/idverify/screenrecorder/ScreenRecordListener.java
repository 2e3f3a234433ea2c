package com.torletor.idverify.screenrecorder;

/**
 * Screen recorder events, reported to the host that IDVerifyAPI was initialised with.
 */
public interface ScreenRecordListener {
    void screenRecorderOnStart();

    void screenRecorderOnComplete();

    void screenRecorderOnError(int code, String message);

    void screenRecorderOnAppend();
}
