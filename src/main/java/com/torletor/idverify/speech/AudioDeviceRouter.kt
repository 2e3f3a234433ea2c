/*
 * Routes call audio between the speaker, earpiece, wired headset and Bluetooth, and reports both
 * the active route and the voice volume as a fraction. On Android 12 (S) and later it picks a
 * communication device by type from the AudioManager's available list. Older versions instead use
 * the speakerphone, Bluetooth SCO and wired-headset flags. setAudioDevice is the entry point:
 * speaker and earpiece go through setSpeakerphone, which on S and later calls
 * setCommunicationDeviceByType. All routing state lives in the system AudioManager; the class
 * keeps none of its own.
 */
package com.torletor.idverify.speech

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

class AudioDeviceRouter(private val context: Context) {
    private val TAG = "b"
    /**
     * Fetched once at construction from the given context; every method below reads and changes
     * this shared system service.
     */
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * On S and later, "off" selects the built-in earpiece as the communication device rather than
     * clearing a flag. If no earpiece or speaker is in the available list, the route stays as it
     * was.
     */
    fun setSpeakerphone(on: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            Log.d(TAG, "Setting speakerphone on: $on in mode: ${audioManager.mode}")
            setCommunicationDeviceByType(if (on) AudioDeviceInfo.TYPE_BUILTIN_SPEAKER else AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
        } else {
            Log.d(TAG, "Setting speakerphone on: $on")
            audioManager.isSpeakerphoneOn = on
        }
    }

    /**
     * Reads the current level and the maximum of one stream, then divides them. On R and later the
     * stream depends on the audio mode: in-call or in-communication uses the voice-call stream,
     * anything else uses music. Before R, an active Bluetooth SCO or A2DP link selects the
     * voice-call stream instead.
     */
    fun getVoiceVolumeRatio(): Float {
        val currentVolume: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val mode = audioManager.getMode()
                if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                    // Calling mode → control call volume
                    audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                } else {
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
            } else {
                if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                    // Bluetooth → control call volume
                    audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                } else {
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
            }


        // Chosen by the same rule as currentVolume, so the ratio compares a stream with its own
        // maximum.
        val maxVolume: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val mode = audioManager.getMode()
            if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                // Calling mode → control call volume
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
            } else {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            }
        } else {
            if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                // Bluetooth → control call volume
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
            } else {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            }
        }

        Log.d(TAG, "Current voice volume: $currentVolume / $maxVolume mode ${audioManager.mode}")
        // For example, a voice-call level of 5 out of 7 gives about 0.714. A maximum of 0 yields
        // 0f instead of dividing by zero.
        return if (maxVolume > 0) currentVolume.toFloat() / maxVolume else 0f
    }

    /**
     * Logs each available device until the first one whose type matches, then makes that device
     * the communication device and stops. With no match nothing is set and no error is raised.
     * availableCommunicationDevices exists only from API 31, so every caller here checks for S
     * first.
     */
    fun setCommunicationDeviceByType(type: Int) {
        val devices = audioManager.availableCommunicationDevices
        for (device in devices) {
            Log.d(
                TAG,
                "Available communication device: ${device.type} - ${device.productName} - ${device.address} - ${device.id} "
            )
            if (device.type == type) {
                val result = audioManager.setCommunicationDevice(device)
                Log.d(TAG, "Setting communication device result: $result for type: $type")
                break
            }
        }
    }

    fun setAudioDevice(deviceType: AudioDeviceType) {
        Log.i(TAG, "Setting audio device: $deviceType")
        when (deviceType) {
            AudioDeviceType.SPEAKER -> setSpeakerphone(true)


            AudioDeviceType.EARPIECE -> setSpeakerphone(false)

            // On S and later this only starts SCO and sets its flag, leaving the audio mode and
            // communication device alone. Older versions first switch to communication mode, then
            // enable SCO and turn the speakerphone off.
            AudioDeviceType.BLUETOOTH -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //Route to device Bluetooth
                    audioManager.startBluetoothSco()
                    audioManager.isBluetoothScoOn = true
                } else {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isBluetoothScoOn = true
                    audioManager.startBluetoothSco()
                    audioManager.isSpeakerphoneOn = false
                }
            }

            AudioDeviceType.WIRED_HEADSET -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setCommunicationDeviceByType(AudioDeviceInfo.TYPE_WIRED_HEADSET)
                } else {
                    // Before S no headset is selected explicitly; turning the speakerphone off
                    // leaves the system to choose the headset or the earpiece.
                    setSpeakerphone(false)
                }
            }
        }
    }

    fun getCurrentDevice(): AudioDeviceType {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A missing communication device or an unlisted type counts as SPEAKER. Before S only
            // WIRED_HEADSET or SPEAKER can be returned, never BLUETOOTH or EARPIECE.
            when (audioManager.communicationDevice?.type) {
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> AudioDeviceType.BLUETOOTH
                AudioDeviceInfo.TYPE_WIRED_HEADSET -> AudioDeviceType.WIRED_HEADSET
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioDeviceType.EARPIECE
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioDeviceType.SPEAKER
                else -> AudioDeviceType.SPEAKER
            }
        } else if (audioManager.isWiredHeadsetOn) AudioDeviceType.WIRED_HEADSET else AudioDeviceType.SPEAKER
    }
}
