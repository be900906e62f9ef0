/*
 * Drives the share module against ShareSDK's WeChat platforms, where the platform's user answer
 * decides each outcome: null for an error, true for completion, false for a cancel. Every test
 * resets WeChat and WeChat Moments to null and fills a fresh list of two images. It then checks
 * the promise or callback result and the parameters the platform received.
 */
package com.ellalin.shareSdk;

import com.ellalin.JS;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RNShareSDKModuelTest {
  private RNShareSDKModuel share;
  /**
   * JUnit creates these fields anew for every test, so images holds only the two entries pushed in
   * start.
   */
  private final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
  private final WritableArray images = new WritableNativeArray();

  @Before
  public void start() {
    JS.start();
    share = JS.module("RNShareSDKModule");
    wechat.setUserAnswer(null);
    ShareSDK.getPlatform(WechatMoments.NAME).setUserAnswer(null);
    images.pushString("https://img.example/1.png");
    images.pushString("https://img.example/2.png");
  }

  private int miniProgram(boolean only) throws Exception {
    return JS.<ReadableMap>call(promise -> {
      if (only) {
        // Both variants get the same title, text, user name, path, type 2, images and link; only
        // the method differs.
        share.onlyShareToWxMinProgram("Title", "Text", "gh_user", "pages/course?id=12", 2, images, "https://x.example", promise);
      } else {
        share.shareToWxMinProgram("Title", "Text", "gh_user", "pages/course?id=12", 2, images, "https://x.example", promise);
      }
    }).getInt("code");
  }

  @Test
  public void shareToWxHandsTitleTextUrlAndFirstImageToWeChat() throws Exception {
    assertEquals("ok", JS.call(promise -> share.shareToWx("Title", images, "https://x.example", "Text", promise)));
    HashMap<String, Object> shared = wechat.getSharedParams().toMap();
    assertEquals("Title", shared.get("title"));
    assertEquals("Text", shared.get("text"));
    assertEquals("https://x.example", shared.get("url"));
    assertEquals("https://img.example/1.png", shared.get("imageUrl"));
    // A plain share sets no shareType, unlike the mini-program shares, which set 11.
    assertNull(shared.get("shareType"));
  }

  @Test
  public void aCompletedMiniProgramShareResolves0() throws Exception {
    wechat.setUserAnswer(true);
    assertEquals(0, miniProgram(false));
    HashMap<String, Object> shared = wechat.getSharedParams().toMap();
    assertEquals(11, shared.get("shareType"));
    assertEquals(2, shared.get("wxMiniProgramType"));
    assertEquals("pages/course?id=12", shared.get("wxPath"));
    assertEquals("gh_user", shared.get("wxUserName"));
  }

  @Test
  public void miniProgramErrorsCancelsAndTheWeChatOnlyShare() throws Exception {
    // While the answer is still null the share resolves -6501; a false answer, which is a cancel,
    // resolves -6500.
    assertEquals(-6501, miniProgram(false));
    wechat.setUserAnswer(false);
    assertEquals(-6500, miniProgram(false));

    wechat.setUserAnswer(true);
    assertEquals(0, miniProgram(true));
    assertEquals(11, wechat.getSharedParams().toMap().get("shareType"));
  }

  private Object[] login() throws Exception {
    CompletableFuture<Object[]> result = new CompletableFuture<>();
    // wxLogin answers through a callback, not a promise, so the future receives the whole argument
    // array.
    share.wxLogin(result::complete);
    return result.get(20, TimeUnit.SECONDS);
  }

  @Test
  public void wxLoginCallsBackTheSignedInUser() throws Exception {
    wechat.setUserAnswer(true);
    String[][] user = {{"token", "t0"}, {"openid", "o1"}, {"unionid", "u1"}, {"nickname", "Ella"}, {"gender", "m"},
      {"userID", "id1"}, {"icon", "https://img.example/ella.png"}};
    for (String[] field : user) {
      // The platform's db stands in for the signed-in account that the module reads the user from.
      wechat.getDb().put(field[0], field[1]);
    }
    Object[] args = login();
    assertEquals(0, args[0]);
    ReadableMap map = (ReadableMap) args[1];
    assertEquals("t0", map.getString("token"));
    assertEquals("o1", map.getString("openid"));
    assertEquals("u1", map.getString("unionid"));
    assertEquals("Ella", map.getString("nickname"));
    // Gender m comes back as sex 0, and userID is returned under uid.
    assertEquals(0, map.getInt("sex"));
    assertEquals("id1", map.getString("uid"));
    assertEquals("https://img.example/ella.png", map.getString("icon"));
  }

  @Test
  public void wxLoginCallsBackErrorsAndCancels() throws Exception {
    // The first argument is the code: 0 on success, the string ERROR for an error answer and
    // CANCEL for a cancel.
    assertEquals("ERROR", login()[0]);
    wechat.setUserAnswer(false);
    assertEquals("CANCEL", login()[0]);
  }
}
