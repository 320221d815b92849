/*
 * Runs the gift-wine flow from a P2P chat. onClick records the peer's account and hands this
 * action to ActivityUtil.songOrder with the mall screen. sendMess, given an order number, sends a
 * SongAttachment message to that account and posts it under add_message. onClick must run first,
 * or sendMess has no recipient.
 */
package com.bridarix.nim.session.action;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bridarix.nim.session.extension.SongAttachment;
import com.bridarix.shoppingmalltopic.ShoppingMallActivity;
import com.bridarix.zxcUtils.ActivityUtil;

import org.simple.eventbus.EventBus;

/**
 * 单聊的 "送酒" 操作: 点击时为聊天对方 account 打开商城下单 (随 Intent 的 "action" 传递), 支付后用
 * sendMess 把订单号作为 SONG 消息发给对方, 并以 "add_message" 通知商城和结算页面关闭.
 */
public class SongAction extends BaseAction {
    /**
     * 收酒人的云信帐号 (手机号).
     */
    public String account;

    @Override
    public void onClick() {
        account = getAccount();
        ActivityUtil.songOrder(getActivity(), ShoppingMallActivity.class, this);
    }

    public void sendMess(String orderNum) {
        JSONObject data = new JSONObject();
        // The order number travels under the key value.
        data.put("value", orderNum);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                new SongAttachment(data));
        // false sends it as a new message, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        EventBus.getDefault().post(message, "add_message");
    }
}
