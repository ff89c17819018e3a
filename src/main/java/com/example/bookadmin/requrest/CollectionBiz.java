/*
 * Sends the requests that collect or un-collect book lists and single books, and the request that
 * lists a user's collected books. Results are never returned and no callbacks are taken; each
 * outcome is posted as an event on the default EventBus. Every method follows the same path: build
 * a token from the values it is about to send, post those values plus the token asynchronously,
 * then parse the JSON reply and branch on its "code" field, where 200 means success. The methods
 * return before the reply arrives, so subscribers see the outcome only through CollectEvent,
 * CollectBookEvent, UpdateMyCollectionEvent or BookCollectionEvent.
 */
package com.example.bookadmin.requrest;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.Contants;
import com.example.bookadmin.bean.BookCollection;
import com.example.bookadmin.event.BookCollectionEvent;
import com.example.bookadmin.event.CollectBookEvent;
import com.example.bookadmin.event.CollectEvent;
import com.example.bookadmin.event.UpdateMyCollectionEvent;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and independent of the others.
 */
public class CollectionBiz {

    /**
     * 收藏书单
     */
    public static void requestCollection(String booklistid, String userId) {
        // The token is built from the same number, booklistid and id values that the request
        // sends, and is then sent with them. It has to exist before the request is assembled
        // because it is one of the posted parameters.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("booklistid", booklistid)
                .addParams("id", userId)
                .build();


        // execute runs the request asynchronously, so this method returns at once and the result
        // arrives only in the callback below.
        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/collect_booklist")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("booklistid", booklistid)
                .addParams("id", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------collection-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    // The returned strings are discarded, but getString still throws JSONException
                    // when "value" or "data" is missing. Such a reply goes to the catch block and
                    // no event is posted.
                    obj.getString("value");
                    obj.getString("data");

                    // Only code 200 posts an event, CollectEvent(true). Any other code, a parse
                    // failure or a network failure only logs.
                    if (code == 200) {
                        EventBus.getDefault().post(new CollectEvent(true));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is logged only; no event is posted for book-list collection.
                super.onError(call, e, id);
                LogUtils.i("------collection-----------请求失败" + e.toString());
            }
        });


    }

    /**
     * 取消收藏书单
     */
    public static void requestDeCollection(String booklistid, String userId) {
        // Built from the same three values as in requestCollection; only the endpoint and the
        // event flag differ.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("booklistid", booklistid)
                .addParams("id", userId)
                .build();

        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/collect_delist")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("booklistid", booklistid)
                .addParams("id", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------collection_de-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    obj.getString("data");

                    if (code == 200) {
                        // The false flag marks a successful un-collect, so one CollectEvent type
                        // covers both directions.
                        EventBus.getDefault().post(new CollectEvent(false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i("------collection-----------请求失败" + e.toString());
            }
        });

    }


    /**
     * 收藏图书
     */
    public static void requestBookCollection(String bookid, String userId) {
        // Logs the inputs before the token is built, which helps match a later reply to the values
        // that were sent.
        LogUtils.i("------收藏图书参数------" + bookid + "----" + userId);
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("bs_id", bookid)
                .addParams("id", userId)
                .build();


        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/collect_book")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("bs_id", bookid)
                .addParams("id", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------收藏图书-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    obj.getString("data");

                    if (code == 200) {
                        EventBus.getDefault().post(new CollectBookEvent(true));
                        // On success two events are posted in this order: the CollectBookEvent for
                        // the single book, then UpdateMyCollectionEvent(false).
                        EventBus.getDefault().post(new UpdateMyCollectionEvent(false));
                    } else {
                        // For book collection every outcome posts exactly one CollectBookEvent.
                        // Failures use the no-arg constructor with the error flag set, whether the
                        // cause is a non-200 code here, bad JSON in the catch block or a network
                        // failure in onError.
                        CollectBookEvent event = new CollectBookEvent();
                        event.setError(true);
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Same error event as for a non-200 code, so subscribers handle bad JSON and a
                    // refused request the same way.
                    CollectBookEvent event = new CollectBookEvent();
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i("------收藏图书-----------请求失败" + e.toString());
                // A network failure also ends in an error CollectBookEvent, after calling the base
                // onError.
                CollectBookEvent event = new CollectBookEvent();
                event.setError(true);
                EventBus.getDefault().post(event);
            }
        });


    }

    /**
     * 取消收藏图书
     */
    public static void requestDeBookCollection(String bookid, String userId) {
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("bs_id", bookid)
                .addParams("id", userId)
                .build();

        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/collect_del")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("bs_id", bookid)
                .addParams("id", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------取消收藏图书-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    obj.getString("data");

                    if (code == 200) {
                        // CollectBookEvent(false) marks a successful un-collect and is followed by
                        // the same UpdateMyCollectionEvent(false) as in requestBookCollection.
                        EventBus.getDefault().post(new CollectBookEvent(false));
                        EventBus.getDefault().post(new UpdateMyCollectionEvent(false));

                    } else {
                        // Same three failure paths as requestBookCollection, each posting one
                        // error CollectBookEvent.
                        CollectBookEvent event = new CollectBookEvent();
                        event.setError(true);
                        EventBus.getDefault().post(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CollectBookEvent event = new CollectBookEvent();
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i("------取消收藏图书-----------请求失败" + e.toString());
                CollectBookEvent event = new CollectBookEvent();
                event.setError(true);
                EventBus.getDefault().post(event);
            }
        });

    }


    /**
     * 查询收藏图书
     */
    public static void searchBookCollection(String userId) {
        LogUtils.i("------查询收藏图书参数------" + userId);
        // This token also covers the library address from Contants.getLibAddressId(). That value
        // is read once here and again for the posted parameters, so both reads must return the
        // same value for the token to match.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", userId)
                .addParams("address", Contants.getLibAddressId())
                .build();


        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/my_collect")
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("token", token)
                .addParams("id", userId)
                .addParams("address", Contants.getLibAddressId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("------查询收藏图书-----------" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");

                    if (code == 200) {
                        // The "data" string is parsed as a JSON array of BookCollection items
                        // through GsonUtil.
                        List<BookCollection> bookCollections = GsonUtil.GsonToArrayList(data, BookCollection.class);
                        BookCollectionEvent event = new BookCollectionEvent(true);
                        event.setList(bookCollections);
                        EventBus.getDefault().post(event);
                    } else {
                        // A non-200 code still posts BookCollectionEvent(true), but without
                        // calling setList.
                        EventBus.getDefault().post(new BookCollectionEvent(true));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // false is posted when the reply cannot be parsed, the same as for a network
                    // failure in onError. So true means the server sent readable JSON, whatever
                    // its code was.
                    EventBus.getDefault().post(new BookCollectionEvent(false));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i("------收藏图书-----------请求失败" + e.toString());
                EventBus.getDefault().post(new BookCollectionEvent(false));
            }
        });


    }

}
