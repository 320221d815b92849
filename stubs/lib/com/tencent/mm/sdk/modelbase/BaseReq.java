// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase) BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The kind of request (5 = pay). */
    public abstract int getType();
}
