package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the SDK's settings, for its app id. */
public class TIMSdkConfig {
  private final int mSdkAppId;

  public TIMSdkConfig(int sdkAppId) {
    mSdkAppId = sdkAppId;
  }

  /**
   * The flag is ignored in this stub.
   */
  public TIMSdkConfig enableLogPrint(boolean enable) {
    return this;
  }

  public TIMSdkConfig enableCrashReport(boolean enable) {
    return this;
  }
}
