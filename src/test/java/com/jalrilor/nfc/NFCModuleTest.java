/*
 * Checks NFCModule's answers to JS under Robolectric. isNFCSupported and isNFCEnabled follow the
 * shadowed NFC hardware, system feature and adapter state. An addListener for NFCStateChanged
 * registers a receiver that forwards adapter-state broadcasts until removeListeners unregisters
 * it. Each test builds its own JsRuntime and reads the results with js.last.
 */
package com.jalrilor.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.jalrilor.JsRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class NFCModuleTest {

    @Test
    public void answersFromTheAdapter() {
        // Hardware, the FEATURE_NFC feature and an enabled adapter are all set here; the next test
        // sets none of them and gets false for both.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        JsRuntime js = new JsRuntime();
        js.call("NFCModule", "isNFCSupported");
        js.call("NFCModule", "isNFCEnabled");
        assertEquals(true, js.last("NFCModule.isNFCSupported").value);
        assertEquals(true, js.last("NFCModule.isNFCEnabled").value);

        // Only the adapter's enabled flag changes, and isNFCEnabled follows it on the next call.
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
        js.call("NFCModule", "isNFCEnabled");
        assertEquals(false, js.last("NFCModule.isNFCEnabled").value);
    }

    @Test
    public void answersFalseWithoutAnAdapter() {
        JsRuntime js = new JsRuntime();
        js.call("NFCModule", "isNFCSupported");
        js.call("NFCModule", "isNFCEnabled");
        assertEquals(false, js.last("NFCModule.isNFCSupported").value);
        assertEquals(false, js.last("NFCModule.isNFCEnabled").value);
    }

    @Test
    public void stateChangesReachJsWhileListenedTo() {
        JsRuntime js = new JsRuntime();
        js.call("NFCModule", "addListener", "NFCStateChanged");
        // The broadcast state is forwarded as given, here the intermediate STATE_TURNING_ON.
        broadcastState(NfcAdapter.STATE_TURNING_ON);
        assertEquals(NfcAdapter.STATE_TURNING_ON, js.last("NFCStateChanged").value);

        js.call("NFCModule", "removeListeners", 1);
        // removeListeners with a count of 1 drops the one listener, and with it the app's only
        // registered receiver.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        js.received.clear();
        broadcastState(NfcAdapter.STATE_ON);
        assertNull(js.last("NFCStateChanged"));
    }

    private static void broadcastState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, state));
        // The broadcast is delivered on the main looper, so the looper is idled before js.last is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
