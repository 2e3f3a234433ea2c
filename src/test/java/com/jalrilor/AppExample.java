package com.jalrilor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): React Native's part played on the JVM. It builds MainActivity (not created:
 * React Native's onCreate loads native code), takes the modules from the app's own packages, and calls them
 * as the app's JS would, printing what JS receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        JsRuntime js = new JsRuntime().printing();
        js.resume(mainActivity);

        System.out.println("JS: HMSAvailabilityModule.Codes = " + js.constants("HMSAvailabilityModule").get("Codes"));
        System.out.println("JS: HMSAvailabilityModule.isHuaweiMobileServicesAvailable() = "
                + js.call("HMSAvailabilityModule", "isHuaweiMobileServicesAvailable"));

        js.call("NFCModule", "isNFCSupported");
        js.call("NFCModule", "isNFCEnabled");
        js.call("NFCModule", "addListener", "NFCStateChanged");
        js.call("NFCModule", "removeListeners", 1);
    }
}
