package com.alibaba.sdk.android.push;

import android.content.Context;

/** Stand-in for the push SDK (not served): makes the push service for the app. */
public class PushServiceFactory {
  private static CloudPushService sCloudPushService;

  public static void init(Context context) {
    sCloudPushService = new CloudPushService();
  }

  /** Null before init. */
  public static CloudPushService getCloudPushService() {
    return sCloudPushService;
  }
}
