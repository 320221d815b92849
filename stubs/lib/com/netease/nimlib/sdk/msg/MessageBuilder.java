// Stand-in for the NIM SDK (com.netease.nimlib.sdk.msg) MessageBuilder: makes the messages that
// MsgService sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    /** An outgoing message to sessionId carrying the given attachment. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        // The sessionType argument is ignored here, so the message holds no session type; the NIM
        // SDK's MessageBuilder keeps it on the message it builds.
        return new Message(sessionId, attachment);
    }

    private static class Message implements IMMessage {
        private final String sessionId;
        private final MsgAttachment attachment;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;

        Message(String sessionId, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.attachment = attachment;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }
    }
}
