package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): friendship settings; there are no friends here. */
public class TIMUserConfigSnsExt extends TIMUserConfig {
  public TIMUserConfigSnsExt(TIMUserConfig config) {
    super(config);
  }

  public TIMUserConfigSnsExt enableFriendshipStorage(boolean enable) {
    return this;
  }

  public TIMUserConfigSnsExt setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
    return this;
  }
}
