// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK libammsdk, not available here).
// The app uses it only as a parameter type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
