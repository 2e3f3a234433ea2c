/*
 * Exposes NFC availability checks and adapter state-change events to React Native JavaScript. The
 * support and enabled queries look up the default adapter on each call and resolve a promise.
 * Subscriptions to the state event are counted up by addListener and down by removeListeners, and
 * all of them share one broadcast receiver that emits the adapter state integer. That receiver is
 * dropped when the count falls to zero or below, or when the host is destroyed.
 */
package com.jalrilor.nfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.provider.Settings

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class NFCModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    LifecycleEventListener {

    /**
     * Null whenever no receiver is registered, so register and unregister use it as their flag.
     */
    private var nfcStateReceiver: BroadcastReceiver? = null
    /**
     * Only subscriptions to the state event raise this, but removeListeners lowers it by whatever
     * count it is given.
     */
    private var listenerCount: Int = 0

    init {
        // Registering here lets onHostDestroy release the receiver along with the host.
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String = "NFCModule"

    @ReactMethod
    fun isNFCSupported(promise: Promise) {
        val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(reactApplicationContext)
        promise.resolve(nfcAdapter != null)
    }

    @ReactMethod
    fun isNFCEnabled(promise: Promise) {
        val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(reactApplicationContext)
        // A missing adapter resolves false rather than rejecting.
        promise.resolve(nfcAdapter?.isEnabled == true)
    }

    @ReactMethod
    fun openNFCSettings() {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        // If there is no current activity, the settings screen is not opened.
        currentActivity?.startActivity(intent)
    }

    @ReactMethod
    fun addListener(eventName: String) {
        if (eventName == NFC_STATE_CHANGED_EVENT) {
            registerNfcReceiver()
            listenerCount++
        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        listenerCount -= count
        // For example, two adds followed by removeListeners(2) leave 0, so the receiver is
        // unregistered, while removeListeners(1) leaves 1 and keeps it.
        if (listenerCount <= 0) {
            unregisterNfcReceiver()
        }
    }

    private fun registerNfcReceiver() {
        // A single receiver serves all listeners
        if (nfcStateReceiver != null) {
            return
        }
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        nfcStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                    // Falls back to STATE_OFF when the extra is absent.
                    val state = intent.getIntExtra(
                        NfcAdapter.EXTRA_ADAPTER_STATE,
                        NfcAdapter.STATE_OFF
                    )
                    sendEvent(NFC_STATE_CHANGED_EVENT, state)
                }
            }
        }
        reactContext.registerReceiver(nfcStateReceiver, filter)
    }

    private fun unregisterNfcReceiver() {
        nfcStateReceiver?.let {
            reactContext.unregisterReceiver(it)
            nfcStateReceiver = null
        }
    }

    private fun sendEvent(eventName: String, state: Int) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, state)
    }

    override fun onHostResume() {}
    override fun onHostPause() {}

    override fun onHostDestroy() {
        unregisterNfcReceiver()
    }

    companion object {
        const val NFC_STATE_CHANGED_EVENT = "NFCStateChanged"
    }
}
