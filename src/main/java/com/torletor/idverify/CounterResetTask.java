/*
 * Each run of this timer task sets the given processor's counter back to zero, so scheduling it
 * repeatedly limits counting to each interval.
 */
package com.torletor.idverify;

import java.util.TimerTask;

public final class CounterResetTask extends TimerTask {
    public final BaseFrameProcessor processor;

    public CounterResetTask(BaseFrameProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        processor.counter = 0;
    }
}
