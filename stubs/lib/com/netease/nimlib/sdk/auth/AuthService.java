// Stand-in for the NIM SDK (com.netease.nimlib.sdk.auth) AuthService: logs the IM account in and out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    /** Succeeds when account and token are both non-empty; otherwise fails with code 302. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
