package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: the JS promise a method settles. */
public interface Promise {
  void resolve(Object value);
}
