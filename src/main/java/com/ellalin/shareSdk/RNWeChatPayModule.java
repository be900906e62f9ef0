/*
 * Starts WeChat Pay from React Native. initModule stores the app id and creates the WeChat API
 * object, and it must run before jumpToBizPay. jumpToBizPay builds a PayReq from order fields
 * supplied by JS and hands it to WeChat. Its promise only reports whether the request was sent.
 * The payment outcome reaches JS later, when static sendEvent emits DID_PAY with {code, message};
 * getConstants exports that name so JS subscribes to the same one.
 */
package com.ellalin.shareSdk;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNWeChatPayModule extends ReactContextBaseJavaModule {

    /**
     * Static so static sendEvent can emit without an instance; it holds the latest constructed
     * module's context and is null until one exists.
     */
    private static ReactApplicationContext mContext;

    /**
     * Static, so it outlives module instances, whereas mApi belongs to each instance and stays
     * null in a new instance until initModule runs again.
     */
    public static String sAppId;

    private static final String EVENT_PAY = "DID_PAY";

    private IWXAPI mApi;

    public RNWeChatPayModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_PAY", EVENT_PAY);
        return constants;
    }

    /**
     * 注册appid
     */
    @ReactMethod
    public void initModule(String appId) {
        sAppId = appId;
        this.mApi = WXAPIFactory.createWXAPI(this.getReactApplicationContext(), appId);
    }


    /**
     * 调起微信支付
     * @param options
     * @param promise
     */
    @ReactMethod
    public void jumpToBizPay(ReadableMap options, Promise promise) {
        try {
            PayReq request = new PayReq();
            // The app id comes from the earlier initModule call, not from options; the other
            // fields are read from the JS map by their lowercase keys.
            request.appId = sAppId;
            request.partnerId = options.getString("partnerid");
            request.prepayId = options.getString("prepayid");
            request.packageValue = options.getString("package");
            request.nonceStr = options.getString("noncestr");
            request.timeStamp = options.getString("timestamp");
            request.sign = options.getString("sign");
            // If initModule was never called, mApi is null and the resulting exception is caught
            // below, resolving with code 1. Code 0 here only means the request was handed to
            // WeChat.
            mApi.sendReq(request);
            solvePromise(promise, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
            solvePromise(promise, 1, e.getMessage());
        }
    }

    public static void sendEvent(int errCode, String errMsg){
        WritableMap params = new WritableNativeMap();
        params.putInt("code", errCode);
        params.putString("message", errMsg);
        mContext.getJSModule(RCTNativeAppEventEmitter.class).emit(RNWeChatPayModule.EVENT_PAY, params);
    }

    /**
     * 设置Promise
     *
     * @param promise
     * @param errorCode
     * @param errorMsg
     */
    private void solvePromise(Promise promise, int errorCode, String errorMsg) {
        WritableMap map = new WritableNativeMap();
        map.putInt("code", errorCode);
        map.putString("message", errorMsg);
        promise.resolve(map);
    }

    @Override
    public String getName() {
        return "RNWeChatPayModule";
    }

}
