/*
 * Checks the module's answer against the codes it publishes to JS. With no package installed it
 * must return the NO_HMS_CORE_APK code, and once Robolectric's package manager has the package
 * installed, the same call must return the HMS_CORE_APK_AVAILABLE code.
 */
package com.jalrilor.hms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.jalrilor.JsRuntime;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HMSAvailabilityModuleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void answersWhetherHmsCoreIsInstalledWithThePublishedCodes() {
        JsRuntime js = new JsRuntime();
        Map<String, Object> codes = (Map<String, Object>) js.constants("HMSAvailabilityModule").get("Codes");

        // Robolectric's package manager starts without this package, so the first answer must be
        // the missing-package code.
        assertEquals(codes.get("NO_HMS_CORE_APK"), js.call("HMSAvailabilityModule", "isHuaweiMobileServicesAvailable"));

        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hmsCore);
        assertEquals(codes.get("HMS_CORE_APK_AVAILABLE"), js.call("HMSAvailabilityModule", "isHuaweiMobileServicesAvailable"));
    }
}
