/*
 * Checks that starting the app registers exactly six native modules, in the order the host lists
 * them, and that two of them export the event names JS listens for.
 */
package com.ellalin;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void theAppStartsWithItsSixModulesUnderTheirJSNames() {
    Map<String, NativeModule> modules = JS.start().getNativeModules();
    // Turning keySet into a list also checks order, so this holds only while getNativeModules
    // keeps registration order.
    assertEquals(Arrays.asList("RNRecordModule", "AliyunOSSModule", "RNALiPushSDKModule", "RNShareSDKModule",
      "RNWeChatPayModule", "TIMModule"), new ArrayList<>(modules.keySet()));
    assertEquals("TIM_MSG", ((ReactContextBaseJavaModule) modules.get("TIMModule")).getConstants().get("EVENT_MESSAGE"));
    assertEquals("DID_PAY", ((ReactContextBaseJavaModule) modules.get("RNWeChatPayModule")).getConstants().get("EVENT_PAY"));
  }
}
