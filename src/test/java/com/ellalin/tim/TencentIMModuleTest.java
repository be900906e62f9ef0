/*
 * Tests the IM module through its JS calls: login, one-to-one and room messages, room membership
 * and silencing, and the nonzero codes outside a session or a room. Every test starts the app and
 * calls init with an app id before anything else. Messages are maps of recipient, chat type and
 * body, with type 1 going to a user and type 2 to a room.
 */
package com.ellalin.tim;

import com.ellalin.JS;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TencentIMModuleTest {
  private TencentIMModule tim;

  @Before
  public void start() {
    JS.start();
    tim = JS.module("TIMModule");
    WritableMap options = Arguments.createMap();
    options.putInt("appId", 1400000001);
    tim.init(options);
  }

  /**
   * Narrows JS.call to the map that every IM call resolves.
   */
  private static ReadableMap call(Consumer<Promise> method) throws Exception {
    return JS.call(method);
  }

  private static WritableMap message(String to, int chatType, String body) {
    WritableMap message = Arguments.createMap();
    message.putString("to", to);
    message.putInt("chatType", chatType);
    message.putString("body", body);
    return message;
  }

  @Test
  public void aMessageSentToOneselfArrivesAsTimMsg() throws Exception {
    BlockingQueue<Object> arrived = JS.listen("TIM_MSG");
    assertEquals(0, call(promise -> tim.login("ella", "sig", promise)).getInt("code"));

    // Sending to the logged-in user resolves the sent message with from, to, type and body filled
    // in, and also delivers it back as a TIM_MSG event.
    ReadableMap sent = call(promise -> tim.sendMessage(message("ella", 1, "hello"), promise));
    assertEquals(0, sent.getInt("code"));
    ReadableMap data = sent.getMap("data");
    assertEquals("ella", data.getString("from"));
    assertEquals("ella", data.getString("to"));
    assertEquals(1, data.getInt("chatType"));
    assertEquals("hello", data.getString("body"));
    assertEquals("hello", JS.<ReadableMap>next(arrived).getString("body"));
  }

  @Test
  public void afterAReloadMessagesReachTheNewContext() throws Exception {
    // A reload builds the module again over a new context, and JS there calls init again.
    ReactApplicationContext reloaded = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    TencentIMModule again = new TencentIMModule(reloaded);
    WritableMap options = Arguments.createMap();
    options.putInt("appId", 1400000001);
    again.init(options);
    BlockingQueue<Object> arrived = new LinkedBlockingQueue<>();
    // The listener sits on the reloaded context, so the test passes only if the new module emits
    // through the context it was built with.
    reloaded.addListener("TIM_MSG", args -> arrived.add(args[0]));

    call(promise -> again.login("ella", "sig", promise));
    call(promise -> again.sendMessage(message("ella", 1, "hello"), promise));
    assertEquals("hello", JS.<ReadableMap>next(arrived).getString("body"));
  }

  @Test
  public void joinsListsSilencesAndQuitsARoom() throws Exception {
    call(promise -> tim.login("ella", "sig", promise));
    assertEquals(0, call(promise -> tim.joinRoom("room-1", promise)).getInt("code"));
    ReadableMap members = call(promise -> tim.getGroupMembers("room-1", promise));
    assertEquals(0, members.getInt("code"));
    // The room holds only the user who joined, listed under uid.
    assertEquals(1, members.getArray("data").size());
    assertEquals("ella", members.getArray("data").getMap(0).getString("uid"));
    assertEquals(0, call(promise -> tim.sendMessage(message("room-1", 2, "hi all"), promise)).getInt("code"));

    assertEquals(0, call(promise -> tim.silence("room-1", "ella", 60, promise)).getInt("code"));
    // Once the user is silenced for 60, a room message no longer resolves 0, though quitting still
    // does.
    assertNotEquals(0, call(promise -> tim.sendMessage(message("room-1", 2, "still here"), promise)).getInt("code"));
    assertEquals(0, call(promise -> tim.quitRoom("room-1", promise)).getInt("code"));
  }

  @Test
  public void callsOutsideASessionOrARoomResolveNonzeroCodes() throws Exception {
    // Sending before login fails with a nonzero code and a message text.
    ReadableMap beforeLogin = call(promise -> tim.sendMessage(message("ella", 1, "hello"), promise));
    assertNotEquals(0, beforeLogin.getInt("code"));
    assertNotNull(beforeLogin.getString("message"));
    // An empty user id cannot log in.
    assertNotEquals(0, call(promise -> tim.login("", "sig", promise)).getInt("code"));

    call(promise -> tim.login("ella", "sig", promise));
    // room-2 has not been joined yet, so listing its members, quitting it and sending to it all
    // fail.
    assertNotEquals(0, call(promise -> tim.getGroupMembers("room-2", promise)).getInt("code"));
    assertNotEquals(0, call(promise -> tim.quitRoom("room-2", promise)).getInt("code"));
    assertNotEquals(0, call(promise -> tim.sendMessage(message("room-2", 2, "hi"), promise)).getInt("code"));
    call(promise -> tim.joinRoom("room-2", promise));
    // Even after joining, silencing a user who is not in the room fails.
    assertNotEquals(0, call(promise -> tim.silence("room-2", "someone", 60, promise)).getInt("code"));
  }
}
