/*
 * Checks that the Application's start loads React Native before any activity is launched: the
 * merged so mapping is set on SoLoader, and Fabric and bridgeless are enabled. It also checks that
 * the application builds one React host from PackageList's packages, and that the launched
 * activity's delegate shares that host.
 */
package com.dallarex

import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  /**
   * A getter, so each use reads the Application that Robolectric created for the current test.
   */
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication

  /** React Native's state outlives a test; only the next Application's start may set it again. */
  @After
  fun forgetReactNative() = ReactNativeFeatureFlags.dangerouslyReset()

  @Test
  fun `the app start loads React Native before any activity exists`() {
    // A merged mapping set on SoLoader's externalSoMapping field shows that SoLoader.init ran
    // during the app start.
    assertSame(OpenSourceMergedSoMapping,
        ReflectionHelpers.getStaticField<Any>(SoLoader::class.java, "externalSoMapping"))
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    assertTrue(DefaultNewArchitectureEntryPoint.bridgelessEnabled)
    assertTrue(ReactNativeFeatureFlags.enableBridgelessArchitecture())
  }

  @Test
  @OptIn(UnstableReactNativeAPI::class)
  fun `the React host is made once, from PackageList's packages`() {
    val host = app.reactHost
    // A second read must give back the same instance, so the host is built once rather than on
    // each access.
    assertSame(host, app.reactHost)
    val packages = ReflectionHelpers.getField<ReactHostDelegate>(host, "reactHostDelegate").reactPackages
    // PackageList returns only MainReactPackage, so the host's delegate must hold exactly that one
    // package.
    assertEquals(listOf(MainReactPackage::class.java), packages.map { it.javaClass })
    assertSame(host, launch().activity.reactDelegate!!.reactHost)
  }
}
