/*
 * Switches the active communication device for one requested AudioRoute on Android 12 and later.
 * It uses the AudioManager and log tag of the given BluetoothAudioRouter. Bluetooth is resolved
 * through owner.waitForBluetoothDevice, while wired headset, speaker and earpiece are looked up by
 * device type among the available communication devices. Exceptions are logged rather than thrown.
 */
package com.torletor.idverify.speech

import android.media.AudioDeviceInfo
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi

/**
 * setCommunicationDevice and availableCommunicationDevices exist only from API 31, which is why
 * the whole function is restricted to S.
 */
@RequiresApi(Build.VERSION_CODES.S)
internal suspend fun routeSwitchCoroutine(
    route: AudioRoute,
    owner: BluetoothAudioRouter,
) {
            try {
                if (route == AudioRoute.BLUETOOTH) {
                    // Bluetooth needs special handling
                    val bluetoothDevice = owner.waitForBluetoothDevice()

                    // Without a device only an error is logged, and the current route is left
                    // unchanged.
                    if (bluetoothDevice != null) {
                        val result =
                            owner.audioManager.setCommunicationDevice(bluetoothDevice)

                        Log.i(
                            owner.tag,
                            "Set Bluetooth device result: $result",
                        )
                    } else {
                        Log.e(
                            owner.tag,
                            "Failed to find Bluetooth device",
                        )
                    }
                } else {
                    // Handle wired/speaker/earpiece switching
                    val targetDeviceType =
                        when (route) {
                            // Any route not listed here returns from the function with nothing
                            // changed.
                            AudioRoute.WIRED_HEADSET ->
                                AudioDeviceInfo.TYPE_WIRED_HEADSET

                            AudioRoute.SPEAKER ->
                                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER

                            AudioRoute.EARPIECE ->
                                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE

                            else ->
                                return
                        }

                    val devices =
                        owner.audioManager.availableCommunicationDevices

                    val targetDevice =
                        devices.find { it.type == targetDeviceType }

                    // With no device of the wanted type the route stays as it was. Unlike the
                    // Bluetooth branch, the result of setCommunicationDevice is not logged.
                    if (targetDevice != null) {
                        owner.audioManager.setCommunicationDevice(targetDevice)
                    }
                }
            } catch (e: Exception) {
                Log.e(owner.tag, "Error in switchToRouteModern", e)
            }
        }
