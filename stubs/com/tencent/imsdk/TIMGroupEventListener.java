package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears group tips. */
public interface TIMGroupEventListener {
  void onGroupTipsEvent(TIMGroupTipsElem elem);
}
