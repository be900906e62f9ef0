package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): a text element. */
public class TIMTextElem extends TIMElem {
  private String mText;

  public void setText(String text) {
    mText = text;
  }

  public String getText() {
    return mText;
  }

  @Override
  public TIMElemType getType() {
    return TIMElemType.Text;
  }
}
