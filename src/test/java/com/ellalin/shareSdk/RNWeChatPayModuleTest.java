/*
 * Checks WeChat pay from order to result: after initModule, jumpToBizPay resolves 0, and a pay
 * response delivered to WXPayEntryActivity reaches JS as a DID_PAY event with a code and a
 * message.
 */
package com.ellalin.shareSdk;

import com.ellalin.JS;
import com.ellalin.WeChat;
import com.evratix.hbb.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RNWeChatPayModuleTest {
  private RNWeChatPayModule pay;
  private final WritableMap order = Arguments.createMap();

  @Before
  public void start() {
    JS.start();
    pay = JS.module("RNWeChatPayModule");
    for (String key : new String[] {"partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) {
      // Each order field gets its key plus -1 as its value, e.g. prepayid-1.
      order.putString(key, key + "-1");
    }
  }

  @Test
  public void wechatsPayResultReachesJSAsDidPay() throws Exception {
    pay.initModule("wx0123456789abcdef");
    assertEquals(0, JS.<ReadableMap>call(promise -> pay.jumpToBizPay(order, promise)).getInt("code"));

    BlockingQueue<Object> paid = JS.listen("DID_PAY");
    PayResp resp = new PayResp();
    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    resp.errStr = "user cancelled";
    // The activity finishes itself in onCreate, so it is already finishing by the time WeChat.open
    // returns it.
    assertTrue(WeChat.open(WXPayEntryActivity.class, resp::toBundle).isFinishing());

    ReadableMap event = JS.next(paid);
    // ERR_USER_CANCEL arrives as code -2, with errStr as the message.
    assertEquals(-2, event.getInt("code"));
    assertEquals("user cancelled", event.getString("message"));
  }

  @Test
  public void payingBeforeInitModuleResolvesCode1() throws Exception {
    // Without initModule, the pay call resolves 1.
    assertEquals(1, JS.<ReadableMap>call(promise -> pay.jumpToBizPay(order, promise)).getInt("code"));
  }
}
