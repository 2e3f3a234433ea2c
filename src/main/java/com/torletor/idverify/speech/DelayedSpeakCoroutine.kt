package com.torletor.idverify.speech

import kotlinx.coroutines.delay

// Starts speaking the given sound after the given delay in milliseconds
suspend fun DelayedSpeakCoroutine(delayMs: Int, speechManager: SpeechManager, rawFileHandle: Int, soundOffHandle: Int) {
    // A zero or negative delay starts speaking without waiting.
    delay(delayMs.toLong())
    speechManager.startSpeak(rawFileHandle, soundOffHandle)
}
