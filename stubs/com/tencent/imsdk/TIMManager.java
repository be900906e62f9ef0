package com.tencent.imsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK v3 (not served in this API), with a small in-process IM service:
 * one user logs in here; messages are stamped and sent, and those to the user logged in are delivered
 * to the message listeners.
 */
public class TIMManager {
  private static final TIMManager sInstance = new TIMManager();

  private final List<TIMMessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
  private final Map<String, Long> mSeqs = new ConcurrentHashMap<>();
  private TIMSdkConfig mSdkConfig;
  private TIMUserConfig mUserConfig;
  private String mLoginUser;

  public static TIMManager getInstance() {
    return sInstance;
  }

  /** (Re)starts the SDK for its app id: nobody is logged in. */
  public void init(Context context, TIMSdkConfig config) {
    mSdkConfig = config;
    mLoginUser = null;
  }

  public void setUserConfig(TIMUserConfig config) {
    mUserConfig = config;
  }

  public void addMessageListener(TIMMessageListener listener) {
    mMessageListeners.add(listener);
  }

  public void removeMessageListener(TIMMessageListener listener) {
    mMessageListeners.remove(listener);
  }

  /** No message changes after delivery here, so nothing is told. */
  public void addMessageUpdateListener(TIMMessageUpdateListener listener) {
  }

  public void removeMessageUpdateListener(TIMMessageUpdateListener listener) {
  }

  /**
   * Only non-empty identifier and userSig are checked here, unlike the Tencent IM SDK, whose
   * server rejects a userSig that is invalid or expired.
   */
  public void login(String identifier, String userSig, TIMCallBack callback) {
    if (mSdkConfig == null) {
      callback.onError(6013, "the SDK is not initialized");
    } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
      callback.onError(6017, "identifier and userSig must not be empty");
    } else {
      mLoginUser = identifier;
      if (mUserConfig != null && mUserConfig.getConnectionListener() != null) {
        mUserConfig.getConnectionListener().onConnected();
      }
      callback.onSuccess();
    }
  }

  /** Null while nobody is logged in. */
  public String getLoginUser() {
    return mLoginUser;
  }

  public TIMConversation getConversation(TIMConversationType type, String peer) {
    return new TIMConversation(type, peer);
  }

  void sendMessage(TIMConversation conversation, TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
    String peer = conversation.getPeer();
    if (mLoginUser == null) {
      callback.onError(6014, "not logged in");
      return;
    }
    if (conversation.getType() == TIMConversationType.Group) {
      Map<String, Long> members = TIMGroupManager.membersOf(peer);
      if (members == null) {
        callback.onError(10007, "not a member of group " + peer);
        return;
      }
      if (members.get(mLoginUser) > System.currentTimeMillis()) {
        callback.onError(10017, "silenced in group " + peer);
        return;
      }
    }
    message.stamp(mLoginUser, conversation, mSeqs.merge(conversation.getType() + "/" + peer, 1L, Long::sum));
    callback.onSuccess(message);
    // Only a C2C message sent to the sender's own id reaches the listeners in this stub; in the
    // Tencent IM SDK they also hear what other users send.
    if (conversation.getType() == TIMConversationType.C2C && peer.equals(mLoginUser)) {
      for (TIMMessageListener listener : mMessageListeners) {
        if (listener.onNewMessages(Collections.singletonList(message))) {
          break;
        }
      }
    }
  }
}
