/*
 * Bridges a push service to React Native. initCloudPush, bindAccount and unbindAccount hand their
 * work to MainApplication and resolve each JS promise with a map holding an integer code and a
 * message. The static onNewNotification and onNewNotificationOpened pass notification data to JS
 * as app events. Promises resolve on failure too, so JS has to check code, where 0 means success.
 * The constructor stores the context in a static field that the static event methods depend on, so
 * those methods work only after a module instance has been built.
 */
package com.ellalin.push;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.ellalin.MainApplication;

/**
 * 阿里推送module
 */
public class AliPushModule extends ReactContextBaseJavaModule {

    private static final String MSG_SUCCESS = "success";

    /**
     * Static so the static event forwarders can reach the bridge; it holds the context of the most
     * recently constructed instance and is null before any exists.
     */
    private static ReactApplicationContext mContext;

    private MainApplication mApplication;


    public AliPushModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
        mApplication = (MainApplication) context.getApplicationContext();
    }

    @Override
    public String getName() {
        return "RNALiPushSDKModule";
    }

    /**
     * 初始化推送
     * @param promise
     */
    @ReactMethod
    public void initCloudPush(final String appKey, final String appSecret, final Promise promise) {
        // MainApplication sets up the push service and reports back through InitPushCallback.
        // errCode must be a decimal string: otherwise Integer.valueOf throws NumberFormatException
        // inside the callback and the promise is never resolved.
        mApplication.initPush(new InitPushCallback() {
            @Override
            public void onFinish(String errCode, String errMsg) {
                solvePromise(promise, Integer.valueOf(errCode), errMsg);
            }
        });
    }

    /**
     * 绑定账号
     * @param account 绑定账号
     * @param promise
     */
    @ReactMethod
    public void bindAccount(String account, final Promise promise) {
        CloudPushService pushService = mApplication.getPushService();
        // A null service means push setup has not succeeded yet, so the promise resolves at once
        // with code 1 and the SDK is not called.
        if (pushService != null) {
            pushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    solvePromise(promise, 0, MSG_SUCCESS);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    // The SDK's string error code becomes the integer code in the result, so it
                    // has the same decimal-string precondition as in initCloudPush.
                    solvePromise(promise, Integer.valueOf(errorCode), errorMsg);
                }
            });
        } else {
            solvePromise(promise, 1, "推送初始化未成功。");
        }
    }

    /**
     * 解绑账号
     * @param promise
     */
    @ReactMethod
    public void unbindAccount(final Promise promise) {
        CloudPushService pushService = mApplication.getPushService();
        if (pushService != null) {
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    solvePromise(promise, 0, MSG_SUCCESS);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    solvePromise(promise, Integer.valueOf(errorCode), errorMsg);
                }
            });
        }else {
            solvePromise(promise, 1, "推送初始化未成功。");
        }
    }

    /**
     * 出现推送消息时回调
     * @param event
     */
    public static void onNewNotification(WritableMap event) {
        // The event map is emitted unchanged under this name, for JS listeners on the native app
        // event emitter.
        sendEvent("ALI_PUSH_NOTIFICATION", event);
    }

    /**
     * 推送消息被点击时回调
     * @param event
     */
    public static void onNewNotificationOpened(WritableMap event) {
        sendEvent("ALI_PUSH_NOTIFICATION_OPENED", event);
    }

    /**
     * Throws NullPointerException if it runs before any AliPushModule has been constructed,
     * because mContext is still null then.
     */
    private static void sendEvent(String eventName, Object object) {
        mContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, object);
    }

    /**
     * 初始化推送
     */
    public interface InitPushCallback {
        void onFinish(String errorCode, String errorMsg);
    }

    /**
     * 设置Promise
     * @param promise
     * @param errorCode
     * @param errorMsg
     */
    private void solvePromise(Promise promise, int errorCode, String errorMsg) {
        // Builds the shared result shape {code, message}. For example, a bind failure with
        // errorCode "10" resolves to {code: 10, message: errorMsg}.
        WritableMap map = new WritableNativeMap();
        map.putInt("code", errorCode);
        map.putString("message", errorMsg);
        promise.resolve(map);
    }

    private void solvePromise(Promise promise, WritableMap map) {
        map.putInt("code", 0);
        map.putString("message", MSG_SUCCESS);
        promise.resolve(map);
    }

}
