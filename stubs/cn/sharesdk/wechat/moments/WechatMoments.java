package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK's WeChat plug-in (not served): the platform of WeChat's Moments. */
public class WechatMoments {
  public static final String NAME = "WechatMoments";
}
