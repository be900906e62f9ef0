package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): which friend fields to fetch. */
public class TIMFriendshipSettings {
}
