package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK v3 (not served in this API): the user's settings. The in-process
 * service tells the connection listener; no group, friend, status or refresh events arise in it.
 */
public class TIMUserConfig {
  private TIMConnListener mConnectionListener;

  public TIMUserConfig() {
  }

  /** An ext config wraps the one before. */
  protected TIMUserConfig(TIMUserConfig config) {
    mConnectionListener = config.mConnectionListener;
  }

  public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
    return this;
  }

  public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
    return this;
  }

  /**
   * The listener is dropped in this stub, so onForceOffline and onUserSigExpired never fire,
   * unlike in the Tencent IM SDK.
   */
  public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
    return this;
  }

  public TIMUserConfig setConnectionListener(TIMConnListener listener) {
    mConnectionListener = listener;
    return this;
  }

  public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
    return this;
  }

  public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
    return this;
  }

  TIMConnListener getConnectionListener() {
    return mConnectionListener;
  }
}
