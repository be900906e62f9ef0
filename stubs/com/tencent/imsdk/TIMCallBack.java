package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the outcome of a call with no value. */
public interface TIMCallBack {
  void onError(int code, String desc);

  void onSuccess();
}
