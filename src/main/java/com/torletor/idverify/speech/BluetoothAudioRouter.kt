/*
 * Routes call audio on a video call between a Bluetooth headset, a wired headset and the speaker,
 * in response to Bluetooth connection and headset-plug broadcasts. The shared instance must go
 * through init first: it registers the receiver once and sets up audioManager, which every other
 * path reads. Broadcasts go through onReceive to switchAudioRoute, which chooses the
 * communication-device API on Android S and later and the speakerphone/SCO calls before that. On S
 * and later, a Bluetooth route polls for the device in a coroutine, and each newer route cancels
 * the pending one.
 */
package com.torletor.idverify.speech

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat

import com.torletor.idverify.models.VSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives broadcasts only after init has registered it, and acts on them only while the session
 * is a started video call.
 */
class BluetoothAudioRouter : BroadcastReceiver() {
    /**
     * Set from connection-state broadcasts; this class reads it only for logging.
     */
    internal var bluetoothConnected = false

    /**
     * Application context; staying non-null after the first init is what keeps the receiver from
     * being registered twice.
     */
    private var context: Context? = null
    internal lateinit var audioManager: AudioManager
    internal val tag: String = BluetoothAudioRouter::class.java.simpleName
    internal var headsetMonitor: AudioDeviceRouter? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    // The route being applied; a newer route cancels it, so a slow Bluetooth search cannot win.
    private var routeJob: Job? = null

