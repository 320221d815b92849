/*
 * Serialises a custom message attachment to JSON, holding its fixed type and whatever the subclass
 * packs as data.
 */
package com.bridarix.nim.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件的基类. 发送时的内容为 {"type": 类型, "data": 子类 packData() 的结果}.
 */
public abstract class CustomAttachment implements MsgAttachment {
    private final int type;

    /**
     * Package-private: only subclasses in this package can set the type.
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", packData());
        return object.toJSONString();
    }
}
