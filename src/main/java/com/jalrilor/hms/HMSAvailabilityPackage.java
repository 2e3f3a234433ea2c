/*
 * Registers the availability module with React Native by creating one new module for each
 * application context passed in, and adds no native views.
 */
package com.jalrilor.hms;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HMSAvailabilityPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new HMSAvailabilityModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty list because the package supplies no custom UI components.
        return Collections.emptyList();
    }
}
