package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears the messages delivered to the user logged in. */
public interface TIMMessageListener {
  boolean onNewMessages(List<TIMMessage> msgs);
}
