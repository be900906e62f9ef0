/*
 * Converts between plain strings and SDK message objects. getMessage wraps a body string in a new
 * message holding one text element. convertToMap flattens a message into a React Native map of
 * ids, sender, peer, timestamp, a numeric chat type and a body string taken from the first
 * element.
 */
package com.ellalin.tim;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageFactory {
  private static final String TAG = "MessageFactory";
  static TIMMessage getMessage(String body) {
    TIMMessage timMessage= new TIMMessage();
    timMessage.addElement(getTextElem(body));
    return timMessage;
  }
  /**
   * Used for incoming messages and for the message returned after a send. The numeric unique id
   * and sequence become strings through String.valueOf, and the timestamp is narrowed to int.
   */
  public static WritableMap convertToMap(TIMMessage message) {
    WritableMap rst = Arguments.createMap();
    TIMConversation conversation = message.getConversation();

    rst.putString("id", String.valueOf(message.getMsgUniqueId()));
    rst.putString("_id", message.getMsgId());
    rst.putString("seq", String.valueOf(message.getSeq()));
    rst.putString("from", message.getSender());
    rst.putString("to", conversation.getPeer());
    rst.putInt("timestamp", (int) message.timestamp());
    rst.putInt("chatType", getChatType(conversation.getType()));
    rst.putString("body", getBody(message));

    return rst;
  }

  /**
   * Gives the chat type codes JS sees: C2C 1, Group 2, System 3, and any other type stays 0.
   * sendMessage reads the code 2 back as Group.
   */
  private static int getChatType(TIMConversationType type) {
    int returnValue = 0;
    switch (type) {
      case C2C:
        returnValue = 1;
        break;
      case Group:
        returnValue = 2;
        break;
      case System:
        returnValue = 3;
        break;
    }
    return returnValue;
  }

  /**
   * Only the first element is read. A text element yields its text, a group system element yields
   * its operation reason, and any other kind yields the name of its element type.
   */
  private static String getBody(TIMMessage timMessage) {
    Log.d(TAG, "getBody: elem count:" + timMessage.getElementCount());
    TIMElem elem = timMessage.getElement(0);
    if (elem.getType() == TIMElemType.Text) {
      return ((TIMTextElem) elem).getText();
    } else if (elem.getType() == TIMElemType.GroupSystem) {
      return ((TIMGroupSystemElem) elem).getOpReason();
    }
    return elem.getType().toString();
  }

  private static TIMTextElem getTextElem(String body) {
    TIMTextElem elem = new TIMTextElem();
    elem.setText(body);
    return elem;
  }
}
