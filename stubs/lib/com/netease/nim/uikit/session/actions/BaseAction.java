// Stand-in for the NIM uikit (com.netease.nim.uikit) BaseAction: an entry of a chat's action panel.
// The chat hands it the screen and the peer account it runs in, and calls onClick() on a tap.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private transient Activity activity;
    private String account;

    /** Called by the chat: the screen the action runs in and the peer's account. */
    public void setChat(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAccount() {
        return account;
    }

    public abstract void onClick();
}
