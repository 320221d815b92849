package com.bridarix.nim.session.action;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bridarix.nim.session.extension.SongAttachment;

import org.simple.eventbus.EventBus;

import java.io.Serializable;

/**
 * 送酒: 为聊天对方 account 下单 (随 Intent 的 "action" 传递), 支付后用 sendMess 把订单号作为
 * SONG 消息发给对方, 并以 "add_message" 通知商城和结算页面关闭.
 */
public class SongAction implements Serializable {
    /**
     * 收酒人的云信帐号 (手机号).
     */
    public String account;

    public SongAction(String account) {
        this.account = account;
    }

    public void sendMess(String orderNum) {
        JSONObject data = new JSONObject();
        data.put("value", orderNum);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                new SongAttachment(data));
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        EventBus.getDefault().post(message, "add_message");
    }
}
