package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the kinds of group tip. */
public enum TIMGroupTipsType {
  ModifyMemberInfo, SetAdmin
}
