// Stand-in (stubs/): React Native's native runtime (Hermes, the Fabric renderer, the TurboModule
// and feature-flag stores, their JNI libraries) is built for Android devices and cannot load on a
// desktop JVM. These Robolectric shadows stand in for its native methods, so that the real
// react-android Java and Kotlin code runs; native methods they leave out return defaults in the
// packages that robolectric.properties instruments. No JavaScript runs and nothing is drawn.
package com.dallarex.shadows;

import android.content.Context;
import android.content.res.AssetManager;
import com.facebook.jni.HybridData;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;
import com.facebook.react.fabric.FabricUIManagerBinding;
import com.facebook.react.fabric.SurfaceHandlerBinding;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.runtime.hermes.HermesInstance;
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl;
import com.facebook.react.turbomodule.core.NativeMethodCallInvokerHolderImpl;
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.nativeloader.NativeLoader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

public final class ReactNativeRuntime {
  private ReactNativeRuntime() {}

  /** No native library dir to scan and no library to load; the feature flags stay in Java. */
  @Implements(SoLoader.class)
  public static class SoLoaderShadow {
    @Implementation
    protected static void init(Context context, int flags) {
      NativeLoader.initIfUninitialized(new NativeLoaderToSoLoaderDelegate());
      ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
    }

    @Implementation
    protected static boolean loadLibrary(String name, int flags) {
      return true;
    }
  }

  @Implements(HermesInstance.class)
  public static class HermesInstanceShadow {
    @Implementation
    protected static HybridData initHybrid(boolean allocInOldGenBeforeTTI) {
      return new HybridData();
    }
  }

  @Implements(DefaultTurboModuleManagerDelegate.class)
  public static class DefaultTurboModuleManagerDelegateShadow {
    @Implementation
    protected static HybridData initHybrid(List<?> cxxReactPackages) {
      return new HybridData();
    }
  }

  @Implements(ReactInstance.class)
  public static class ReactInstanceShadow {
    @Implementation
    protected HybridData initHybrid(
        com.facebook.react.runtime.JSRuntimeFactory jsRuntimeFactory,
        com.facebook.react.bridge.queue.MessageQueueThread jsMessageQueueThread,
        com.facebook.react.bridge.queue.MessageQueueThread nativeModulesMessageQueueThread,
        com.facebook.react.modules.core.JavaTimerManager timerManager,
        com.facebook.react.runtime.JSTimerExecutor jsTimerExecutor,
        com.facebook.react.interfaces.exceptionmanager.ReactJsExceptionHandler exceptionHandler,
        com.facebook.react.runtime.BindingsInstaller bindingsInstaller,
        boolean isProfiling,
        com.facebook.react.runtime.ReactHostInspectorTarget inspectorTarget) {
      return new HybridData();
    }

    /** Reads the bundle as the native loader does, failing where the app's assets lack it. */
    @Implementation
    protected void loadJSBundleFromAssets(AssetManager assets, String assetURL) throws IOException {
      try (InputStream bundle = assets.open(assetURL.replaceFirst("^assets://", ""))) {
        bundle.readAllBytes();
      }
    }

    @Implementation
    protected CallInvokerHolderImpl getJSCallInvokerHolder() {
      return ReflectionHelpers.callConstructor(CallInvokerHolderImpl.class);
    }

    @Implementation
    protected NativeMethodCallInvokerHolderImpl getNativeMethodCallInvokerHolder() {
      return ReflectionHelpers.callConstructor(NativeMethodCallInvokerHolderImpl.class);
    }

    @Implementation
    protected RuntimeExecutor getUnbufferedRuntimeExecutor() {
      return ReflectionHelpers.callConstructor(RuntimeExecutor.class);
    }

    @Implementation
    protected RuntimeExecutor getBufferedRuntimeExecutor() {
      return ReflectionHelpers.callConstructor(RuntimeExecutor.class);
    }

    @Implementation
    protected RuntimeScheduler getRuntimeScheduler() {
      return ReflectionHelpers.callConstructor(RuntimeScheduler.class);
    }
  }

  /** The C++ SurfaceHandler's state: its id, its component and whether it runs. */
  @Implements(SurfaceHandlerBinding.class)
  public static class SurfaceHandlerBindingShadow {
    private volatile int surfaceId;
    private volatile String moduleName;
    private volatile boolean running;

    @Implementation
    protected void initHybrid(int surfaceId, String moduleName) {
      this.surfaceId = surfaceId;
      this.moduleName = moduleName;
    }

    @Implementation
    protected int _getSurfaceId() {
      return surfaceId;
    }

    @Implementation
    protected String _getModuleName() {
      return moduleName;
    }

    @Implementation
    protected boolean _isRunning() {
      return running;
    }
  }

  @Implements(FabricUIManagerBinding.class)
  public static class FabricUIManagerBindingShadow {
    @Implementation
    protected void startSurfaceWithSurfaceHandler(
        int surfaceId, SurfaceHandlerBinding surfaceHandler, boolean isMountable) {
      SurfaceHandlerBindingShadow handler = Shadow.extract(surfaceHandler);
      handler.surfaceId = surfaceId;
      handler.running = true;
    }

    @Implementation
    protected void stopSurfaceWithSurfaceHandler(SurfaceHandlerBinding surfaceHandler) {
      ((SurfaceHandlerBindingShadow) Shadow.extract(surfaceHandler)).running = false;
    }
  }
}
