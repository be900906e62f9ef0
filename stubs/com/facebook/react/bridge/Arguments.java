package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: makes the JS values native code hands over. */
public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }
}
