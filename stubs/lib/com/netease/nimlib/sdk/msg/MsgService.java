// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg) MsgService: sends chat messages. The
// in-process stand-in keeps every sent message in NIMClient.getSentMessages().
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);
}
