package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a JS object as native code reads it. */
public interface ReadableMap {
  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);
}
