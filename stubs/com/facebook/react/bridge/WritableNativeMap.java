package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for React Native's bridge: a JS object; numbers are doubles, as in JS. */
public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  @Override
  public String getString(String name) {
    return (String) mValues.get(name);
  }

  @Override
  public int getInt(String name) {
    return (int) getDouble(name);
  }

  @Override
  public double getDouble(String name) {
    // A missing key ends in a NullPointerException from unboxing, where React Native throws
    // NoSuchKeyException.
    return (Double) mValues.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) mValues.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) mValues.get(name);
  }

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mValues.put(key, (double) value);
  }

  @Override
  public void putDouble(String key, double value) {
    mValues.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    mValues.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    mValues.put(key, value);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
