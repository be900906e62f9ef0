package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat plug-in (not served): an app-extend message (type 7) and its extInfo. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
  public String extInfo;

  @Override
  public int type() {
    return 7;
  }
}
