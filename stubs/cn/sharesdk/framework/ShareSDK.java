package cn.sharesdk.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for ShareSDK (not served): one platform by each name. */
public class ShareSDK {
  private static final Map<String, Platform> sPlatforms = new ConcurrentHashMap<>();

  public static Platform getPlatform(String name) {
    // Any name gets a platform here; ShareSDK gives null for a name it has no platform for.
    return sPlatforms.computeIfAbsent(name, Platform::new);
  }
}
