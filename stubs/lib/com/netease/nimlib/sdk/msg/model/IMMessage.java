// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg.model) IMMessage: one chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {

    /** The peer's account (for a P2P message). */
    String getSessionId();

    MsgAttachment getAttachment();

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);
}
