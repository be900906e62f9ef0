/*
 * Handles requests WeChat sends when it opens this app. A plain wake-up request relaunches the
 * app's own launcher intent. A show request whose message type is 7 has its extInfo parsed as a
 * JSON object, and each key is copied into a Bundle as a string. room_type is then mapped to a
 * "type" of "topic" or "series", and the Bundle is sent to MainActivity. Show requests carrying a
 * media object finish this activity afterwards.
 */
package com.evratix.hbb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ellalin.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity {

    public static final String TAG = "WXEntryActivity";

    /**
     * 处理微信唤醒APP
     *
     * @param wxMediaMessage 微信发送过来的数据
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage){
        if(wxMediaMessage != null){
            // Uses the app's own launch intent, so the app opens at its normal entry screen and no
            // message data is passed on.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信启动APP发送过来的数据
     * @param wxMediaMessage 微信发送过来的数据
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null) {
            int type = wxMediaMessage.getType();
            // 7: 应用扩展消息 (WXAppExtendObject)
            if (type != 7) {
                Log.d(TAG, "onShowMessageFromWXReq: type=" + type);
            } else {
                doLaunchApp(wxMediaMessage);
            }
            // Runs after either branch, so this handler does not stay in the back stack; a null
            // message or media object skips it.
            finish();
        }
    }

    /**
     * 启动APP，处理
     * @param wxMediaMessage 微信发送过来的数据
     */
    private void doLaunchApp(WXMediaMessage wxMediaMessage) {
        WXAppExtendObject appExtendObject = (WXAppExtendObject) wxMediaMessage.mediaObject;
        // Missing or empty extInfo means there is no course to open, so nothing is started.
        if (appExtendObject.extInfo == null || appExtendObject.extInfo.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(appExtendObject.extInfo);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                // 获取key
                String key = iterator.next();
                // 根据key获取value, value的类型不确定
                String value = jsonObject.getString(key);
                // getString turns non-string values into text, e.g. 1 becomes "1", so every entry
                // is stored as a string.
                bundle.putString(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSON that fails to parse at construction leaves the bundle empty and ends here.
        if (bundle.isEmpty()) {
            return;
        }
        // A missing room_type defaults to "0", so absent or "0" gives "topic", while any other
        // value such as "1" gives "series".
        String roomType = bundle.getString("room_type", "0");
        if ("0".equals(roomType)) {
            roomType = "topic";
        } else {
            roomType = "series";
        }
        bundle.putString("type", roomType);

        Intent intent = new Intent(this, MainActivity.class);
        // The extra carries every extInfo key plus the derived type.
        intent.putExtra("openCourse", bundle);
        startActivity(intent);

    }
}
