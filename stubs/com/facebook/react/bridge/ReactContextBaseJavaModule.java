package com.facebook.react.bridge;

import java.util.Map;

/** Stand-in for React Native's bridge: a native module made with the app's React context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  /** The constants JS sees on the module. */
  public Map<String, Object> getConstants() {
    return null;
  }
}
