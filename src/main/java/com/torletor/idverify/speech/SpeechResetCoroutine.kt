package com.torletor.idverify.speech

/**
 * Releases the sound pool, clears the loaded sounds and state, cleans up the manager
 * and finally drops the shared SpeechManager instance.
 */
suspend fun SpeechResetCoroutine(speechManager: SpeechManager) {
    speechManager.soundPool?.release()
    speechManager.soundPool = null
    speechManager.loadedSoundIds.clear()
    speechManager.loaded = false
    speechManager.cleanup()
    speechManager.loadedCount.set(0)
    // The shared instance is dropped only after the pool, the sound ids and the state are reset.
    SpeechManager.instance = null
}
