package com.bridarix.nim;

import android.app.Application;

import com.bridarix.nim.session.action.SongAction;
import com.bridarix.nim.session.extension.SongAttachment;
import com.bridarix.nim.session.viewholder.MsgViewHolderSong;
import com.netease.nim.uikit.NimUIKit;

/**
 * The app's Application: hands its context to DemoCache, where the NIM preferences find it, and
 * registers the app's chat parts with the uikit: the P2P chat's 送酒 action and the SONG message's view.
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        NimUIKit.setP2PActions(new SongAction());
        NimUIKit.registerMsgItemViewHolder(SongAttachment.class, MsgViewHolderSong.class);
    }
}
