package com.torletor.idverify.speech

import android.media.AudioManager
import android.util.Log

/**
 * Waits 6.5 seconds, then switches the audio mode to MODE_IN_COMMUNICATION.
 */
suspend fun DelayedAudioModeCoroutine(speechManager: SpeechManager, audioManager: AudioManager) {
    // Cancelling the coroutine during this wait leaves the audio mode unchanged.
    kotlinx.coroutines.delay(6500L)
    Log.i(speechManager.logTag, "Setting audio mode to MODE_IN_COMMUNICATION")
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
}
