/*
 * Fetches short comments and long reviews for a book, sends a like for a review, and deletes the
 * current user's review. Results go to the caller's callback rather than to events:
 * CommentCallback for the two list queries and the nested DelCommentCallback for deletion. The
 * like request reports nothing back. Each method builds a token from the values it posts, sends
 * them asynchronously and reads the "code" field of the JSON reply, where 200 means success. The
 * user id comes from the UserInfo singleton, except in dianZan, where the caller passes it.
 */
package com.example.bookadmin.requrest;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.bean.BookComment;
import com.example.bookadmin.bean.BookLongComments;
import com.example.bookadmin.bean.UserInfo;
import com.example.bookadmin.interf.CommentCallback;
import com.example.bookadmin.okhttp.OkHttpUtils;
import com.example.bookadmin.okhttp.callback.StringCallback;
import com.example.bookadmin.tools.requestSetTools;
import com.example.bookadmin.tools.utils.GsonUtil;
import com.example.bookadmin.tools.utils.LogUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBiz {

    //获取评论
    public static void getComment(String bs_id, String num, final CommentCallback callback) {
        // The token covers number, the current user id from UserInfo, bs_id and listnumber, the
        // same values that are posted below.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfo.getInstance().getUserId())
                .addParams("bs_id", bs_id)
                .addParams("listnumber", num)
                .build();


        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/getuser_review")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfo.getInstance().getUserId())
                .addParams("bs_id", bs_id)
                .addParams("listnumber", num)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("获取评论=" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");
                    // On success "data" is itself a JSON object holding "count" and "review". For
                    // example, data {"count":"12","review":[...]} yields the parsed BookComment
                    // list and the total 12.
                    if (code == 200) {
                        JSONObject obj1 = new JSONObject(data);
                        String count = obj1.getString("count");
                        String review = obj1.getString("review");
                        List<BookComment> bookComments = GsonUtil.GsonToArrayList(review, BookComment.class);
                        callback.onCommentResult(bookComments, Integer.valueOf(count));
                    } else if (code == 521) {
                        // Code 521 reaches the caller as the string "521".
                        callback.onRequestError(code + "");
                    }
                } catch (JSONException e) {
                    LogUtils.i(e.toString());
                    // A parse failure passes the exception text, while a network failure in
                    // onError passes the fixed string "error".
                    callback.onRequestError(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i(e.toString());
                callback.onRequestError("error");
            }
        });
    }

    //获取书评
    public static void getBookComment(String bs_id, String num, final CommentCallback callback) {
        // The book id is sent under the key "books" here, not "bs_id", and this request carries no
        // user id.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("books", bs_id)
                .addParams("listnumber", num)
                .build();


        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/reviews")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("books", bs_id)
                .addParams("listnumber", num)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("获取书评=" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    obj.getString("value");
                    String data = obj.getString("data");
                    if (code == 200) {
                        JSONObject obj1 = new JSONObject(data);
                        String count = obj1.getString("count");
                        // The list sits under "reviews" here, whereas getComment reads "review".
                        String reviews = obj1.getString("reviews");
                        List<BookLongComments> bookLongComments = GsonUtil.GsonToArrayList(reviews, BookLongComments.class);
                        // count arrives as a string and is converted with Integer.valueOf before
                        // the list and total are passed on.
                        callback.onBookCommentResult(bookLongComments, Integer.valueOf(count));
                    } else if (code == 521) {
                        callback.onRequestError(code + "");
                    }
                } catch (JSONException e) {
                    LogUtils.i(e.toString());
                    callback.onRequestError(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i(e.toString());
                callback.onRequestError("error");
            }
        });
    }

    //点赞
    public static void dianZan(String userId, String review) {
        // Unlike the other methods here, the user id comes from the caller, not from UserInfo.
        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", userId)
                .addParams("review", review)
                .build();


        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/reviews_good")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", userId)
                .addParams("review", review)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("点赞结果 = " + response);

                // The reply is parsed and logged only. The fields are read but discarded, and the
                // caller gets no result.
                try {
                    JSONObject obj = new JSONObject(response);
                    obj.getInt("code");
                    obj.getString("value");
                    obj.getString("data");
                } catch (JSONException e) {
                    LogUtils.i(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LogUtils.i(e.toString());
            }
        });
    }

    /**
     * callback is used inside the anonymous callback, so it is captured for the whole asynchronous
     * request.
     */
    public static void delComment(String review, DelCommentCallback callback) {
        // A null callback stops the method before any token is built or any request is sent.
        if (callback == null) {
            LogUtils.i("删除评论接口的回调为空");
            return;
        }

        String token = requestSetTools.getInstence()
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfo.getInstance().getUserId())
                .addParams("review", review)
                .build();
        OkHttpUtils.post().url("http://api.library.example/Bookadmin/Admin/Api/del_review")
                .addParams("token", token)
                .addParams("number", String.valueOf(BookApplication.getInstance().getNumber()))
                .addParams("id", UserInfo.getInstance().getUserId())
                .addParams("review", review)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("删除评论=" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {//删除成功
                        callback.success();
                    } else if (code == 523 || code == 580 || code == 521) {
                        // Codes 523, 580 and 521 all produce the same fixed message, which says
                        // the review is not the user's own.
                        callback.error("该评价不是您的评价");
                    }
                } catch (JSONException e) {
                    LogUtils.i(e.toString());
                    callback.error(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A network failure passes the exception text to error.
                callback.error(e.toString());
            }
        });
    }

    /**
     * Receives the outcome of delComment. error gets either the fixed ownership message or an
     * exception's text.
     */
    public static interface DelCommentCallback {
        public void success();

        public void error(String msg);
    }
}
