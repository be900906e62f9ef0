package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK (not served): the push channel broadcasts each notification that arrives
 * or is opened, with its "title", "summary" and a bundle of "extras".
 */
public abstract class MessageReceiver extends BroadcastReceiver {
  public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
  public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";

  @Override
  public void onReceive(Context context, Intent intent) {
    String title = intent.getStringExtra("title");
    String summary = intent.getStringExtra("summary");
    Map<String, String> extraMap = new HashMap<>();
    Bundle extras = intent.getBundleExtra("extras");
    if (extras != null) {
      for (String key : extras.keySet()) {
        extraMap.put(key, String.valueOf(extras.get(key)));
      }
    }
    if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
      onNotificationOpened(context, title, summary, extraMap);
    } else {
      onNotification(context, title, summary, extraMap);
    }
  }

  protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

  protected abstract void onNotificationOpened(Context context, String title, String summary, Map<String, String> extraMap);
}
