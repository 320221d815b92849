// Stand-in for the NIM SDK (com.netease.nimlib.sdk) AbortableFuture: an InvocationFuture that could
// be cancelled while it runs.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
