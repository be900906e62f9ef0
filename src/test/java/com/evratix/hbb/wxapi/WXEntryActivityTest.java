/*
 * Checks what WXEntryActivity does with the requests WeChat opens it with, under Robolectric. Each
 * request is put into a bundle by the OpenSDK's toBundle and handed to WeChat.open, and show
 * expects the activity to be finishing and returns what it started. An app-extend message whose
 * extInfo is JSON with a room_id should lead, through MainActivity, to the JS app "hbb" getting
 * room_id, room_type and a type. Other media and extInfo that is not JSON should start nothing,
 * and a get-message request should start MainActivity.
 */
package com.evratix.hbb.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ellalin.JS;
import com.ellalin.MainActivity;
import com.ellalin.WeChat;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
  @Before
  public void start() {
    JS.start();
  }

  /** WeChat shows the app a message; what WXEntryActivity starts, if anything. */
  private static Intent show(WXMediaMessage.IMediaObject mediaObject) {
    ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
    req.message = new WXMediaMessage(mediaObject);
    WXEntryActivity activity = WeChat.open(WXEntryActivity.class, req::toBundle);
    assertTrue(activity.isFinishing());
    // Null when the activity started nothing, which is how the tests below tell an ignored
    // message.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static WXAppExtendObject appExtend(String extInfo) {
    WXAppExtendObject appExtendObject = new WXAppExtendObject();
    appExtendObject.extInfo = extInfo;
    return appExtendObject;
  }

  @Test
  public void anAppExtendMessageOpensTheSeriesInTheJSApp() {
    Intent intent = show(appExtend("{\"room_id\":\"12\",\"room_type\":\"1\"}"));

    // The started intent should carry the room to MainActivity, whose JS app "hbb" is then read
    // back for its initial props.
    Robolectric.buildActivity(MainActivity.class, intent).setup();
    Bundle openCourse = JS.context().getInitialProps("hbb");
    assertEquals("12", openCourse.getString("room_id"));
    assertEquals("1", openCourse.getString("room_type"));
    assertEquals("series", openCourse.getString("type"));
  }

  @Test
  public void roomTypesOtherTypesBadExtInfoAndGetMessageRequests() {
    // Without room_type the type is expected to be "topic", where room_type "1" gave "series".
    assertEquals("topic", show(appExtend("{\"room_id\":\"12\"}")).getBundleExtra("openCourse").getString("type"));
    assertNull(show(new WXTextObject("hello")));
    assertNull(show(appExtend("room 12")));

    GetMessageFromWX.Req req = new GetMessageFromWX.Req();
    WXEntryActivity activity = WeChat.open(WXEntryActivity.class, req::toBundle);
    assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
