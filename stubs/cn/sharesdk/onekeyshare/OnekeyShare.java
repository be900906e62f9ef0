package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served), no UI: show stands for the share panel, where the
 * user picks the first platform that is not hidden.
 */
public class OnekeyShare {
  private final List<String> mPlatforms = new ArrayList<>(Arrays.asList(Wechat.NAME, WechatMoments.NAME));
  private final Platform.ShareParams mParams = new Platform.ShareParams();
  private ShareContentCustomizeCallback mCustomizeCallback;
  private PlatformActionListener mCallback;

  /**
   * Does nothing here; OnekeyShare uses it to authorize through a web page instead of the client's
   * SSO.
   */
  public void disableSSOWhenAuthorize() {
  }

  public void addHiddenPlatform(String platform) {
    mPlatforms.remove(platform);
  }

  public void setTitle(String title) {
    mParams.setTitle(title);
  }

  public void setText(String text) {
    mParams.setText(text);
  }

  public void setUrl(String url) {
    mParams.setUrl(url);
  }

  public void setImageUrl(String imageUrl) {
    mParams.setImageUrl(imageUrl);
  }

  public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    mCustomizeCallback = callback;
  }

  public void setCallback(PlatformActionListener callback) {
    mCallback = callback;
  }

  public void show(Context context) {
    Platform platform = ShareSDK.getPlatform(mPlatforms.get(0));
    if (mCustomizeCallback != null) {
      mCustomizeCallback.onShare(platform, mParams);
    }
    platform.setPlatformActionListener(mCallback);
    platform.share(mParams);
  }
}
