package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a JS function. */
public interface Callback {
  void invoke(Object... args);
}
