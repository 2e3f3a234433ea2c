/*
 * Plays spoken prompt sounds through a SoundPool that holds at most one stream. Three critical
 * sounds load at once, and the rest load through LoadSttSounds on a background IO scope. Three
 * structures track a sound's progress: resources already requested (loadedSounds), the
 * resource-to-sample map (loadedSoundIds), and samples whose decoding has finished
 * (readySoundIds). startSpeak and startDoubleSpeak look up the sample and ask calculateDuration
 * whether the session wants a duration returned instead of playback. Sound is played only when
 * that value is -1, at a volume taken from AudioDeviceRouter. Construction also initialises
 * BluetoothAudioRouter and picks the first audio route; release cancels loading and resets
 * routing.
 */
package com.torletor.idverify.speech

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.util.Log
import com.valrevia.enverify.R
import com.torletor.idverify.models.VSession
import com.torletor.idverify.utils.ScreenUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Process-wide singleton created through getInstance; the application context of the first
 * context passed is the one kept, and construction also chooses the initial audio route.
 */
class SpeechManager private constructor(private val context: Context) {
    /**
     * Used for string lookups in calculateDuration; getInstance already passes an application
     * context, so both contexts refer to the same object.
     */
    private val appContext: Context = context.applicationContext

    internal val logTag = "SpeechManager"
    /**
     * Null until initSoundPool runs; loadSound, playSound and setVolume reach the pool through ?.
     * and do nothing while it is null.
     */
    internal var soundPool: SoundPool? = null
    // Concurrent: LoadSttSounds fills both from IO threads while prompts read them.
    private val loadedSounds = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Counts only successful load completions, and is compared with totalSoundCount to set loaded.
     */
    internal val loadedCount = AtomicInteger(0)
    /**
     * Set once every sound has reported a successful load.
     */
    internal var loaded = false
    /**
     * loaded becomes true only when the success count equals exactly this value; a sound whose
     * load fails is never counted.
     */
    private val totalSoundCount = 45

    /**
     * The SupervisorJob keeps one failing loader child from cancelling the others; release cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Loaded synchronously inside initSoundPool, before the background loader starts, so these
     * prompts are requested first.
     */
    internal val preloadSoundIds = setOf(
        R.raw.stt_app_start,
        R.raw.stt_self_start,
        R.raw.stt_video_call_start
    )

    /**
     * Maps a raw resource id to its SoundPool sample id. An entry is written as soon as pool.load
     * returns, which can be before the sample is decoded and playable.
     */
    internal val loadedSoundIds = ConcurrentHashMap<Int, Int>()
    // Sound ids whose load has completed: a sound played before that is silent.
    private val readySoundIds = ConcurrentHashMap.newKeySet<Int>()
    // The prompt asked for while its sound was still loading; it plays when its load completes.
    private var pendingSoundId = 0
    private val audioRouter = AudioDeviceRouter(context)

    private fun initSoundPool() {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()

        // With one stream, at most one prompt sounds at a time.
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes)
            .build()

