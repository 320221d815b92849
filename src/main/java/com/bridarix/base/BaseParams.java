package com.bridarix.base;

import com.bridarix.bean.BaseRush;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Each call replaces the shared static client with a new HttpUtils; the callback receives the
 * response body as a String.
 */
public class BaseParams {

    private static HttpUtils http;

    // 给任意的请求对象设置参数了
    public static void requestParams(RequestParams request, RequestCallBack<String> callback) {
        http = new HttpUtils();
        // 设置请求了地址
        http.send(HttpRequest.HttpMethod.POST, url("https://api.shop.example/api/0101/api.php"), request, callback);
    }
    
    /**
     * Same endpoint and parameters as requestParams, but sent as GET.
     */
    public static void requestParamsGet(RequestParams request, RequestCallBack<String> callback) {
        http = new HttpUtils();
        // 设置请求了地址
        http.send(HttpRequest.HttpMethod.GET, url("https://api.shop.example/api/0101/api.php"), request, callback);
    }

    /**
     * The server address: the system property api.url when it is set, else the given address.
     */
    public static String url(String fixedAddress) {
        return System.getProperty("api.url", fixedAddress);
    }

    /**
     * The reply body read as that type; null when the body is empty or not JSON.
     */
    public static <T> T fromJson(String result, Class<T> type) {
        try {
            return new Gson().fromJson(result, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Whether the reply body says success: its state_code is "1000".
     */
    public static boolean succeeded(String result) {
        BaseRush reply = fromJson(result, BaseRush.class);
        return reply != null && "1000".equals(reply.state_code);
    }

}
