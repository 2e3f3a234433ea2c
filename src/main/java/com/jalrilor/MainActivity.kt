/*
 * Shows the JS component registered as "jalrilor" in this activity.
 */
package com.jalrilor

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "jalrilor"
}
