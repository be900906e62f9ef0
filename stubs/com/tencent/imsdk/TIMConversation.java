package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a conversation with a user or a group. */
public class TIMConversation {
  private final TIMConversationType mType;
  private final String mPeer;

  TIMConversation(TIMConversationType type, String peer) {
    mType = type;
    mPeer = peer;
  }

  public TIMConversationType getType() {
    return mType;
  }

  public String getPeer() {
    return mPeer;
  }

  public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
    TIMManager.getInstance().sendMessage(this, message, callback);
  }
}
