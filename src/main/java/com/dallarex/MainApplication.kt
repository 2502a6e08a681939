/*
 * Provides the process-wide React Native host, which is built lazily from the autolinked package
 * list on first access.
 */
package com.dallarex

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost

class MainApplication : Application(), ReactApplication {
  /**
   * Created once, on first read, with the application context.
   */
  override val reactHost: ReactHost by lazy {
    DefaultReactHost.getDefaultReactHost(
        applicationContext,
        PackageList(this).packages
    )
  }
  /**
   * Loads React Native once per process, after the base Application setup.
   */
  override fun onCreate() { super.onCreate(); ReactNativeApplicationEntryPoint.loadReactNative(this) }
}
