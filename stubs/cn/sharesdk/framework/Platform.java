package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (not served; a sign-in and sharing service), no UI and no network: a platform
 * to share to or sign in with. There is no WeChat client here, so each action ends in onError unless a
 * test's own call to setUserAnswer says that the user completes or cancels it.
 */
public class Platform {
  public static final int ACTION_USER_INFOR = 8;
  public static final int ACTION_SHARE = 9;

  private final String mName;
  private final PlatformDb mDb = new PlatformDb();
  private PlatformActionListener mListener;
  private ShareParams mSharedParams;
  private Boolean mUserCompletes;

  Platform(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  /** The signed-in user: token, nickname, gender, userID, icon, openid and unionid. */
  public PlatformDb getDb() {
    return mDb;
  }

  public void setPlatformActionListener(PlatformActionListener listener) {
    mListener = listener;
  }

  /** How the user answers from now on: null, no WeChat client (an error); true, completes; false, cancels. */
  public void setUserAnswer(Boolean completes) {
    mUserCompletes = completes;
  }

  /** The params this platform last shared. */
  public ShareParams getSharedParams() {
    return mSharedParams;
  }

  public void share(ShareParams params) {
    mSharedParams = params;
    // The listener is answered before share returns, with an empty result; ShareSDK answers only
    // after the WeChat client reports back.
    answer(ACTION_SHARE, new HashMap<String, Object>());
  }

  public void showUser(String account) {
    HashMap<String, Object> user = new HashMap<>();
    // The account is ignored and only openid and unionid from the db are returned, null until put
    // there; ShareSDK fetches the user's profile.
    user.put("openid", mDb.get("openid"));
    user.put("unionid", mDb.get("unionid"));
    answer(ACTION_USER_INFOR, user);
  }

  private void answer(int action, HashMap<String, Object> result) {
    if (mListener == null) {
      return;
    }
    if (mUserCompletes == null) {
      mListener.onError(this, action, new IllegalStateException("WeChat client is not installed"));
    } else if (mUserCompletes) {
      mListener.onComplete(this, action, result);
    } else {
      mListener.onCancel(this, action);
    }
  }

  public static class ShareParams {
    private final HashMap<String, Object> mParams = new HashMap<>();

    public void setTitle(String title) {
      mParams.put("title", title);
    }

    public void setText(String text) {
      mParams.put("text", text);
    }

    public void setUrl(String url) {
      mParams.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
      mParams.put("imageUrl", imageUrl);
    }

    public void setShareType(int shareType) {
      mParams.put("shareType", shareType);
    }

    public void setWxMiniProgramType(int type) {
      mParams.put("wxMiniProgramType", type);
    }

    public void setWxPath(String path) {
      mParams.put("wxPath", path);
    }

    public void setWxUserName(String userName) {
      mParams.put("wxUserName", userName);
    }

    public HashMap<String, Object> toMap() {
      return mParams;
    }
  }
}
