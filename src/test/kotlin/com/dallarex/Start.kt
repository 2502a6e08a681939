package com.dallarex

import android.view.ViewGroup
import com.facebook.react.ReactActivity
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactSurfaceView
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/**
 * The app's start under Robolectric, as Android would: Robolectric creates the manifest's
 * Application, then this launches the manifest's launcher activity and prints what the screen holds.
 * Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  @OptIn(UnstableReactNativeAPI::class)
  fun start() {
    val screen = launch()
    val view = screen.content
    val surface = screen.surface
    val host = screen.activity.reactDelegate!!.reactHost!!
    println("activity: ${screen.activity.javaClass.name} (${screen.activity.lifecycle.currentState})")
    println("content view: ${view?.javaClass?.name}")
    println("surface: component '${surface?.moduleName}', started ${surface?.isRunning}")
    println("React host: $host, the application's: ${host === screen.app.reactHost}")
    println("packages: ${ReflectionHelpers.getField<ReactHostDelegate>(host, "reactHostDelegate").reactPackages}")
  }
}

class Screen(val app: MainApplication, val controller: org.robolectric.android.controller.ActivityController<ReactActivity>) {
  val activity: ReactActivity get() = controller.get()
  val content: ReactSurfaceView? get() =
      activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ReactSurfaceView
  val surface: ReactSurface? get() = content?.let { ReflectionHelpers.getField<ReactSurface>(it, "surface") }
}

/**
 * Opens the launcher activity and waits for React Native's threads to start its surface; fails
 * where one of them crashed.
 */
@Suppress("UNCHECKED_CAST")
fun launch(): Screen {
  val crashes = mutableListOf<Throwable>()
  Thread.setDefaultUncaughtExceptionHandler { _, crash -> crashes += crash }
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
  // Fabric asks for a frame on every frame: with the Choreographer running the main looper never idles.
  ShadowChoreographer.setPaused(true)
  val controller = Robolectric.buildActivity(
      Class.forName(intent.component!!.className) as Class<ReactActivity>, intent).setup()
  app.reactHost.start().waitForCompletion(10, TimeUnit.SECONDS)
  shadowOf(app.mainLooper).idle()
  crashes.firstOrNull()?.let { throw AssertionError("a React Native thread crashed", it) }
  return Screen(app, controller)
}
