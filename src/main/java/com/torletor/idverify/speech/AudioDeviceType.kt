package com.torletor.idverify.speech

/**
 * Where prompts and call audio are played.
 */
enum class AudioDeviceType {
    SPEAKER,
    EARPIECE,
    BLUETOOTH,
    WIRED_HEADSET
}

/**
 * The Bluetooth router's name for the same routes.
 */
typealias AudioRoute = AudioDeviceType
