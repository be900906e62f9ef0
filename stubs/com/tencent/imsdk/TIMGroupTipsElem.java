package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a group tip (who joined, left or changed). */
public interface TIMGroupTipsElem {
  TIMGroupTipsType getTipsType();

  List<TIMGroupTipsElemMemberInfo> getMemberInfoList();

  String getOpUser();
}
