package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a group system notice and its reason. */
public class TIMGroupSystemElem extends TIMElem {
  private final String mOpReason;

  public TIMGroupSystemElem(String opReason) {
    mOpReason = opReason;
  }

  public String getOpReason() {
    return mOpReason;
  }

  @Override
  public TIMElemType getType() {
    return TIMElemType.GroupSystem;
  }
}