        // Status 0 means success. Marking a sample ready and checking pendingSoundId happen under
        // the same lock that startSpeak holds. So a prompt either finds its sample ready or is
        // seen here and played when it finishes loading; it cannot be missed by both.
        soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                synchronized(readySoundIds) {
                    readySoundIds.add(sampleId)
                    if (sampleId == pendingSoundId) playSound(sampleId)
                }
                val count = loadedCount.incrementAndGet()
                if (count == totalSoundCount) {
                    loaded = true
                    Log.d(logTag, "====== All sounds loaded ======")
                }
            }
        }

        // Preload critical sounds
        preloadSoundIds.forEach { soundId ->
            loadSound(soundId)
        }

        scope.launch {
            LoadSttSounds(this@SpeechManager).run()
        }
    }

    /**
     * Skips resources that were already requested. The resource is marked only after pool.load
     * returns without throwing, so a load that throws is tried again on the next call.
     */
    internal fun loadSound(resId: Int) {
        if (loadedSounds.contains(resId)) return

        soundPool?.let { pool ->
            try {
                val soundId = pool.load(context, resId, 1)
                loadedSoundIds[resId] = soundId
                loadedSounds.add(resId)
            } catch (e: Exception) {
                Log.e(logTag, "Error loading sound $resId", e)
            }
        }
    }

    /**
     * A route volume of 0 is raised to 0.05 so the prompt stays faintly audible; a ratio of 0.2
     * plays at 0.2 on both channels. Priority 1, no loop and normal rate are used.
     */
    internal fun playSound(soundId: Int) {
        // Resource lookup for the sound id; fails if the sound was never loaded
        loadedSoundIds.filterValues { it == soundId }.keys.first()
        val routeVolume = audioRouter.getVoiceVolumeRatio()
        val finalVolume = if (routeVolume == 0f) 0.05f else routeVolume
        soundPool?.play(soundId, finalVolume, finalVolume, 1, 0, 1.0f)
    }

    /**
     * Reads the text of the string resource soundOffHandle and splits it on "_". The first part is
     * parsed by ScreenUtils.parseTimeout, and the optional second part is a tag: "ss", "vc" or
     * "all". A return of -1 tells callers to play the sound; any other value is returned to them
     * instead of playing.
     */
    private fun calculateDuration(soundOffHandle: Int): Int {
        val session = VSession.getInstance()
        val soundFileName =
            appContext.getString(soundOffHandle)

        val parts = soundFileName.split("_").dropLastWhile { it.isEmpty() }
        val soundOffType = if (parts.size > 1) parts[1] else null
        val duration = ScreenUtils.parseTimeout(parts[0])

        // A tag for the other call type cancels the duration. For example, "3000_vc" outside a
        // video call gives -1, as does "3000_ss" in a video call.
        val actualDuration =
            if (soundOffType != null && ((session.isVideoCall && (soundOffType == "ss")) || (!session.isVideoCall && (soundOffType == "vc")))) -1
            else duration

        // With sound on, a positive duration is returned only when the tag is absent or matches
        // the call type. For example, "3000_vc" in a video call returns whatever parseTimeout
        // yields for "3000". "all" with a positive duration falls through to -1.
        if (session.isSoundOn) {
            //If sound on then
            if (actualDuration > 0) {
                //If sound on and also duration defined then
                if (soundOffType == null ||
                    (session.isVideoCall && soundOffType == "vc") ||
                    !session.isVideoCall && soundOffType == "ss"
                ) {
                    Log.d(logTag, "Calculated Duration : $actualDuration")
                    return actualDuration
                }
            } else if (actualDuration == 0 && soundFileName.length > 1) {
                Log.d(logTag, "Calculated Duration : 100")
                return 100 // Default duration
            }
        } else {
            // Sound off
            var minDuration = -1
            // With sound off, a positive duration wins only when the tag is absent or matches the
            // call type; otherwise the result is -1.
            if (actualDuration > 0) {
                if (soundOffType == null ||
                    (session.isVideoCall && soundOffType == "vc") ||
                    !session.isVideoCall && soundOffType == "ss"
                ) {
                    minDuration = actualDuration
                }
                Log.d(logTag, "Calculated Duration : $minDuration")
                return minDuration
            }
            // If the duration is not positive, the session's soundOffDuration is used when there
            // is no tag or when the tag is mismatched, such as "ss" in a video call. "all" or a
            // matching tag keeps -1. soundOffDuration must be non-null whenever this branch is
            // reached.
            if (soundOffType == null || !(soundOffType == "all" ||
                        ((session.isVideoCall && soundOffType == "vc") ||
                                (!session.isVideoCall && soundOffType == "ss")))
            ) {
                minDuration = session.soundOffDuration!!.toInt()
            }

            if (soundOffType == null ||
                (session.isVideoCall && soundOffType == "ss") ||
                !session.isVideoCall && soundOffType == "vc"
            ) {
                Log.d(logTag, "Calculated Duration : $minDuration")
                return minDuration
            }
            return minDuration
        }

        // Reached only with sound on when no case above returned, so the caller plays the sound.
        return -1
    }

    /**
     * Forgets which sounds were loaded, so each is loaded again on its next use.
     */
    internal fun cleanup() {
        // loadedSoundIds and readySoundIds are kept, so a reload overwrites the map entry with the
        // new sample id.
        loadedSounds.clear()
    }

    // Returns the sound's duration in milliseconds, or 0 if it cannot be read
    private fun getSoundDuration(rawFileHandle: Int): Long {
        // Blocks the calling thread for up to three 100 ms polls while the player reports 0. The
        // player is released in finally, even after an error.
        var duration: Long = 0
        var mp: MediaPlayer? = null
        try {
            mp = MediaPlayer.create(context, rawFileHandle)
            var attempts = 0
            while (duration == 0L && attempts < 3) {
                duration = (mp?.duration ?: 0).toLong()
                if (duration == 0L) {
                    Thread.sleep(100)
                    attempts++
                    Log.d(logTag, "Attempt $attempts to get duration")
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "Error getting sound duration", e)
        } finally {
            try {
                mp?.release()
            } catch (e: Exception) {
                Log.e(logTag, "Error releasing MediaPlayer", e)
            }
        }
        return duration
    }

    fun release() {
        Log.d(logTag, "Releasing sound pool")
        // Stops any background loading still running. The routing reset below then runs on a
        // separate coroutine, so release returns without waiting for it.
        scope.cancel()
        CoroutineScope(Dispatchers.Default).launch {
            audioRouter.setAudioDevice(AudioDeviceType.SPEAKER)
            // On S and later, after the speaker is selected, BluetoothAudioRouter is released and
            // the earpiece becomes the communication device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BluetoothAudioRouter.instance.release()
                audioRouter.setCommunicationDeviceByType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            }
        }
    }

    fun setVideoCallAudioMode() {
        Log.i(logTag, "Setting audio mode for video call")
        // Acts only on S and later, and only when no Bluetooth headset is connected; the earpiece
        // is then chosen off the caller's thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothAudioRouter = synchronized(BluetoothAudioRouter) { BluetoothAudioRouter.instance }
            if (!bluetoothAudioRouter.isBluetoothHeadsetConnected()) {
                CoroutineScope(Dispatchers.Default).launch {
                    audioRouter.setCommunicationDeviceByType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
                }
            }
        }
    }

    fun setVolume(streamId: Int, volume: Float) {
        // Takes a stream id as returned by SoundPool.play, not a sample id from loadedSoundIds.
        soundPool?.setVolume(streamId, volume, volume)
    }

    fun startDoubleSpeak(
        firstRawFileHandle: Int?,
        secondRawFileHandle: Int?,
        soundOffHandle: Int,
    ): Int {
        Log.d(logTag, "startDoubleSpeak $firstRawFileHandle $secondRawFileHandle")
        // A null handle, or one with no loaded sample, returns -1 without playing either sound.
        val soundId1 = firstRawFileHandle?.let { loadedSoundIds[it] } ?: return -1
        val soundId2 = secondRawFileHandle?.let { loadedSoundIds[it] } ?: return -1
        val duration = calculateDuration(soundOffHandle)
        // A session-derived duration is returned instead of playing anything.
        if (duration != -1) return duration

        playSound(soundId1)

        // Get sound duration and play second sound after delay
        val soundDuration: Long? =
            if (firstRawFileHandle != null) getSoundDuration(firstRawFileHandle) else null

        if (soundDuration != null) {
            CoroutineScope(Dispatchers.Default).launch {
                delay(soundDuration)
                playSound(soundId2)
            }
        }
        return -1
    }

    /**
     * May block the caller up to 10 × 50 ms waiting for the resource to be marked. Returns -1
     * after playing (or, for a sound still loading, once it is set to play when loaded) or when
     * nothing can play, otherwise the value from calculateDuration.
     */
    fun startSpeak(rawFileHandle: Int?, soundOffHandle: Int?): Int {
        Log.d(logTag, "startSpeak $rawFileHandle")

        // If sound not loaded, load it now and play
        if (rawFileHandle != null && !loadedSounds.contains(rawFileHandle)) {
            Log.i(logTag, "Sound not loaded, waiting for load")
            loadSound(rawFileHandle)
            // Wait for the resource to be marked
            var attempts = 0
            while (!loadedSounds.contains(rawFileHandle) && attempts < 10) {
                Thread.sleep(50)
                attempts++
            }
        }

        // A null handle or a resource with no sample returns -1 without playing.
        val soundId = rawFileHandle?.let { loadedSoundIds[it] } ?: return -1
        if (soundOffHandle != null) {
            val duration = calculateDuration(soundOffHandle)
            if (duration != -1) return duration
        }
        // Shares its lock with the load-complete listener, so a sample that becomes ready during
        // this check still gets played.
        synchronized(readySoundIds) {
            // A sound still loading plays when its load completes; a newer prompt replaces it.
            pendingSoundId = if (soundId in readySoundIds) 0 else soundId
            if (pendingSoundId == soundId) return -1
        }
        playSound(soundId)
        return -1
    }

    fun startSpeakWithDelay(rawFileHandle: Int, soundOffHandle: Int, delayTime: Int) {
        // Runs startSpeak on the Default dispatcher after the delay, so its blocking waits stay
        // off the caller's thread; its return value is discarded.
        CoroutineScope(Dispatchers.Default).launch {
            delay(delayTime.toLong())
            startSpeak(rawFileHandle, soundOffHandle)
        }
    }

    companion object {
        @Volatile
        var instance: SpeechManager? = null
            internal set

        fun getInstance(context: Context): SpeechManager =
            instance ?: synchronized(this) {
                instance ?: SpeechManager(context.applicationContext).also { instance = it }
            }
    }

    init {
        // Runs after all property initializers above, so soundPool's maps and audioRouter already
        // exist when loading and routing start.
        initSoundPool()
        val bluetoothAudioRouter = synchronized(BluetoothAudioRouter) { BluetoothAudioRouter.instance }
        bluetoothAudioRouter.init(appContext)
        // Bluetooth is chosen if either Bluetooth check reports a connection. Otherwise the route
        // is whatever device headsetMonitor reports, and a null monitor or result falls to the
        // speaker below.
        val devicetype =
            if (!bluetoothAudioRouter.isBluetoothHeadsetConnected() && !bluetoothAudioRouter.bluetoothConnected) bluetoothAudioRouter.headsetMonitor?.getCurrentDevice()
            else AudioDeviceType.BLUETOOTH
        when (devicetype) {
            AudioDeviceType.BLUETOOTH -> {
                audioRouter.setAudioDevice(AudioDeviceType.BLUETOOTH)
            }
            AudioDeviceType.WIRED_HEADSET -> {
                audioRouter.setAudioDevice(AudioDeviceType.WIRED_HEADSET)
            }
            else -> {
                // EARPIECE, SPEAKER, null and any other value all route to the speaker.
                audioRouter.setAudioDevice(AudioDeviceType.SPEAKER)
            }
        }
    }
}
