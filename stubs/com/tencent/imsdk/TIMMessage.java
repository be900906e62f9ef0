package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a message, stamped by the service when sent. */
public class TIMMessage {
  private static final AtomicLong sUniqueIds = new AtomicLong();

  private final List<TIMElem> mElements = new ArrayList<>();
  private String mSender;
  private TIMConversation mConversation;
  private long mSeq;
  private long mUniqueId;
  private String mMsgId;
  private long mTimestamp;

  /**
   * Keeps any element, null included, and always returns 0, whereas the IM SDK's addElement
   * returns a nonzero code when it cannot add the element.
   */
  public int addElement(TIMElem elem) {
    mElements.add(elem);
    return 0;
  }

  public int getElementCount() {
    return mElements.size();
  }

  public TIMElem getElement(int i) {
    return mElements.get(i);
  }

  public String getSender() {
    return mSender;
  }

  public TIMConversation getConversation() {
    return mConversation;
  }

  public long getSeq() {
    return mSeq;
  }

  public long getMsgUniqueId() {
    return mUniqueId;
  }

  public String getMsgId() {
    return mMsgId;
  }

  /** Seconds since the epoch. */
  public long timestamp() {
    return mTimestamp;
  }

  void stamp(String sender, TIMConversation conversation, long seq) {
    mSender = sender;
    mConversation = conversation;
    mSeq = seq;
    mUniqueId = sUniqueIds.incrementAndGet();
    mMsgId = UUID.randomUUID().toString();
    mTimestamp = System.currentTimeMillis() / 1000;
  }
}
