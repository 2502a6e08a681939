/*
 * Checks under Robolectric that launch() opens MainActivity with a started React surface for its
 * main component, served by the application's React host. The second test checks that the
 * component named in app.json is read from the bundle in the app's assets. After each test the
 * feature flags are reset, so the next test's Application start can set them again.
 */
package com.dallarex

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @After
  fun forgetReactNative() = ReactNativeFeatureFlags.dangerouslyReset()

  @Test
  fun `the launcher opens MainActivity showing a started surface for its main component`() {
    val screen = launch()
    val activity = screen.activity as MainActivity
    val surface = screen.surface!!
    assertEquals(ReflectionHelpers.callInstanceMethod<String>(activity, "getMainComponentName"),
        surface.moduleName)
    assertTrue(surface.isRunning)
    assertSame(screen.app.reactHost, activity.reactDelegate!!.reactHost)
  }

  @Test
  fun `the surface shows the component app json registers, from the bundle in the app's assets`() {
    val screen = launch()
    val name = JSONObject(File("app.json").readText()).getString("name")
    assertEquals(name, screen.content!!.jsModuleName)
    val source = screen.app.reactHost.currentReactContext!!.sourceURL!!
    assertEquals("assets://index.android.bundle", source)
    val bundle = screen.app.assets.open(source.removePrefix("assets://")).reader().readText()
    // The bundle must both call registerComponent and hold the app.json name as a quoted string,
    // e.g. "dallarex" for a name of dallarex.
    assertTrue(bundle.contains("registerComponent") && bundle.contains("\"$name\""))
  }
}
