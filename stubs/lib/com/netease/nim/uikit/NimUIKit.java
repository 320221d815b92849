// Stand-in for the NIM uikit (com.netease.nim.uikit) NimUIKit: where the app registers its chat parts,
// the P2P chat's actions and the view holder of each custom attachment type. The chat screens (here,
// the code that plays them) find them here.
package com.netease.nim.uikit;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NimUIKit {

    private static List<BaseAction> p2pActions = Arrays.asList();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();

    private NimUIKit() {
    }

    /** The actions of every P2P chat's action panel, in their order there. */
    public static void setP2PActions(BaseAction... actions) {
        p2pActions = Arrays.asList(actions);
    }

    public static List<BaseAction> getP2PActions() {
        return p2pActions;
    }

    /** The view holder the message list uses for messages with this attachment type. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attachment) {
        return viewHolders.get(attachment);
    }
}
