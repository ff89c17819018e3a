/*
 * Requests the reading-guide list for one book and reports through GuideCallback. A 200 reply
 * calls onGuideResult with the parsed list. Any other code, a parse failure or a network failure
 * calls onRequestError, so each reply or failure ends in one callback call. The book id is sent
 * under the key "books", and the token is built from the same values as the request.
 */
package com.example.bookadmin.requrest;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.bean.GuideBean;
import com.example.bookadmin.interf.GuideCallback;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取导读
 */
public class GuideBiz {

    /**
     * Static and stateless; callback is captured for the asynchronous request.
     */
    public static void getGuideList(String bs_id, final GuideCallback callback) {
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("books", bs_id)
                .build();

        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/introduction_list")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("books", bs_id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("获取到导读列表=" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");
                    if (code == 200) {
                        // The cast assumes GsonUtil.GsonToArrayList returns an ArrayList for the
                        // "data" array.
                        ArrayList<GuideBean> list = (ArrayList<GuideBean>) GsonUtil.GsonToArrayList(data, GuideBean.class);
                        callback.onGuideResult(list);
                    } else {
                        // A non-200 code is passed as its decimal string; for example, code 404
                        // arrives as "404".
                        callback.onRequestError(String.valueOf(code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure passes the exception text, the same form that onError uses
                    // below.
                    callback.onRequestError(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i(e.toString());
                callback.onRequestError(e.toString());
            }
        });
    }
}
