package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's WeChat plug-in (not served): the platform of WeChat's chats. */
public class Wechat {
  public static final String NAME = "Wechat";
}
