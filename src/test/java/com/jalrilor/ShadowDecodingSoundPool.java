package com.jalrilor;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool for the tests (registered in robolectric.properties), playing the device's decoder: as on
 * a phone, each sound loaded is reported loaded a moment later, on the main thread, to the pool's listener.
 */
@Implements(SoundPool.class)
public class ShadowDecodingSoundPool extends ShadowSoundPool {
    @RealObject private SoundPool pool;
    private volatile SoundPool.OnLoadCompleteListener loadListener;

    @Implementation
    @Override
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        super.setOnLoadCompleteListener(listener);
        loadListener = listener;
    }

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener != null) {
                loadListener.onLoadComplete(pool, soundId, 0);
            }
        });
        return soundId;
    }
}
