package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a member of a group. */
public class TIMGroupMemberInfo {
  private final String mUser;

  public TIMGroupMemberInfo(String user) {
    mUser = user;
  }

  public String getUser() {
    return mUser;
  }
}
