package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): hears friends change. */
public interface TIMFriendshipProxyListener {
  void OnAddFriends(List<TIMUserProfile> users);

  void OnDelFriends(List<String> identifiers);

  void OnFriendProfileUpdate(List<TIMUserProfile> profiles);

  void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs);
}
