package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for React Native's bridge: runs the JS app by its name with the launch options. */
public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected Bundle getLaunchOptions() {
    return null;
  }

  protected Activity getPlainActivity() {
    return mActivity;
  }

  void loadApp() {
    ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager()
      .getCurrentReactContext().runApplication(mMainComponentName, getLaunchOptions());
  }
}
