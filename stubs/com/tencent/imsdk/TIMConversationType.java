package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the kinds of conversation. */
public enum TIMConversationType {
  C2C, Group, System
}