    override fun onReceive(context: Context, intent: Intent) {

        if (!VSession.getInstance().isVideoCall() || !VSession.getInstance().isCallStarted()) {
            return
        }

        Log.d(tag, "Bluetooth broadcast received, action: ${intent.action} bluetoothConnected: $bluetoothConnected")

        when (intent.action) {
            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                // Any state other than connected, including connecting or a missing extra (-1),
                // falls to the else branch and picks wired headset or speaker.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
                val connected = state == BluetoothAdapter.STATE_CONNECTED
                val disconnected = state == BluetoothAdapter.STATE_DISCONNECTED

                // Log the state change
                Log.i(tag, "Bluetooth connection state changed, connected: $connected disconnected: $disconnected")

                if (connected) {
                    bluetoothConnected = true
                }

                if (disconnected) {
                    bluetoothConnected = false
                }

                if (connected) {
                    switchAudioRoute(AudioRoute.BLUETOOTH)
                }else{
                    var isWiredHeadsetConnected = false

                    // Before S the deprecated isWiredHeadsetOn flag stands in for scanning the
                    // communication device list.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        val devices = audioManager.availableCommunicationDevices
                         for (device in devices) {
                            if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                                isWiredHeadsetConnected = true
                                break
                             }
                        }
                    }
                    else{
                        isWiredHeadsetConnected = audioManager.isWiredHeadsetOn
                    }
                    if(isWiredHeadsetConnected){
                        switchAudioRoute(AudioRoute.WIRED_HEADSET)
                    }
                    else{
                        switchAudioRoute(AudioRoute.SPEAKER)
                    }
                }
            }
            Intent.ACTION_HEADSET_PLUG -> {
                Log.d(tag, "Headset plug broadcast received")
                // State 1 means plugged in; any other value, including a missing extra (-1), is
                // handled as unplugged.
                val state = intent.getIntExtra("state", -1)
                when (state) {
                    1 -> {
                        // Wired headset connected
                        if (!isBluetoothHeadsetConnected()) {
                            switchAudioRoute(AudioRoute.WIRED_HEADSET)
                        }
                    }
                    else -> {
                        // Wired headset disconnected or state unknown
                        if (isBluetoothHeadsetConnected()) {
                            switchAudioRoute(AudioRoute.BLUETOOTH)
                        } else {
                            switchAudioRoute(AudioRoute.SPEAKER)
                        }
                    }
                }
            }
        }
    }

    /**
     * The same listener instance must be passed to both requestAudioFocus and abandonAudioFocus so
     * that the abandon call matches the request.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        onAudioFocusChanged(it)
    }

    /**
     * Only logs focus gain; a loss or duck changes nothing.
     */
    fun onAudioFocusChanged(focusChange: Int) {
        if(focusChange == AudioManager.AUDIOFOCUS_GAIN){
            Log.i("AUDIOFOCUS","AUDIOFOCUS_GAIN")
        }
    }

    fun init(context: Context) {
        // Later calls skip registration but still rebuild headsetMonitor and audioManager from the
        // stored application context.
        if (this.context == null) {
            this.context = context.applicationContext
            val filter = IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED).apply { addAction(Intent.ACTION_HEADSET_PLUG) }
            ContextCompat.registerReceiver(this.context!!, this, filter, ContextCompat.RECEIVER_EXPORTED)
        }
        val appCtx = this.context!!
        headsetMonitor = AudioDeviceRouter(appCtx)
        audioManager = appCtx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        Log.i(tag, "Bluetooth permission granted and setting up bluetooth")
        val bluetoothManager = appCtx.getSystemService(BluetoothManager::class.java)
        // Stays null when the device has no Bluetooth; hasBluetoothConnection then counts the
        // profile check as false.
        bluetoothAdapter = bluetoothManager?.adapter
    }

    /**
     * Used before Android S. The Bluetooth branch clears speaker and SCO state first, then blocks
     * the calling thread for 100 ms before requesting focus and starting SCO again; the other
     * routes give that focus up.
     */
    fun setLegacyRoute(route: AudioRoute) {
        Log.i(tag, "Switching to legacy audio route: $route")
        when (route) {
            AudioRoute.BLUETOOTH -> {
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                Thread.sleep(100)
                val audiofocusResult = audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN)
                Log.d(tag, "Audio focus request result: $audiofocusResult")
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager.startBluetoothSco()
            }
            AudioRoute.WIRED_HEADSET -> {
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = false
                audioManager.abandonAudioFocus(focusListener)
            }
            AudioRoute.SPEAKER -> {
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = true
                audioManager.abandonAudioFocus(focusListener)
            }
            else -> {
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
                audioManager.isSpeakerphoneOn = false
                audioManager.abandonAudioFocus(focusListener)
            }
        }
    }
    /**
     * Android S and later. The previous job is cancelled before the launch, so a Bluetooth search
     * of up to about 5 s cannot override a route requested after it.
     */
    fun setModernRoute(route: AudioRoute) {
        Log.d(tag, "Switching to modern audio route: $route")
        routeJob?.cancel()
        routeJob = CoroutineScope(Dispatchers.Main).launch {
            val device = when (route) {
                AudioRoute.BLUETOOTH -> waitForBluetoothDevice()
                AudioRoute.WIRED_HEADSET -> audioManager.availableCommunicationDevices.firstOrNull {
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                }
                AudioRoute.SPEAKER -> audioManager.availableCommunicationDevices.firstOrNull {
                    it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                }
                else -> null
            }
            // With no matching device, for example no wired headset in the list, the selection is
            // cleared and the system falls back to its default device.
            if (device != null) {
                audioManager.setCommunicationDevice(device)
            } else {
                audioManager.clearCommunicationDevice()
            }
        }
    }
    /**
     * Returns the first SCO or A2DP device, or null after 10 checks spaced 500 ms apart. A device
     * that appears on the third check is returned after 1000 ms of waiting. Runs on
     * Dispatchers.Default, and a cancelled routeJob ends it at the next delay.
     */
    internal suspend fun waitForBluetoothDevice(): AudioDeviceInfo? {
        val maxAttempts = 10
        val delayMs = 500L

        return withContext(Dispatchers.Default) {
            repeat(maxAttempts) { attempt ->
                Log.d(tag, "Checking for Bluetooth device attempt ${attempt + 1}/$maxAttempts")
                val devices = audioManager.getAvailableCommunicationDevices()

                // Debug log available devices until a Bluetooth one is found
                for (device in devices) {
                    Log.d(tag, "Available device: ${describeDeviceType(device.type)}")
                    if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                            device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        Log.i(tag, "Found Bluetooth device: ${device.productName}")
                        // Leaves both the loop and repeat at once, so no further attempts run.
                        return@withContext device
                    }
                }
                delay(delayMs)
            }
            Log.w(tag, "No Bluetooth device found after $maxAttempts attempts")
            null
        }
    }
    /**
     * Undoes the Bluetooth routing: SCO stops and the chosen communication device is cleared (API
     * 31 and up).
     */
    fun release() {
        audioManager.stopBluetoothSco()
        audioManager.clearCommunicationDevice()
    }

    /**
     * Exceptions are caught only while the route is being started; on S and later the device
     * search and selection run later inside the coroutine.
     */
    fun switchAudioRoute(route: AudioRoute) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                setModernRoute(route)
            } else {
                setLegacyRoute(route)
            }
            Log.d(tag, "Switched to audio route: $route")
        } catch (e: Exception) {
            Log.e(tag, "Error switching audio route", e)
        }
    }
    /**
     * The first entry is fixed at false, so the result is true only when SCO is available off call
     * and the headset profile is connected. Any exception yields false.
     */
    fun hasBluetoothConnection(): Boolean {
        return try {
            // Method 2: Check SCO availability
            val scoAvailable = audioManager.isBluetoothScoAvailableOffCall
            // Method 3: Check Bluetooth headset profile state
            val profileState = bluetoothAdapter?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
            Log.d(tag, """
                Bluetooth connection check:
                Method1 (ConnectedDevices): false
                Method2 (SCO Available): $scoAvailable
                Method3 (Profile State): $profileState
            """.trimIndent())
            val methods = listOf(false, scoAvailable, profileState)
            methods.count { it } >= 2 // At least two methods must agree
        } catch (e: Exception) {
            Log.e(tag, "Error checking Bluetooth connection", e)
            false
        }
    }
    /**
     * On S and later, a missing BLUETOOTH_CONNECT permission gives false, and so does a null
     * context before init, because the null check result never equals PERMISSION_GRANTED.
     */
    fun isBluetoothHeadsetConnected(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context?.checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.d(tag, "Bluetooth permission not granted")
                return false
            }
        }
        // Unlike waitForBluetoothDevice, this checks the device list once, without waiting.
        val isConnected =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val devices = audioManager.availableCommunicationDevices
            var hasBluetoothDevice = false
            for (device in devices) {
                Log.i(tag, "Available device: "+device.type)
                if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    hasBluetoothDevice = true
                    break
                }
            }
            hasBluetoothDevice
        } else {
            @Suppress("DEPRECATION")
            hasBluetoothConnection()
        }
        Log.i(tag, "Bluetooth headset connected: $isConnected")
        return isConnected
    }
    /**
     * Used only for logging; unlisted types keep their number, as in UNKNOWN_TYPE_ followed by the
     * value.
     */
    private fun describeDeviceType(type: Int): String = when (type) {
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "BLUETOOTH_SCO"
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "BLUETOOTH_A2DP"
        AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WIRED_HEADSET"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "BUILTIN_SPEAKER"
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "BUILTIN_EARPIECE"
        AudioDeviceInfo.TYPE_USB_HEADSET -> "USB_HEADSET"
        AudioDeviceInfo.TYPE_USB_DEVICE -> "USB_DEVICE"
        AudioDeviceInfo.TYPE_BUILTIN_MIC -> "BUILTIN_MIC"
        else -> "UNKNOWN_TYPE_$type"
    }

    companion object {
        /**
         * A single shared router; init must be called on it before any broadcast or route call,
         * because audioManager is lateinit.
         */
        @JvmField
        val instance = BluetoothAudioRouter()
    }
}
