package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the kinds of message element. */
public enum TIMElemType {
  Text, GroupSystem
}
