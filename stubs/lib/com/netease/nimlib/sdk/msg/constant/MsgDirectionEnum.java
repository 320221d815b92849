// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg.constant) MsgDirectionEnum: whether a message
// was sent (Out) or received (In) by this side.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
