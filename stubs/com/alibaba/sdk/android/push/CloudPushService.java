package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

/** Stand-in for the push SDK (not served): the device's push channel, which keeps its device id and the account bound. */
public class CloudPushService {
  private String mDeviceId;
  private String mAccount;

  public void register(Context context, CommonCallback callback) {
    // A new random id on every call, answered before register returns, where the push SDK keeps
    // one id per device.
    mDeviceId = UUID.randomUUID().toString().replace("-", "");
    callback.onSuccess(mDeviceId);
  }

  public void bindAccount(String account, CommonCallback callback) {
    if (mDeviceId == null) {
      callback.onFailed("10001", "the device is not registered");
    } else if (account == null || account.isEmpty()) {
      callback.onFailed("10002", "the account is empty");
    } else {
      mAccount = account;
      callback.onSuccess(account);
    }
  }

  public void unbindAccount(CommonCallback callback) {
    if (mAccount == null) {
      callback.onFailed("10003", "no account is bound");
    } else {
      String account = mAccount;
      mAccount = null;
      callback.onSuccess(account);
    }
  }
}
