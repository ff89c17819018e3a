/*
 * Fetches book series data from a remote service: one paged list of all series, and the detail of
 * one series. Each public method builds a token from the same parameters it posts, sends an
 * asynchronous POST, and parses a JSON reply holding code, value and data fields. A list reply
 * goes to one of three AllSeries methods, picked by the state the caller passed. A detail reply
 * goes to SeriesDetail as a header bean plus a book list, or as an error string.
 */
package com.example.bookadmin.requrest;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.bean.MainSeriesBean;
import com.example.bookadmin.bean.SeriesDetailBean;
import com.example.bookadmin.bean.SieriesHeaderBean;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSeriesBiz {
    /**
     * Shared instance, created lazily by getInstance and reused by every caller afterwards.
     */
    private static BookSeriesBiz bookSeriesBiz;
    /**
     * The caller's state argument is compared with these three values: 1 calls load, 0 calls
     * refresh and 2 calls loadMore. Any other value gets no callback at all.
     */
    private int STATE_NORMAL = 1;
    private int STATE_REFRESH = 0;
    private int STATE_LOAD_MORE = 2;

    private BookSeriesBiz() {
    }

    public static BookSeriesBiz getInstance() {
        if (bookSeriesBiz == null) {
            bookSeriesBiz = new BookSeriesBiz();
        }
        return bookSeriesBiz;
    }

    /**
     * 所有的图书系列，按 state 回调 load、refresh 或 loadMore；失败时传入 null。
     */
    public void getAllSeries(final AllSeries callback, final int state, final int page) {
        LogUtils.i("系列图书查询参数---page=" + page);
        // The token is built from the same number and listnumber values that the request below
        // posts, so the two must be kept in step.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("listnumber", String.valueOf(page))
                .build();

        // The request is asynchronous, so the results arrive later through the StringCallback
        // methods and never as a return value.
        OkHttpUtils.post()
                .url("http://shelf-service.example/Bookadmin/Admin/Api/series_lists")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("listnumber", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("全部系列：" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            // The result is discarded, but org.json's getString throws when the
                            // key is missing, so a reply without "value" ends in the catch block.
                            obj.getString("value");
                            // "data" is read before the code is checked, so a non-200 reply that
                            // lacks it also ends in the catch block, with the same null result.
                            String data = obj.getString("data");
                            if (code == 200) {
                                // The data string is parsed by Gson as a JSON array of
                                // MainSeriesBean.
                                ArrayList<MainSeriesBean> lists = (ArrayList<MainSeriesBean>)
                                        GsonUtil.GsonToArrayList(data, MainSeriesBean.class);
                                //执行回调函数
                                if (callback != null) {
                                    // For example, state 2 with a 200 reply delivers the parsed
                                    // page through loadMore.
                                    if (state == STATE_NORMAL) {
                                        callback.load(lists);
                                    } else if (state == STATE_REFRESH) {
                                        callback.refresh(lists);
                                    } else if (state == STATE_LOAD_MORE) {
                                        callback.loadMore(lists);
                                    }
                                }
                            } else {
                                //执行回调函数
                                loadNull(callback, state);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is reported like a non-200 code: the matching
                            // callback receives null.
                            loadNull(callback, state);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Network or HTTP failures also end in a null list for the requested
                        // state.
                        loadNull(callback, state);
                    }
                });
    }

    /**
     * 请求失败或没有数据时，按 state 回调 load、refresh 或 loadMore，传入 null
     */
    private void loadNull(AllSeries callback, int state) {
        // A null list is the only failure signal callers get, and a null callback makes this a
        // no-op.
        if (callback != null) {
            if (state == STATE_NORMAL) {
                callback.load(null);
            } else if (state == STATE_REFRESH) {
                callback.refresh(null);
            } else if (state == STATE_LOAD_MORE) {
                callback.loadMore(null);
            }
        }
    }

    private void setState(int state) {
        if(state == STATE_NORMAL){

        }else if(state == STATE_REFRESH){


        }else if(state == STATE_LOAD_MORE){

        }
    }

    /**
     * 获取图书系列明细
     *
     * @param callback 返回回调
     */
    public void getSeriesDetal(String id, final SeriesDetail callback) {
        // Token inputs are number and seriesid, matching the posted fields.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("seriesid", id)
                .build();

        OkHttpUtils.post()
                .url("http://shelf-service.example/Bookadmin/Admin/Api/series_bookinfo")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("seriesid", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("系列详情：" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            obj.getString("value");
                            // Unlike the list request, "data" is read only after a 200 code, here
                            // as a nested object.
                            if (code == 200) {
                                JSONObject data = obj.getJSONObject("data");
                                // The book list stays a raw JSON string until Gson parses it
                                // below.
                                String booklist = data.getString("booklist");

                                // Each getString throws if its key is absent, which sends the flow
                                // to the catch block and error(e.toString()), so success never
                                // sees a partly filled header.
                                SieriesHeaderBean headerBean = new SieriesHeaderBean();
                                headerBean.setId(data.getString("id"));
                                headerBean.setBook_sum(data.getString("book_sum"));
                                headerBean.setImg(data.getString("img"));
                                headerBean.setName(data.getString("name"));
                                headerBean.setIntors(data.getString("intors"));

                                ArrayList<SeriesDetailBean> lists = (ArrayList<SeriesDetailBean>)
                                        GsonUtil.GsonToArrayList(booklist, SeriesDetailBean.class);
                                //执行回调函数
                                if (callback != null) {
                                    callback.success(headerBean, lists);
                                }
                            } else {
                                //执行回调函数
                                if (callback != null) {
                                    // The server code is passed as text, for example a code of 500
                                    // becomes the string "500".
                                    callback.error("" + code);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.error(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        //执行回调函数
                        if (callback != null) {
                            // getMessage may be null for some exceptions, so error can receive
                            // null here.
                            callback.error(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 全部图书系列
     */
    public interface AllSeries {
        /**
         * Exactly one of these three fires per getAllSeries call, chosen by state, and a null
         * argument means the request failed.
         */
        void refresh(ArrayList<MainSeriesBean> lists);

        void loadMore(ArrayList<MainSeriesBean> lists);

        void load(ArrayList<MainSeriesBean> lists);
    }

    public interface SeriesDetail {
        /**
         * Called only after a 200 reply whose header fields and book list all parsed.
         */
        void success(SieriesHeaderBean headerBean,ArrayList<SeriesDetailBean> lists);

        void error(String error);
    }

}
