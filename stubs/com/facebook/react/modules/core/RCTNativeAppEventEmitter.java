package com.facebook.react.modules.core;

/** Stand-in for React Native's bridge: the JS module behind NativeAppEventEmitter. */
public interface RCTNativeAppEventEmitter {
  void emit(String eventName, Object data);
}
