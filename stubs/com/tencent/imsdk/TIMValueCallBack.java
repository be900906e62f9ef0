package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the outcome of a call with a value. */
public interface TIMValueCallBack<T> {
  void onError(int code, String desc);

  void onSuccess(T data);
}
