package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/** Stand-in for React Native's bridge: a context over the Application, holding every package's native modules. */
public class ReactInstanceManager {
  private final ReactApplicationContext mContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      mContext.registerNativeModules(reactPackage.createNativeModules(mContext));
    }
  }

  /**
   * Never null here; React Native gives null until its context has been built.
   */
  public ReactContext getCurrentReactContext() {
    return mContext;
  }
}
