/*
 * One shared instance holds at most one dialog: showDialog closes any earlier one before opening a
 * new one, and cancelDialog closes and forgets it.
 */
package com.bridarix.zxcUtils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while a request runs.
 */
public class UiShowUtil {

    private static final UiShowUtil SELF = new UiShowUtil();

    private ProgressDialog dialog;

    public static UiShowUtil getSelf() {
        return SELF;
    }

    public void showDialog(Activity activity, boolean cancelable) {
        cancelDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so one the user dismissed is not kept.
        dialog = null;
    }
}
