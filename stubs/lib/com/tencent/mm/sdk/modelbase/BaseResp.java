// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase) BaseResp: WeChat's answer to a
// request, delivered to the app as extras of an Intent that IWXAPI.handleIntent reads.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    /** 0 = success, -2 = cancelled by the user, -4 = refused. */
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The kind of request answered (5 = pay). */
    public int getType() {
        return type;
    }

    /** Puts this answer into extras, as WeChat does when it returns to the app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    /** The answer held by extras, or null when they hold none. */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_TYPE)) {
            return null;
        }
        return new BaseResp(bundle.getInt(KEY_TYPE), bundle.getInt(KEY_ERR_CODE));
    }
}
