package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears the connection to the IM service. */
public interface TIMConnListener {
  void onConnected();

  void onDisconnected(int code, String desc);

  void onWifiNeedAuth(String name);
}
