package com.valrevia.enverify;

import android.os.Handler;
import android.os.Looper;

import com.torletor.idverify.nfcreader.NFCBaseFragment;

/**
 * The NFC reader's fragment for hosts: each reading stage comes with its level (0 when the read
 * starts and the tag is found, 1 to 4 for the chip's levels) and an error with the last level
 * reached. Every callback runs on the main thread, so the host can update its views; the chip's
 * levels are reported from the reader's worker thread and are passed on from there.
 */
public abstract class EnverifyNFCBaseFragment extends NFCBaseFragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int levelNumber = 0;

    public abstract void nfcReadStarted(int levelNumber);

    public abstract void nfcTagDetected(int levelNumber);

    public abstract void nfcFirstLevel(int levelNumber);

    public abstract void nfcSecondLevel(int levelNumber);

    public abstract void nfcThirdLevel(int levelNumber);

    public abstract void nfcFourthLevel(int levelNumber);

    public abstract void nfcReadError(int levelNumber, String message);

    @Override
    public void nfcReadStarted() {
        levelNumber = 0;
        onMain(() -> nfcReadStarted(0));
    }

    @Override
    public void nfcTagDetected() {
        onMain(() -> nfcTagDetected(0));
    }

    @Override
    public void nfcFirstLevel() {
        levelNumber = 1;
        onMain(() -> nfcFirstLevel(1));
    }

    @Override
    public void nfcSecondLevel() {
        levelNumber = 2;
        onMain(() -> nfcSecondLevel(2));
    }

    @Override
    public void nfcThirdLevel() {
        levelNumber = 3;
        onMain(() -> nfcThirdLevel(3));
    }

    @Override
    public void nfcFourthLevel() {
        levelNumber = 4;
        onMain(() -> nfcFourthLevel(4));
    }

    @Override
    public void nfcReadError(String message) {
        int level = levelNumber;
        onMain(() -> nfcReadError(level, message));
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }
}
