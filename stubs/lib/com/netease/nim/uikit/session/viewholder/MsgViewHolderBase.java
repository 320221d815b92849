// Stand-in for the NIM uikit (com.netease.nim.uikit) MsgViewHolderBase: the base of a message row
// in a chat list. A subclass names its content layout, fills it, and reacts to a tap.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    /** The inflated content layout. */
    protected View view;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Background of a received message's content; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Background of a sent message's content; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Does for one message what the chat list does for a row: inflates getContentResId() into
     * parent's layout params, calls inflateContentView(), sets the left/right background, binds the
     * message with bindContentView(), and makes a tap on the row call onItemClick().
     */
    public View getView(Context context, ViewGroup parent, IMMessage message) {
        this.context = context;
        this.message = message;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }
}
