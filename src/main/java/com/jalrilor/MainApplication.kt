/*
 * Sets up the React Native host for the app: the JS entry "index", with the core, HMS availability
 * and app packages, and developer support off.
 */
package com.jalrilor

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.jalrilor.hms.HMSAvailabilityPackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> =
      listOf(MainReactPackage(), HMSAvailabilityPackage(), AppPackage())

    override fun getJSMainModuleName(): String = "index"

    // With developer support off, the JS comes from the bundle packaged in the app, not from a dev
    // server.
    override fun getUseDeveloperSupport(): Boolean = false
  }
}
