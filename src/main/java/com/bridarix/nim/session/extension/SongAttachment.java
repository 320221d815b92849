/*
 * Custom attachment of type SONG that carries a single string under the JSON key "value". It reads
 * that key when built and when parsed, and writes it back as the only key when packed.
 */
package com.bridarix.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SongAttachment extends CustomAttachment {
    private String value;
    public SongAttachment(JSONObject data) {
        super(CustomAttachmentType.SONG);
        load(data);
    }

    /**
     * Does the same as parseData and reads nothing else.
     */
    private void load(JSONObject data) {

            value = data.getString("value");

    }

    @Override
    protected void parseData(JSONObject data) {
        value = data.getString("value");

    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", value);

        return data;
    }

    public String getValue() {
        return value;
    }
}
