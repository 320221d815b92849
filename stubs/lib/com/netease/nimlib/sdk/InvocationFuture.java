// Stand-in for the NIM SDK (com.netease.nimlib.sdk) InvocationFuture: the pending result of an SDK
// call, handed to a RequestCallback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
