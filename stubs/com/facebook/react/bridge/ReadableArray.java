package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a JS array as native code reads it. */
public interface ReadableArray {
  int size();

  String getString(int index);

  ReadableMap getMap(int index);
}
