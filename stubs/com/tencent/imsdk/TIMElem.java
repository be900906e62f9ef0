package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): an element of a message. */
public abstract class TIMElem {
  public abstract TIMElemType getType();
}
