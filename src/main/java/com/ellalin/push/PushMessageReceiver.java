/*
 * Turns each push notification into a React Native map and passes it to AliPushModule through
 * static hooks, one for a notification that arrives and one for a notification the user opens.
 */
package com.ellalin.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * 推送消息接收: hands each notification to AliPushModule's hooks as a map of its title, summary and extras.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        AliPushModule.onNewNotification(toMap(title, summary, extraMap));
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, Map<String, String> extraMap) {
        AliPushModule.onNewNotificationOpened(toMap(title, summary, extraMap));
    }

    /**
     * Builds the title, the summary and a nested extras map holding every extra as a string; no
     * extras give an empty nested map, and extraMap must be non-null since its entries are read
     * directly.
     */
    private static WritableMap toMap(String title, String summary, Map<String, String> extraMap) {
        WritableMap extras = Arguments.createMap();
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        WritableMap map = Arguments.createMap();
        map.putString("title", title);
        map.putString("summary", summary);
        map.putMap("extras", extras);
        return map;
    }
}
