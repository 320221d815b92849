// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg.constant) SessionTypeEnum: the kind of
// conversation a message belongs to; the tree only talks one to one.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
