/*
 * Handler for OkHttpUtils results, called on the main thread. onResponse is required, while
 * onError only logs the url and the exception unless it is overridden.
 */
package com.example.bookadmin.okhttp.callback;

import com.example.bookadmin.tools.utils.LogUtils;

import okhttp3.Call;

/**
 * 请求结果，在主线程回调
 */
public abstract class StringCallback {

    public abstract void onResponse(String response, int id);

    public void onError(Call call, Exception e, int id) {
        LogUtils.i("请求失败：" + call.request().url() + " " + e);
    }
}
