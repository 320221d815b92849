// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment) MsgAttachment: the payload of a
// custom message, serialised to JSON when the message is sent.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
