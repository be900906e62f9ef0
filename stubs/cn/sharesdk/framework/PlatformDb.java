package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK (not served): what a platform keeps of its signed-in user. */
public class PlatformDb {
  private final HashMap<String, String> mValues = new HashMap<>();

  public void put(String key, String value) {
    mValues.put(key, value);
  }

  public String get(String key) {
    return mValues.get(key);
  }

  public String getToken() {
    return get("token");
  }

  public String getUserName() {
    return get("nickname");
  }

  public String getUserGender() {
    return get("gender");
  }

  public String getUserId() {
    return get("userID");
  }

  public String getUserIcon() {
    return get("icon");
  }
}
