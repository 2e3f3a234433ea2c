/*
 * Loads every raw resource whose name starts with stt_ and that is not already in preloadSoundIds,
 * through speechManager.loadSound. It loads them in concurrent batches of five and pauses 100 ms
 * after each batch, so 12 sounds run as 5, 5 and 2. The first exception is logged and skips all
 * remaining batches.
 */
package com.torletor.idverify.speech

import android.util.Log

import com.valrevia.enverify.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

 class LoadSttSounds(private val speechManager: SpeechManager) {

    suspend fun run() {
        try {
            // Reflection over the generated R.raw class; getInt(null) reads each static resource
            // id.
            val rawSoundFields = R.raw::class.java.fields
            val soundIds = rawSoundFields
                .filter { it.name.startsWith("stt_") }
                .filter { field ->
                    val id = field.getInt(null)
                    !speechManager.preloadSoundIds.contains(id)
                }
                .map { field ->
                    field.getInt(null)
                }

            // Load sounds in parallel batches
            soundIds.chunked(5).forEach { batch ->
                coroutineScope {
                    batch.forEach { soundId ->
                        launch {
                            speechManager.loadSound(soundId)
                        }
                    }
                }
                // Small delay between batches
                delay(100)
            }

        } catch (e: Exception) {
            Log.e(speechManager.logTag, "Error loading sounds", e)
        }
    }
}
