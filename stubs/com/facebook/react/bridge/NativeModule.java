package com.facebook.react.bridge;

/** Stand-in for React Native's bridge: a module that JS finds by its name. */
public interface NativeModule {
  String getName();
}
