/*
 * Exposes ShareSDK sharing and WeChat login to React Native. Each of the three share methods
 * builds a fresh OnekeyShare from the title, text, url and first image of imageUrls, then shows
 * the share UI. The two mini-program variants add a customize callback that turns the WeChat share
 * into a mini-program card, plus a listener that resolves the promise with {code, message}.
 * wxLogin reports through a JS callback instead, using the inner listener, which reads the user's
 * data from the platform's stored account record. Each call creates its own share object and
 * listener, so calls share no state beyond the context.
 */
package com.ellalin.shareSdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;

public class RNShareSDKModuel extends ReactContextBaseJavaModule {

    private ReactContext mContext;

    public RNShareSDKModuel(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    /**
     * 分享到微信
     * @param title 标题
     * @param imageUrls 缩略图
     * @param url
     * @param text
     * @param promise
     */
    @ReactMethod
    public void shareToWx(String title, ReadableArray imageUrls, String url, String text, Promise promise){
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        // Only the first URL of imageUrls is used; a null or empty array leaves the share without
        // an image.
        if(imageUrls != null && imageUrls.size() >0){
            oks.setImageUrl(imageUrls.getString(0));
        }
        oks.setUrl(url);
        oks.show(mContext);

        // No share listener is set here, so the promise resolves with "ok" right after show is
        // called and says nothing about whether the share completed.
        promise.resolve("ok");
    }

    /**
     * 分享到微信小程序
     * @param title 标题
     * @param description 描述
     * @param path 路径
     * @param type 类型
     * @param imageUrls 缩略图
     * @param promise
     */
    @ReactMethod
    public void shareToWxMinProgram(final String title, String description, final String userName, final String path, final int type, ReadableArray imageUrls, String url, final Promise promise){

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setText(description);
        oks.setUrl(url);
        if(imageUrls != null){
            if(imageUrls.size() > 0){
                oks.setImageUrl(imageUrls.getString(0));
            }
        }


        // Called with the chosen platform before sending; this version applies the mini-program
        // fields whichever platform was picked, with no name check.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
        {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 11: 微信小程序分享类型
                paramsToShare.setShareType(11);
                paramsToShare.setWxMiniProgramType(type);
                paramsToShare.setWxPath(path);
                paramsToShare.setWxUserName(userName);
            }
        });

        // The promise always resolves and never rejects: completion gives code 0, an error -6501
        // and a cancel -6500, each with a message.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", 0);
                params.putString("message", "success");
                promise.resolve(params);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", -6501);
                params.putString("message", "分享出错");
                promise.resolve(params);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", -6500);
                params.putString("message", "分享已取消");
                promise.resolve(params);
            }
        });

        oks.show(mContext);
    }

    /**
     * 仅分享到微信小程序
     * @param title
     * @param description
     * @param userName
     * @param path
     * @param type
     * @param imageUrls
     * @param url
     * @param promise
     */
    @ReactMethod
    public void onlyShareToWxMinProgram(final String title, String description, final String userName, final String path, final int type, ReadableArray imageUrls, String url, final Promise promise){
        OnekeyShare oks = new OnekeyShare();
        // WeChat Moments is removed from the share menu; the other platforms stay available.
        oks.addHiddenPlatform(WechatMoments.NAME);
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setText(description);
        oks.setUrl(url);
        if(imageUrls != null && imageUrls.size() > 0){
            oks.setImageUrl(imageUrls.getString(0));
        }


        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the platform named "Wechat" gets mini-program parameters; any other
                // selected platform sends the plain title, text, url and image set above.
                if (platform.getName().equals("Wechat")) {
                    // 11: 微信小程序分享类型
                    paramsToShare.setShareType(11);
                    paramsToShare.setWxMiniProgramType(type);
                    //小程序详情页路径
                    paramsToShare.setWxPath(path);
                    //小程序原始ID
                    paramsToShare.setWxUserName(userName);
                }
            }
        });

        // Uses the same result mapping as shareToWxMinProgram: 0 on completion, -6501 on error,
        // -6500 on cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", 0);
                params.putString("message", "success");
                promise.resolve(params);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", -6501);
                params.putString("message", "分享出错");
                promise.resolve(params);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WritableMap params = Arguments.createMap();
                params.putInt("code", -6500);
                params.putString("message", "分享已取消");
                promise.resolve(params);
            }
        });

        oks.show(mContext);
    }


    /**
     * 微信登录
     * @param callback
     */
    @ReactMethod
    public void wxLogin(Callback callback){
        // The user profile is not returned here; it arrives later on MyPlatformActionListener,
        // which invokes the JS callback.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new MyPlatformActionListener(callback));
        platform.showUser(null);
    }

    @Override
    public String getName() {
        return "RNShareSDKModule";
    }

    /**
     * Maps each login outcome to one callback call: (0, userMap) on success, ("ERROR", text) on
     * error and ("CANCEL", text) on cancel, so JS tells them apart by the first argument.
     */
    private class MyPlatformActionListener implements PlatformActionListener {

        private Callback mCallback;

        MyPlatformActionListener(Callback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Token, name, gender, id and icon come from the platform's stored record, while
            // openid and unionid come from the response map. Both keys must be present in res,
            // because a missing one makes toString throw NullPointerException.
            PlatformDb platformDb = platform.getDb();
            WritableMap map = new WritableNativeMap();
            map.putString("token", platformDb.getToken());
            map.putString("openid", res.get("openid").toString());
            map.putString("unionid", res.get("unionid").toString());
            map.putString("nickname", platformDb.getUserName());
            // Only "m" maps to 0; any other value gives 1, so "f", an empty string and null all
            // become 1.
            map.putInt("sex", "m".equals(platformDb.getUserGender()) ? 0 : 1);
            map.putString("uid", platformDb.getUserId());
            map.putString("icon", platformDb.getUserIcon());
            //执行回调
            mCallback.invoke(0, map);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();
            // For example, action 8 with message "timeout" produces "Error: 8, msg:timeout".
            mCallback.invoke("ERROR", "Error: " + action + ", msg:" + t.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            mCallback.invoke("CANCEL", "user cancel the action");
        }
    }

}
