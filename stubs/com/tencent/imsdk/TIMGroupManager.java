package com.tencent.imsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): the service's groups, which the user logged in joins and quits. */
public class TIMGroupManager {
  private static final TIMGroupManager sInstance = new TIMGroupManager();

  /** Each group's members, with the time in ms until which each is silenced. */
  private static final Map<String, Map<String, Long>> sGroups = new ConcurrentHashMap<>();

  protected TIMGroupManager() {
  }

  public static TIMGroupManager getInstance() {
    return sInstance;
  }

  /** The group's members, or null unless the user logged in is one of them. */
  protected static Map<String, Long> membersOf(String group) {
    String user = TIMManager.getInstance().getLoginUser();
    Map<String, Long> members = sGroups.get(group);
    return user != null && members != null && members.containsKey(user) ? members : null;
  }

  /**
   * Joining here succeeds at once for any logged-in user and creates the group if it is absent;
   * the Tencent IM SDK fails for a group that does not exist.
   */
  public void applyJoinGroup(String group, String reason, TIMCallBack callback) {
    String user = TIMManager.getInstance().getLoginUser();
    if (user == null) {
      callback.onError(6014, "not logged in");
      return;
    }
    sGroups.computeIfAbsent(group, g -> new ConcurrentHashMap<>()).putIfAbsent(user, 0L);
    callback.onSuccess();
  }

  public void quitGroup(String group, TIMCallBack callback) {
    Map<String, Long> members = membersOf(group);
    if (members == null) {
      callback.onError(10007, "not a member of group " + group);
      return;
    }
    members.remove(TIMManager.getInstance().getLoginUser());
    callback.onSuccess();
  }
}
