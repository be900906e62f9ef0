/*
 * Exposes the IM SDK to JavaScript as the native module TIMModule. init has to run first: it sets
 * up the SDK singleton with the app id, applies the user config, and installs message listeners
 * that forward each new message to JS as a TIM_MSG event. The other methods wrap SDK calls and
 * settle the JS promise through solvePromise. It always resolves and never rejects, giving a code
 * and message, which are 0 and success when the call works, with any result placed under data.
 */
package com.ellalin.tim;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class TencentIMModule extends ReactContextBaseJavaModule {
  private static final String TAG = "TencentIMModule";
  /**
   * Exported to JS as the EVENT_MESSAGE constant through getConstants; JS subscribes to this name.
   */
  private static final String EVENT_MESSAGE = "TIM_MSG";
  private static final String MSG_SUCCESS = "success";

  private final ReactContext mContext;

  /**
   * The SDK singleton, fetched once in the constructor.
   */
  private TIMManager mTimManager;

  /**
   * The listeners that the last init installed. The SDK is a singleton that outlives a reload's
   * context and module, so the next init removes them.
   */
  private static TIMMessageListener sMessageListener;
  private static TIMMessageUpdateListener sMessageUpdateListener;

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("EVENT_MESSAGE", EVENT_MESSAGE);
    return constants;
  }

  TencentIMModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mTimManager = TIMManager.getInstance();
    mContext = reactContext;
  }

  @Override
  public String getName() {
    return "TIMModule";
  }

  @ReactMethod
  public void init(ReadableMap options) {
    // appId is read as an int and passed to getSdkConfig.
    int intAppId = options.getInt("appId");
    Log.d(TAG, "init: " + intAppId);
    mTimManager.init(getReactApplicationContext(), TIMConfig.getSdkConfig(intAppId));
    mTimManager.setUserConfig(TIMConfig.getUserConfig(null));
    mTimManager.removeMessageListener(sMessageListener);
    mTimManager.removeMessageUpdateListener(sMessageUpdateListener);
    // The assignment inside the call stores the new listener in the static field, so the next init
    // can remove it.
    mTimManager.addMessageListener(sMessageListener = new TIMMessageListener() {
      @Override
      public boolean onNewMessages(List<TIMMessage> list) {
        Log.d(TAG, "onNewMessages() called with: list = [" + list.size() + "]");
        for (TIMMessage msg: list) {
          // Each message becomes its own event, so a batch of three messages emits three TIM_MSG
          // events in list order.
          sendEvent(EVENT_MESSAGE, MessageFactory.convertToMap(msg));
        }
        return true;
      }
    });
    mTimManager.addMessageUpdateListener(sMessageUpdateListener = new TIMMessageUpdateListener() {
      @Override
      public boolean onMessagesUpdate(List<TIMMessage> list) {
        Log.d(TAG, "onMessagesUpdate() called with: list = [" + list + "]");
        // Updates are only logged; nothing is sent to JS.
        return false;
      }
    });
  }

  @ReactMethod
  public void login(String identifier, String userSig, final Promise promise) {
    // Resolves with code 0 on success, or with the SDK's error code and text on failure.
    mTimManager.login(identifier, userSig, new SimpleTimCallback(promise));
  }

  @ReactMethod
  public void sendMessage(ReadableMap map, final Promise promise) {
    String to = map.getString("to");
    int chatType = map.getInt("chatType");
    // Only chatType 2 picks a group conversation. 1, 3 or any other value sends one-to-one, so the
    // System code 3 from convertToMap cannot be a target here.
    TIMConversationType type = chatType == 2 ? TIMConversationType.Group : TIMConversationType.C2C;
    TIMConversation conversation = mTimManager.getConversation(type, to);
    conversation.sendMessage(MessageFactory.getMessage(map.getString("body")), new TIMValueCallBack<TIMMessage>() {
      @Override
      public void onError(int code, String msg) {
        solvePromise(promise, code, msg);
      }
      @Override
      public void onSuccess(TIMMessage message) {
        WritableMap map = new WritableNativeMap();
        // The message passed back on success is converted like an incoming one and placed under
        // data.
        map.putMap("data", MessageFactory.convertToMap(message));
        solvePromise(promise, map);
      }
    });
  }

  @ReactMethod
  public void joinRoom(String room, final Promise promise) {
    // applyJoinGroup is called with an empty reason message.
    TIMGroupManager.getInstance().applyJoinGroup(room, "", new SimpleTimCallback(promise));
  }

  @ReactMethod
  public void quitRoom(String room, final Promise promise) {
    TIMGroupManager.getInstance().quitGroup(room, new SimpleTimCallback(promise));
  }

  @ReactMethod
  public void getGroupMembers(String room, final Promise promise) {
    TIMGroupManagerExt.getInstance().getGroupMembers(room, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
      @Override
      public void onError(int code, String msg) {
        solvePromise(promise, code, msg);
      }

      @Override
      public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // Only each member's user id is kept; an empty group gives data as an empty array.
        WritableArray array = new WritableNativeArray();
        for (TIMGroupMemberInfo memberInfo : timGroupMemberInfos) {
          WritableMap map = new WritableNativeMap();
          map.putString("uid", memberInfo.getUser());
          array.pushMap(map);
        }
        WritableMap map = new WritableNativeMap();
        map.putArray("data", array);
        solvePromise(promise, map);
      }
    });


  }

  @ReactMethod
  public void silence(String room, String userId, int duration, final Promise promise) {
    // duration goes unchanged to setSilence for that member of the room.
    TIMGroupManagerExt.getInstance().modifyMemberInfo(
      new TIMGroupManagerExt.ModifyMemberInfoParam(room, userId)
        .setSilence(duration), new SimpleTimCallback(promise));
  }


  /**
   * Emits through the context captured at construction. After a reload, init replaces the static
   * listener, so events go to the new module's context.
   */
  private void sendEvent(String eventName,
                         @Nullable WritableMap params) {
    mContext
      .getJSModule(RCTNativeAppEventEmitter.class)
      .emit(eventName, params);
  }

  /**
   * The error path still resolves, so JS must check code instead of catching a rejection.
   */
  private void solvePromise(Promise promise, int code, String msg) {
    WritableMap map = new WritableNativeMap();
    map.putInt("code", code);
    map.putString("message", msg);
    promise.resolve(map);
  }

  /**
   * Adds code 0 and success to a map that may already hold data.
   */
  private void solvePromise(Promise promise, WritableMap map) {
    map.putInt("code", 0);
    map.putString("message", MSG_SUCCESS);
    promise.resolve(map);
  }
  /**
   * Adapts SDK callbacks that carry no value to a promise. Success goes through the
   * code-and-message overload, giving the same shape as other successes but without data.
   */
  private class SimpleTimCallback implements TIMCallBack {
    private final Promise promise;

    private SimpleTimCallback(Promise promise) {
      this.promise = promise;
    }

    @Override
    public void onError(int code, String msg) {
      solvePromise(promise, code, msg);
    }
    @Override
    public void onSuccess() {
      solvePromise(promise, 0, MSG_SUCCESS);
    }
  }
}
