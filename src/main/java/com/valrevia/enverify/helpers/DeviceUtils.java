package com.valrevia.enverify.helpers;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;

/**
 * Device facts reported to the back office: NFC hardware and its switch, and the model name.
 */
public class DeviceUtils {

    public static boolean deviceHasNFC(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static boolean isNFCEnable(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) return model;
        return manufacturer + " " + model;
    }
}
