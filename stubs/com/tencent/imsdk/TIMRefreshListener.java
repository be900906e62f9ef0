package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears conversations refresh. */
public interface TIMRefreshListener {
  void onRefresh();

  void onRefreshConversation(List<TIMConversation> conversations);
}
