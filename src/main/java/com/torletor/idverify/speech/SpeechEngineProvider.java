package com.torletor.idverify.speech;

/**
 * Provides the shared {@link BluetoothAudioRouter} instance.
 *
 * <p>The getter is synchronized so it can be called from any thread.</p>
 */
public final class SpeechEngineProvider {

    /**
     * Returns the static BluetoothAudioRouter.instance field as it stands; nothing is created
     * here.
     */
    public synchronized BluetoothAudioRouter getEngine() {
        return BluetoothAudioRouter.instance;
    }
}
