package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for React Native's bridge, with its JS side: JS finds native modules by the names they
 * give, and each emitted event reaches, in order and on the JS thread, the listeners JS added for it.
 */
public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final Map<String, List<Callback>> mListeners = new ConcurrentHashMap<>();
  private final Map<String, Bundle> mApplications = new ConcurrentHashMap<>();
  private final ExecutorService mJSThread = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "mqt_js");
    thread.setDaemon(true);
    return thread;
  });
  private final Emitter mEmitter = new Emitter();

  public ReactContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Only the two emitter interfaces can be asked for; any other class fails the cast, where
    // React Native gives a proxy for any registered JS module.
    return jsInterface.cast(mEmitter);
  }

  public void registerNativeModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      mNativeModules.put(module.getName(), module);
    }
  }

  /** JS: NativeModules, by the names the modules give. */
  public Map<String, NativeModule> getNativeModules() {
    return Collections.unmodifiableMap(mNativeModules);
  }

  /** JS: DeviceEventEmitter.addListener(eventName, listener); the listener is invoked with the event's data. */
  public void addListener(String eventName, Callback listener) {
    mListeners.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(listener);
  }

  /** JS: AppRegistry.runApplication(appKey, {initialProps}). */
  public void runApplication(String appKey, Bundle initialProps) {
    mApplications.put(appKey, initialProps == null ? Bundle.EMPTY : initialProps);
  }

  /** The initial props of the JS app running by that name, or null while it isn't running. */
  public Bundle getInitialProps(String appKey) {
    return mApplications.get(appKey);
  }

  private class Emitter implements DeviceEventManagerModule.RCTDeviceEventEmitter, RCTNativeAppEventEmitter {
    @Override
    public void emit(String eventName, Object data) {
      mJSThread.execute(() -> {
        for (Callback listener : mListeners.getOrDefault(eventName, Collections.emptyList())) {
          listener.invoke(data);
        }
      });
    }
  }
}
