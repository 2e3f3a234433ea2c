/*
 * Registers the app's KYC and NFC native modules with React Native, and no view managers;
 * MainApplication lists this package among its packages.
 */
package com.jalrilor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.jalrilor.kyc.KYCModule
import com.jalrilor.nfc.NFCModule

/**
 * The app's own native modules.
 */
class AppPackage : ReactPackage {

  /**
   * Each call builds new module instances bound to the given context.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(KYCModule(reactContext), NFCModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
