/*
 * Fetches the current user's reduction rules and stores them through BillRuleUtil.putBillMsg with
 * the given Context. Nothing is returned to the caller and no callback is invoked. The method does
 * nothing when no user id is known. Only a 200 reply changes stored state; parse failures are
 * printed and otherwise ignored.
 */
package com.example.bookadmin.requrest;

import android.content.Context;
import android.text.TextUtils;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.bean.BillRuleBean;
import com.example.bookadmin.bean.UserInfo;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.UserInfoCache;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.BillRuleUtil;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前用户的减免信息
 */
public class FreightRequest {
    /**
     * context is captured by the callback and later used to store the parsed rules.
     */
    public static void requestFreight(final Context context) {
        // Stops before any request when the user id is empty, null or the literal string "null".
        if (TextUtils.isEmpty(UserInfo.getInstance().getUserId()) || "null".equals(UserInfo.getInstance().getUserId()))
            return;

        // The token covers number, the user id from UserInfo and a fixed device value of "1".
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfo.getInstance().getUserId())
                .addParams("device", "1")
                .build();

        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/get_sys")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfoCache.getUserId(context))
                .addParams("device", "1")
                .build().execute(new StringCallback() {
            // Only onResponse is overridden, so network failures go to StringCallback's own
            // onError.
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("当前用户的减免信息=" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");
                    if (code == 200) {
                        // Here "data" is parsed as a single BillRuleBean object, not as an array,
                        // and is handed to BillRuleUtil together with the context.
                        BillRuleBean bean = GsonUtil.GsonToBean(data, BillRuleBean.class);
                        BillRuleUtil.putBillMsg(context, bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
