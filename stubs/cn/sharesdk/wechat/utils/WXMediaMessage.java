package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat plug-in (not served): a message WeChat sends, typed by its media object. */
public class WXMediaMessage {
  public IMediaObject mediaObject;

  public int getType() {
    return mediaObject == null ? 0 : mediaObject.type();
  }

  public interface IMediaObject {
    int type();
  }
}
