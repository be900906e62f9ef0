/*
 * Sets up the app process: its React Native host builds every native module JS can reach, and it
 * keeps the cloud push service once registered. Modules come from one inline package of five, all
 * sharing the context the host passes in, followed by TIMPackage. Push starts only when initPush
 * is called, and the outcome goes back through the caller's callback.
 */
package com.ellalin;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushServiceFactory;
import com.ellalin.audio.RNRecordModule;
import com.ellalin.oss.AliyunOSSModule;
import com.ellalin.push.AliPushModule;
import com.ellalin.shareSdk.RNShareSDKModuel;
import com.ellalin.shareSdk.RNWeChatPayModule;
import com.ellalin.tim.TIMPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private CloudPushService mPushService;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The lambda is itself a ReactPackage whose createNativeModules builds the five modules;
      // StartTest expects exactly this order, with TIMModule last.
      return Arrays.<ReactPackage>asList(
        context -> Arrays.<NativeModule>asList(
          new RNRecordModule(context),
          new AliyunOSSModule(context),
          new AliPushModule(context),
          new RNShareSDKModuel(context),
          new RNWeChatPayModule(context)),
        new TIMPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  /**
   * 初始化推送: inits and registers the push service, which getPushService returns once registered.
   */
  public void initPush(final AliPushModule.InitPushCallback callback) {
    // The factory is initialised with this application before the service is fetched from it.
    PushServiceFactory.init(this);
    final CloudPushService pushService = PushServiceFactory.getCloudPushService();
    pushService.register(this, new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        // The field is set only on success, so after a failed registration getPushService stays
        // null and the callback gets the service's own code instead of "0".
        mPushService = pushService;
        callback.onFinish("0", response);
      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
        callback.onFinish(errorCode, errorMessage);
      }
    });
  }

  /**
   * Null until initPush has registered the service.
   */
  public CloudPushService getPushService() {
    return mPushService;
  }
}
