package com.alibaba.sdk.android.push;

/** Stand-in for the push SDK (not served): the outcome of a push service call; error codes are numbers as strings. */
public interface CommonCallback {
  void onSuccess(String response);

  void onFailed(String errorCode, String errorMessage);
}
