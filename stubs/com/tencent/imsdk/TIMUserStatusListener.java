package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears the user's session end. */
public interface TIMUserStatusListener {
  void onForceOffline();

  void onUserSigExpired();
}
