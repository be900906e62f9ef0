package com.facebook.react;

/** Stand-in for React Native's bridge (its native libraries load only on a device): an app that hosts React Native. */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
