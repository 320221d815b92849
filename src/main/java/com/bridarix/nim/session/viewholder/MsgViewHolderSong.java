/*
 * Shows a SONG message with one layout and the same background on both sides. When a received one
 * is tapped, it opens ChangeAddressActivity with the attachment's value passed as the orderId
 * extra.
 */
package com.bridarix.nim.session.viewholder;

import android.content.Intent;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.R;
import com.bridarix.nim.session.extension.SongAttachment;

public class MsgViewHolderSong extends MsgViewHolderBase {

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_song;
	}
	
	@Override
	protected void inflateContentView() {

	}

	@Override
	protected void bindContentView() {

	}

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The cast runs before the received check. It expects every message bound to this holder
        // to carry a SongAttachment, including messages the user sent.
        SongAttachment attachment = (SongAttachment) message.getAttachment();
        // 仅接收方点击时打开订单页面，订单号取自附件的 value

        if (isReceivedMessage()) {
            Intent intent = new Intent(context, ChangeAddressActivity.class);
            intent.putExtra("orderId",attachment.getValue());
            context.startActivity(intent);
        }
    }

	@Override
	protected int leftBackground() {
		return R.drawable.songju_fasongjiuhongbao;
	}
	
	@Override
	protected int rightBackground() {
		return R.drawable.songju_fasongjiuhongbao;
	}
}
