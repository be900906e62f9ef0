package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v3 (not served in this API): which group fields to fetch. */
public class TIMGroupSettings {
}
