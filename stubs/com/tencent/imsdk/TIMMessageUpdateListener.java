package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears messages that change after delivery (none do here). */
public interface TIMMessageUpdateListener {
  boolean onMessagesUpdate(List<TIMMessage> msgs);
}
