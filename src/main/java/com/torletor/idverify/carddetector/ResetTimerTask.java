/*
 * Timer task that closes one counting window on a CardDetector each time it runs. The count
 * gathered since the previous run moves into previousCount, and currentCount restarts at zero.
 */
package com.torletor.idverify.carddetector;

import java.util.TimerTask;

public final class ResetTimerTask extends TimerTask {

    public final CardDetector detector;

    public ResetTimerTask(CardDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        detector.previousCount = detector.currentCount;
        detector.currentCount = 0;
    }
}
