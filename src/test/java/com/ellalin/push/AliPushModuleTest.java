/*
 * Tests the push module end to end: init, account binding with its codes, and whether
 * notifications broadcast to the app reach JS as events.
 */
package com.ellalin.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.ellalin.JS;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliPushModuleTest {
  private AliPushModule push;

  @Before
  public void start() {
    JS.start();
    push = JS.module("RNALiPushSDKModule");
  }

  private static int code(Consumer<Promise> method) throws Exception {
    return JS.<ReadableMap>call(method).getInt("code");
  }

  @Test
  public void bindsAnAccountAndHandsNotificationsToJS() throws Exception {
    assertEquals(0, code(promise -> push.initCloudPush("key", "secret", promise)));
    assertEquals(0, code(promise -> push.bindAccount("alice", promise)));
    assertEquals(0, code(push::unbindAccount));

    BlockingQueue<Object> arrived = JS.listen("ALI_PUSH_NOTIFICATION");
    BlockingQueue<Object> opened = JS.listen("ALI_PUSH_NOTIFICATION_OPENED");
    Context app = RuntimeEnvironment.getApplication();
    Bundle extras = new Bundle();
    extras.putString("course", "12");
    // These broadcasts use the SDK receiver's own actions; the extras Bundle ends up as the nested
    // extras map, with its course entry still the string 12.
    app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra("title", "New lesson").putExtra("extras", extras));
    app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra("title", "Lesson"));
    // Robolectric delivers broadcasts on the main looper, so the looper must be idled before the
    // queues are read.
    shadowOf(Looper.getMainLooper()).idle();

    ReadableMap notification = JS.next(arrived);
    assertEquals("New lesson", notification.getString("title"));
    assertEquals("12", notification.getMap("extras").getString("course"));
    assertEquals("Lesson", JS.<ReadableMap>next(opened).getString("title"));
  }

  @Test
  public void bindingBeforeInitAndServiceFailuresResolveTheirCodes() throws Exception {
    // Binding or unbinding before initCloudPush resolves 1.
    assertEquals(1, code(promise -> push.bindAccount("alice", promise)));
    assertEquals(1, code(push::unbindAccount));
    // Init's result is not checked here; it only has to have run before the calls below.
    code(promise -> push.initCloudPush("key", "secret", promise));
    // Once the service is up, an empty account resolves 10002, and unbinding after that resolves
    // 10003.
    assertEquals(10002, code(promise -> push.bindAccount("", promise)));
    assertEquals(10003, code(push::unbindAccount));
  }
}
