/*
 * Test helpers that drive the app the way its JS would. start launches MainActivity and returns
 * the React context of the application's host; the other helpers find modules by JS name, wait for
 * promise results and queue emitted events. Every helper looks up the current context again, so
 * start must run first, and after a new start they act on the newest context.
 */
package com.ellalin;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The app as its JS sees it, started from MainActivity under Robolectric. */
public final class JS {
  private JS() {
  }

  public static ReactContext start() {
    Robolectric.buildActivity(MainActivity.class).setup();
    return context();
  }

  public static ReactContext context() {
    return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
      .getCurrentReactContext();
  }

  /** NativeModules[name]. */
  @SuppressWarnings("unchecked")
  public static <T> T module(String name) {
    return (T) context().getNativeModules().get(name);
  }

  /** Calls a module's method and waits for what its promise resolves. */
  @SuppressWarnings("unchecked")
  public static <T> T call(Consumer<Promise> method) throws Exception {
    CompletableFuture<Object> result = new CompletableFuture<>();
    // The future's complete stands in for the promise's one method, so the first value the module
    // passes becomes the result and later values are ignored; get throws TimeoutException if
    // nothing arrives within 20 seconds.
    method.accept(result::complete);
    return (T) result.get(20, TimeUnit.SECONDS);
  }

  /** The data of each event of that name, as JS's listener gets it. */
  public static BlockingQueue<Object> listen(String eventName) {
    BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    // Only the first argument of each emit is kept.
    context().addListener(eventName, args -> events.add(args[0]));
    return events;
  }

  public static <T> T next(BlockingQueue<Object> events) throws InterruptedException {
    @SuppressWarnings("unchecked")
    T event = (T) events.poll(20, TimeUnit.SECONDS);
    return event;
  }
}
