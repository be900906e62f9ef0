/*
 * Builds the two configuration objects the SDK is given at startup. getSdkConfig turns log
 * printing on and crash reporting off for an app id. getUserConfig builds a user config with
 * default group and friendship settings and listeners that only log, then wraps it first in the
 * message extension and then in the relationship-chain extension. The outermost wrapper is
 * returned, so it carries the settings of all three layers.
 */
package com.ellalin.tim;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

import java.util.List;

public class TIMConfig {
  private static final String TAG = "TIM_CONFIG";
  /**
   * The same flags apply to every app id; init passes its appId option straight through.
   */
  public static TIMSdkConfig getSdkConfig(int sdkAppId) {
    return new TIMSdkConfig(sdkAppId)
      .enableLogPrint(true)
      .enableCrashReport(false);
  }

  /**
   * Each extension is constructed from the config before it, so the layers run user config, then
   * message extension, then relationship extension. init hands the result to setUserConfig.
   */
  public static TIMUserConfig getUserConfig(ReadableMap options) {
    //很多有关用户的设置都会保存在 TIMUserConfig 里，如群相关的资料、好友关系相关的资料以及消息相关的配置项。
   TIMUserConfig userConfig = new TIMUserConfig()
      // 设置群组资料拉取字段
      .setGroupSettings(initGroupSettings())
      // 设置资料关系链拉取字段
      .setFriendshipSettings(initFriendshipSettings())
      // 设置用户状态变更事件监听器
      .setUserStatusListener(new TIMUserStatusListener() {
        // Both status callbacks only log; nothing here logs in again or renews the signature.
        @Override
        public void onForceOffline() {
          //被其他终端踢下线
          Log.i(TAG, "onForceOffline");
        }

        @Override
        public void onUserSigExpired() {
          //用户签名过期了
          Log.i(TAG, "onUserSigExpired");
        }
      })
      // 设置连接状态事件监听器
      .setConnectionListener(new TIMConnListener() {
        @Override
        public void onConnected() {
          Log.i(TAG, "onConnected");
        }

        @Override
        public void onDisconnected(int code, String desc) {
          // The SDK's code and description are logged as they are; no reconnect is started here.
          Log.i(TAG, "onDisconnected. code:"+ code+", desc:"+ desc);
        }

        @Override
        public void onWifiNeedAuth(String s) {
          Log.i(TAG, "onWifiNeedAuth. name: "+ s);
        }
      })
      //群关系链变更监听器是用来获取提示类消息（例如有哪些人加群离开群等等）。
      .setGroupEventListener(new TIMGroupEventListener() {
        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
          // Tips types other than the two listed do nothing in the switch, and every type still
          // reaches the log line below.
          switch (elem.getTipsType()) {
            case ModifyMemberInfo:
              List<TIMGroupTipsElemMemberInfo> memberInfoList = elem.getMemberInfoList();
              for (TIMGroupTipsElemMemberInfo memberInfo: memberInfoList) {
              }
              break;
            case SetAdmin:
              elem.getOpUser();
              break;
          }
          Log.i(TAG, "onGroupTipsEvent, type: "+ elem.getTipsType());
        }
      })
      // 设置会话刷新监听器
      .setRefreshListener(new TIMRefreshListener() {
        @Override
        public void onRefresh() {
          Log.i(TAG, "onRefresh");
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> list) {
          // Only the number of refreshed conversations is logged, read with list.size().
          Log.i(TAG, "onRefreshConversation, conversation size: "+ list.size());
        }
      });
    //TIMUserConfigMsgExt 主要对 TIMUserConfig 做一些有关消息本身的拓展和配置。
   TIMUserConfigMsgExt msgExtConfig = new TIMUserConfigMsgExt(userConfig)
      //设置消息持久化 true为开启，false为关闭。
      .enableStorage(false)
      //设置已读消息上报
      .enableReadReceipt(false);

    //有关资料关系链相关的配置进行拓展和配置
    TIMUserConfigSnsExt snsExtConfig = new TIMUserConfigSnsExt(msgExtConfig)
      //设置关系链本地存储开关
    .enableFriendshipStorage(false)
      //设置关系链代理的回调
      .setFriendshipProxyListener(new TIMFriendshipProxyListener() {
        // Every friendship proxy callback logs its own name and ignores its list.
        @Override
        public void OnAddFriends(List<TIMUserProfile> users) {
          Log.i(TAG, "OnAddFriends");
        }
        @Override
        public void OnDelFriends(List<String> identifiers) {
          Log.i(TAG, "OnDelFriends");
        }
        @Override
        public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
          Log.i(TAG, "OnFriendProfileUpdate");
        }
        @Override
        public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
          Log.i(TAG, "OnAddFriendReqs");
        }
      });


    // Returning the outermost extension rather than userConfig keeps the storage and read-receipt
    // switches. The extension fits the TIMUserConfig return type, so it is a subtype of it.
    return snsExtConfig;
  }

  /**
   * Both settings objects are default-constructed, and no fetch fields are set here.
   */
  private static TIMFriendshipSettings initFriendshipSettings() {
    return new TIMFriendshipSettings();
  }

  private static TIMGroupSettings initGroupSettings() {
    return new TIMGroupSettings();
  }
}
