/*
 * Exposes Huawei Mobile Services availability to React Native JavaScript. The exported constants
 * map result names to integer codes under "Codes". A synchronous method returns the status integer
 * from HuaweiApiAvailability for the app context, which JavaScript can compare against those
 * codes.
 */
package com.jalrilor.hms;

import android.util.ArrayMap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.util.Map;

public class HMSAvailabilityModule extends ReactContextBaseJavaModule {
    /**
     * Kept from construction so each availability check runs against the application context the
     * module was created with.
     */
    private final ReactApplicationContext reactContext;

    HMSAvailabilityModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new ArrayMap<>();
        final Map<String, Object> hmsCodes = new ArrayMap<>();
        // HMS Core availability result codes
        hmsCodes.put("HMS_CORE_APK_AVAILABLE", 0);
        hmsCodes.put("NO_HMS_CORE_APK", 1);
        hmsCodes.put("HMS_CORE_APK_OUT_OF_DATE", 2);
        hmsCodes.put("HMS_CORE_APK_UNAVAILABLE", 3);
        hmsCodes.put("APK_IS_NOT_OFFICIAL_VERSION", 9);
        hmsCodes.put("HMS_CORE_APK_TOO_OLD", 21);

        // JavaScript reads these as a nested object, so a check is written as
        // Codes.HMS_CORE_APK_AVAILABLE, which is 0.
        constants.put("Codes", hmsCodes);
        return constants;
    }

    /**
     * Blocking synchronous, so JavaScript gets the int directly instead of a promise, and the call
     * holds the JavaScript thread until the check returns.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int isHuaweiMobileServicesAvailable() {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string.
        return "HMSAvailabilityModule";
    }
}
