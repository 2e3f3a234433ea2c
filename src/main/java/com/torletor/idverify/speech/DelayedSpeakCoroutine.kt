package com.torletor.idverify.speech

import kotlinx.coroutines.delay

// Starts speaking the given string after the given delay in milliseconds
suspend fun DelayedSpeakCoroutine(delayMs: Int, speechManager: SpeechManager, stringId: Int, count: Int) {
    // A zero or negative delay starts speaking without waiting.
    delay(delayMs.toLong())
    speechManager.startSpeak(stringId, count)
}
