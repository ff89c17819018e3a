/*
 * Loads the discounted-book list for the current library address, selected by "did". It hands the
 * list to the listener method that matches the caller's state constant, so one request serves
 * refresh, first load and load-more. The lazily created singleton holds no data. A 200 reply
 * delivers the parsed list, any other code delivers null to the same method, and a parse or
 * network failure goes to error().
 */
package com.example.bookadmin.requrest;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.Contants;
import com.example.bookadmin.bean.DiscountBooksBean;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountBiz {

    /**
     * The single instance, created on the first getInstance call.
     */
    private static DiscountBiz discountBiz = null;

    /**
     * The private constructor makes getInstance the only way to get an instance.
     */
    private DiscountBiz() {

    }

    public static DiscountBiz getInstance() {
        // Creates the instance only on the first call; later calls return the same object.
        if (discountBiz == null) {
            discountBiz = new DiscountBiz();
        }
        return discountBiz;
    }

    /**
     * 获取全部打折图书
     *
     * @param did                获取列表的键值
     * @param page               页码，仅用于日志
     * @param state              刷新，初始加载，加载更多
     * @param onPageDataListener 监听器
     */
    public void requestAllDiscount(String did, int page, int state, final OnDiscountPageListener onPageDataListener) {
        // The token covers number, address and did. page is not sent and appears only in the log
        // lines.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("address", Contants.getLibAddressId())
                .addParams("did", did)
                .build();

        LogUtils.i("全部打折参数 page=" + page + " address=" + Contants.getLibAddressId() + " did=" + did);
        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/discount_books")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("address", Contants.getLibAddressId())
                .addParams("did", did)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------AllDiscount-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");
                    ArrayList<DiscountBooksBean> list;
                    if (code == 200) {
                        // The cast assumes GsonUtil.GsonToArrayList returns an ArrayList; any
                        // other List type would throw ClassCastException here.
                        list = (ArrayList<DiscountBooksBean>) GsonUtil.GsonToArrayList(data, DiscountBooksBean.class);
                        LogUtils.i("推荐返回数据条数=" + list.size() + " page=" + page);

                        // The state picks the listener method. For example, state 2
                        // (STATE_LOAD_MORE) with 10 parsed books calls loadMore with those 10. A
                        // state outside 0 to 2 matches no case, and no listener method runs.
                        switch (state) {
                            case STATE_REFRESH:
                                onPageDataListener.refresh(list);
                                break;
                            case STATE_NORMAL:
                                onPageDataListener.load(list);
                                break;
                            case STATE_LOAD_MORE:
                                onPageDataListener.loadMore(list);
                                break;
                        }
                    } else {
                        // A non-200 code calls the same method as success would, but with null.
                        // This keeps "no data" apart from error(), which is kept for parse and
                        // network failures.
                        switch (state) {
                            case STATE_REFRESH:
                                onPageDataListener.refresh(null);
                                break;
                            case STATE_NORMAL:
                                onPageDataListener.load(null);
                                break;
                            case STATE_LOAD_MORE:
                                onPageDataListener.loadMore(null);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON failures pass the exception text to error, the same as network failures
                    // in onError.
                    onPageDataListener.error(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i("------discount-----------请求失败" + e.toString());
                onPageDataListener.error(e.toString());
            }
        });
    }

    /**
     * Values for the state argument of requestAllDiscount, matched by the switch in its callback.
     */
    public final static int STATE_REFRESH = 0;//刷新
    public final static int STATE_NORMAL = 1;//初始加载
    public final static int STATE_LOAD_MORE = 2;//加载更多


    /**
     * Receives the result of requestAllDiscount. The list may be null when the server answered
     * with a code other than 200.
     */
    public interface OnDiscountPageListener {
        void refresh(ArrayList<DiscountBooksBean> list);

        void load(ArrayList<DiscountBooksBean> list);

        void loadMore(ArrayList<DiscountBooksBean> list);

        void error(String error);
    }

}
