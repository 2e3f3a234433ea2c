package com.torletor.idverify.speech

import kotlinx.coroutines.delay

/**
 * Plays the given sound from the pool after the given delay in milliseconds.
 */
suspend fun DelayedPoolPlayCoroutine(delayMs: Long, speechManager: SpeechManager, soundId: Int) {
    // If cancelled during the delay, the sound is never played.
    delay(delayMs)
    speechManager.playSound(soundId)
}
