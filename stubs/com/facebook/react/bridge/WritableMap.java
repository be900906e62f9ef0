package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a JS object that native code fills. */
public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putInt(String key, int value);

  void putDouble(String key, double value);

  void putMap(String key, ReadableMap value);

  void putArray(String key, ReadableArray value);
}
