/*
 * Runs the React Native app registered as "hbb", handing it the course bundle from the starting
 * intent as launch options.
 */
package com.ellalin;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "hbb";
  }

  /**
   * The JS app starts with the "openCourse" bundle that WXEntryActivity sends, if any.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected Bundle getLaunchOptions() {
        // getBundleExtra yields null when the intent has no such extra, and the app then starts
        // with no initial options.
        return getPlainActivity().getIntent().getBundleExtra("openCourse");
      }
    };
  }
}
