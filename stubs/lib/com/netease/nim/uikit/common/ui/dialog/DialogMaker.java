// Stand-in for the NIM uikit (com.netease.nim.uikit) DialogMaker: the uikit's shared progress dialog.
// Nothing in the tree shows it (only dismissProgressDialog is called), so there is never a dialog to
// close and the call does nothing.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {

    public static void dismissProgressDialog() {
    }
}
