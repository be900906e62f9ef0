package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a JS array that native code fills. */
public interface WritableArray extends ReadableArray {
  void pushString(String value);

  void pushMap(ReadableMap map);
}
