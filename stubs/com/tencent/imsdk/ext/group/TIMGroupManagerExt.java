package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): members of the service's groups, and their silence. */
public class TIMGroupManagerExt extends TIMGroupManager {
  private static final TIMGroupManagerExt sInstance = new TIMGroupManagerExt();

  public static TIMGroupManagerExt getInstance() {
    return sInstance;
  }

  public void getGroupMembers(String group, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
    Map<String, Long> members = membersOf(group);
    if (members == null) {
      callback.onError(10007, "not a member of group " + group);
      return;
    }
    List<TIMGroupMemberInfo> infos = new ArrayList<>();
    for (String user : members.keySet()) {
      infos.add(new TIMGroupMemberInfo(user));
    }
    callback.onSuccess(infos);
  }

  /**
   * Only the silence is applied, and the caller's own role is never checked, whereas the Tencent
   * IM SDK lets only a group owner or admin silence members.
   */
  public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callback) {
    Map<String, Long> members = membersOf(param.mGroupId);
    if (members == null || !members.containsKey(param.mIdentifier)) {
      callback.onError(10007, param.mIdentifier + " is not a member of group " + param.mGroupId);
      return;
    }
    members.put(param.mIdentifier, System.currentTimeMillis() + param.mSilenceSeconds * 1000);
    callback.onSuccess();
  }

  public static class ModifyMemberInfoParam {
    private final String mGroupId;
    private final String mIdentifier;
    private long mSilenceSeconds;

    public ModifyMemberInfoParam(String groupId, String identifier) {
      mGroupId = groupId;
      mIdentifier = identifier;
    }

    /** Silences the member for that many seconds; 0 lifts it. */
    public ModifyMemberInfoParam setSilence(long seconds) {
      mSilenceSeconds = seconds;
      return this;
    }
  }
}
