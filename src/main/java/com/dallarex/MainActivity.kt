/*
 * Hosts the React Native root component "dallarex" in an Android activity.
 */
package com.dallarex

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {
  /**
   * Must match the component name registered on the JavaScript side.
   */
  override fun getMainComponentName(): String = "dallarex"
  /**
   * Fabric rendering is turned on only when the new-architecture entry point reports it enabled.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled)
}
