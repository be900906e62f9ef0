/*
 * main runs this class's one test through JUnit, prints each failure's stack trace to stderr and
 * exits with 1 if anything failed, 0 otherwise. The test starts the app and prints every
 * registered module.
 */
package com.ellalin;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.Objects;

/**
 * Starts the app under Robolectric, as a device would, and prints each registered module's JS name
 * and constants. Not a test: `mvn -q test-compile exec:exec` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() {
    for (NativeModule module : JS.start().getNativeModules().values()) {
      // A module whose constants are null prints its name followed by an empty string; a module
      // that is not a ReactContextBaseJavaModule would fail the cast.
      System.out.println(module.getName() + " " + Objects.toString(((ReactContextBaseJavaModule) module).getConstants(), ""));
    }
  }
}
