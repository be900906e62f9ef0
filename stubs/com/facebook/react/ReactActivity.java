package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for React Native's bridge: an activity that starts the host and the JS app of its main component. */
public abstract class ReactActivity extends Activity {
  protected abstract String getMainComponentName();

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createReactActivityDelegate().loadApp();
  }
}
