// Stand-in for the NIM SDK (com.netease.nimlib.sdk) NIMClient: hands out the SDK services. This
// stand-in runs in-process without any network: the blacklist and sent messages live in
// memory, and every future has its outcome at once (its callback runs on the caller's thread).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();
    private static final List<IMMessage> SENT = Collections.synchronizedList(new ArrayList<IMMessage>());
    private static final Set<String> BLACKLIST = Collections.synchronizedSet(new HashSet<String>());

    static {
        SERVICES.put(AuthService.class, new Auth());
        SERVICES.put(FriendService.class, new Friends());
        SERVICES.put(MsgService.class, new Messages());
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    /** No notifications come from this stand-in, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }

    /** No notifications come from this stand-in, so there is nothing to configure. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    /** Every message MsgService.sendMessage took, oldest first (the live list: clear() empties it). */
    public static List<IMMessage> getSentMessages() {
        return SENT;
    }

    private static class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (info.getAccount() == null || info.getAccount().length() == 0
                    || info.getToken() == null || info.getToken().length() == 0) {
                return new Done<LoginInfo>(null, 302);
            }
            return new Done<LoginInfo>(info, 200);
        }

        @Override
        public void logout() {
        }
    }

    private static class Friends implements FriendService {
        @Override
        public boolean isInBlackList(String account) {
            return BLACKLIST.contains(account);
        }

        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            BLACKLIST.add(account);
            return new Done<Void>(null, 200);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String account) {
            BLACKLIST.remove(account);
            return new Done<Void>(null, 200);
        }
    }

    private static class Messages implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            SENT.add(message);
            return new Done<Void>(null, 200);
        }
    }

    /** A call that has already ended: code 200 reports the result, any other code a failure. */
    private static class Done<T> implements AbortableFuture<T> {
        private final T result;
        private final int code;

        Done(T result, int code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
