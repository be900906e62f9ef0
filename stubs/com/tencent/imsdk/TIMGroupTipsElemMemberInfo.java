package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a member a group tip is about. */
public class TIMGroupTipsElemMemberInfo {
}
