// Stand-in for the NIM uikit (com.netease.nim.uikit) DataCacheManager: after login the uikit loads
// its caches of friends, users and teams from the SDK. The in-process SDK stand-in holds no such
// data, so there is nothing to load and the call does nothing.
package com.netease.nim.uikit.cache;

public class DataCacheManager {

    public static void buildDataCacheAsync() {
    }
}
