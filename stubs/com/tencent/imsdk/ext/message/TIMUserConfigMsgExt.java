package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): message settings; nothing is stored here. */
public class TIMUserConfigMsgExt extends TIMUserConfig {
  public TIMUserConfigMsgExt(TIMUserConfig config) {
    super(config);
  }

  public TIMUserConfigMsgExt enableStorage(boolean enable) {
    return this;
  }

  /**
   * The flag is ignored in this stub.
   */
  public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
    return this;
  }
}
