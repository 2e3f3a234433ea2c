package com.valrevia.enverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrevia.enverify.service.ServiceCall;
import com.torletor.idverify.models.VSession;

/**
 * Sends the video call's room id to the back office while the customer waits for an agent: once
 * when the wait starts (RoomIDChecker) and, while observing, again every aliveness period.
 */
public class RoomIDSender {

    private static RoomIDSender instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int aliveTimerInSeconds = 10;
    private boolean observing = false;

    private final Runnable sender = new Runnable() {
        @Override
        public void run() {
            RoomIDChecker();
            if (observing) handler.postDelayed(this, aliveTimerInSeconds * 1000L);
        }
    };

    public static RoomIDSender getInstance(Context context) {
        if (instance == null) instance = new RoomIDSender();
        return instance;
    }

    public void startObserve() {
        if (!observing) {
            observing = true;
            handler.post(sender);
        }
    }

    /**
     * Safe to call when observing never started.
     */
    public void stopObserve() {
        observing = false;
        handler.removeCallbacks(sender);
    }

    public void setAliveTimerInSeconds(int seconds) {
        aliveTimerInSeconds = seconds;
    }

    /**
     * Sends the room id if the call has one; IDVerifyCallbackImpl hears whether it was received.
     */
    public void RoomIDChecker() {
        String roomId = VSession.getInstance().getRoomId();
        if (roomId == null || roomId.isEmpty()) {
            IDVerifyCallbackImpl.getInstance().onRoomIDSendFailed("Oda numarası yok");
        } else {
            ServiceCall.getInstance().postRoomID(roomId);
        }
    }
}
