/*
 * Fetches each section of the home screen from the book admin API and passes the parsed result to
 * a listener supplied by the caller. Every method follows the same path. It reads a fresh number
 * from BookApplication, and user or library ids from UserInfo and Contants, then has
 * requestSetTools turn those values into a token. It posts the token together with the same values
 * and parses the JSON reply, which holds code, value and data. On code 200, data becomes beans via
 * GsonUtil and success runs; any other code, a malformed body or a transport error goes to
 * errorMsg as text. The class keeps no request state, so the calls may run in any order.
 */
package com.example.bookadmin.requrest;

import android.text.TextUtils;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.Contants;
import com.example.bookadmin.bean.ArticlesBean;
import com.example.bookadmin.bean.BookLister;
import com.example.bookadmin.bean.HomeAdBean;
import com.example.bookadmin.bean.HomeShowBean;
import com.example.bookadmin.bean.MainBookBean;
import com.example.bookadmin.bean.MainPopulourBean;
import com.example.bookadmin.bean.MainSeriesBean;
import com.example.bookadmin.bean.UserInfo;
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
 * Callers reach it through getInstance, because the constructor is private.
 */
public class MainDataBiz {

    /**
     * Created lazily by getInstance and never reset. It is the only state the class holds.
     */
    private static  MainDataBiz mainDataBiz;

    private MainDataBiz(){}

    public static MainDataBiz getInstance(){

        // Creates the instance on the first call only; every later call returns that same object.
        if (mainDataBiz==null) mainDataBiz = new MainDataBiz();

        return mainDataBiz;

    }


    /*首页 展开收起 展示数据*/
    public void getHomeShowItem(final ShowItem callback ){

        // Taken fresh for every request and used both as the number parameter and inside the
        // token, so the two always carry the same value. Appending an empty string turns the
        // returned value into text.
        String randomString = BookApplication.getInstance().getNumber()+"";
        // Read at call time, so the request carries whatever user id UserInfo holds at that
        // moment.
        String userId = UserInfo.getInstance().getUserId();
        String libid = Contants.getLibAddressId();

        // The token is built from the same number, id and address values that are posted below,
        // under the same parameter names.
        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("id",userId)
                .addParams("address",libid)
                .build();

        // Posts number, token, id and address. The reply arrives later, in onResponse or onError
        // of the StringCallback.
        OkHttpUtils.post().url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_sys")
                .addParams("number",randomString)//随机数
                .addParams("token",st)
                .addParams("id",userId)
                .addParams("address",libid)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The raw body is logged before parsing, so a reply that fails to parse can still
                // be inspected in the log.
                LogUtils.i("主页显示数据的判断："+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The returned text is discarded. getString still throws JSONException when
                    // the key is absent, so a body without value goes to errorMsg like any other
                    // malformed body.
                    jsonObject.getString("value");
                    // data is read as text whatever its JSON type: an object or array comes back
                    // as its JSON string, which GsonUtil then parses.
                    String data = jsonObject.getString("data");

                    // Only 200 counts as success; for any other code, data is read but never
                    // decoded.
                    if (code==200){

                        //success

                        HomeShowBean homeShowBean = GsonUtil.GsonToBean(data,HomeShowBean.class);

                        // Unlike the other methods in this class, callback is used here without a
                        // null check, so callers must pass a listener.
                        callback.success(homeShowBean);

                    }else {
                        // A non-200 code reaches the listener as its decimal text; for example,
                        // code 404 arrives as "404".
                        callback.errorMsg(code+"");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body, a missing code, value or data key, or a code that is not
                    // an integer all end up here and reach the listener as the exception's
                    // toString.
                    callback.errorMsg(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A transport failure first goes through StringCallback's own onError, then
                // reaches the listener as the exception text.
                callback.errorMsg(e.toString());
            }
        });

    }



    /**
     * Listener for getHomeShowItem: success receives the decoded HomeShowBean, and errorMsg
     * receives a code or exception text.
     */
    public interface ShowItem{
        void success(HomeShowBean homeShowBean);
        void errorMsg(String s);

    }


     /*獲取主頁廣告數據*/

     public void getHomeAdver(String userId,final HomeAd callback){

        // Here the user id comes from the caller rather than from UserInfo, and no library address
        // is sent.
        String randomString = BookApplication.getInstance().getNumber()+"";
        // The token covers only number and id, the two values posted alongside it.
        String stAd = requestSetTools.getInstence()
                                        .addParams("number",randomString)
                                        .addParams("id",userId)
                                        .build();

         OkHttpUtils.post()
              .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_adver")
                 .addParams("number",randomString)
                 .addParams("token",stAd)
                 .addParams("id",userId)
                .build()
                .execute(new StringCallback() {
                     @Override
                     public void onResponse(String response, int id) {
                         LogUtils.i("主页广告数据："+response);
                         try {
                             JSONObject jsonObject = new JSONObject(response);
                             int code = jsonObject.getInt("code");
                             jsonObject.getString("value");
                             String data = jsonObject.getString("data");
                             // A JSON null in data reads back as the text "null". This extra test
                             // therefore sends a code-200 reply with null data to errorMsg as
                             // "200", instead of handing that text to GsonUtil.
                             if (code==200&&!data.equals("null")){
                                     // The result is cast to ArrayList, so this line depends on
                                     // GsonUtil.GsonToArrayList returning that concrete type.
                                     ArrayList<HomeAdBean> mAdBeens = (ArrayList<HomeAdBean>) GsonUtil.GsonToArrayList(data,HomeAdBean.class);
                                 // callback may be null here; every listener call in this method
                                 // is guarded, so a null listener simply drops the result.
                                 if (callback!=null){
                                     callback.success(mAdBeens);
                                 }
                             }else {
                                 if (callback!=null){
                                     callback.errorMsg(""+code);
                                 }
                             }

                         } catch (JSONException e) {
                             e.printStackTrace();
                             if (callback!=null)callback.errorMsg(e.toString());
                         }
                     }

                     @Override
                     public void onError(Call call, Exception e, int id) {
                         super.onError(call, e, id);
                         if (callback!=null)callback.errorMsg(e.toString());
                     }
                 });

  }


     /*获取主页广告图片*/

     public interface HomeAd{
        /**
         * Listener for getHomeAdver: success receives the decoded ads, and errorMsg receives the
         * code or exception text.
         */
        void success(ArrayList<HomeAdBean> mAdBeens);
        void errorMsg(String s);
    }


    /*首页系列水平列表*/

    public void getHomeSeries(final HomeSeries callback){

        // Only number and its token are sent; no user or library id goes with this request.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String stSerialNumber = requestSetTools.getInstence()
                .addParams("number",randomString)
                .build();

        //主页系列数据
        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_series")
                .addParams("number",randomString)
                .addParams("token",stSerialNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("value");
                            String data = jsonObject.getString("data");
                            // There is no "null" test here, unlike getHomeAdver, so a 200 reply
                            // whose data is JSON null hands the text "null" to GsonUtil.
                            if (code==200){
                                //success

                                ArrayList<MainSeriesBean> mSeriesBeannn=(ArrayList<MainSeriesBean>) GsonUtil.GsonToArrayList(data,MainSeriesBean.class);

                                if (callback!=null){
                                    callback.success(mSeriesBeannn);
                                }

                            }else {
                                if (callback!=null){
                                    callback.errorMsg(""+code);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }

                     }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // This passes getMessage, which can be null, where the other methods pass
                        // toString. The error is also logged, after the listener has run.
                        if (callback!=null)callback.errorMsg(e.getMessage());
                        LogUtils.i("主页系列错误=="+e.toString());
                    }
                });

    }

    /**
     * Listener for getHomeSeries; success receives the MainSeriesBean list decoded from a 200
     * reply.
     */
    public interface HomeSeries{
        void success(ArrayList<MainSeriesBean> mSeriesBeannn);
        void errorMsg(String s);
    }


    /*获取书单列表*/
    public void getHomeBookList(final RecomList callback){

        // Book lists are requested with number and token only.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .build();

        OkHttpUtils.post().url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_booklist")

                .addParams("number",randomString)

                .addParams("token",st)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                //书单
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("value");
                    String data = jsonObject.getString("data");

                    // The same null-data guard as in getHomeAdver: a 200 reply whose data is JSON
                    // null reaches errorMsg as "200".
                    if (code==200&&!data.equals("null")){
                        //success

                        ArrayList<BookLister> mRecomendBeanLists = (ArrayList<BookLister>) GsonUtil.GsonToArrayList(data,BookLister.class);
                        if (callback!=null){
                            callback.success(mRecomendBeanLists);
                        }

                    }else {
                        if (callback!=null) {
                            callback.errorMsg("" + code);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback!=null)callback.errorMsg(e.toString());
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (callback!=null)callback.errorMsg(e.toString());
            }
        });


    }

    /**
     * Listener for getHomeBookList; success receives the decoded BookLister list.
     */
    public interface RecomList{
        void errorMsg(String s);
        void success(ArrayList<BookLister> mRecomendBeanLists);
    }
    /*获取推荐内容*/
    public void getHomeRecom(final RecomInger callback){
        String randomString = BookApplication.getInstance().getNumber()+"";
        // The library id from Contants goes into both the token and the post, so the results
        // follow whatever library id Contants holds at call time.
        String address = Contants.getLibAddressId();

        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("address",address)
                .build();

        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_recom")
                .addParams("number", randomString)
                .addParams("token", st)
                .addParams("address", address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("主页推荐数据："+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("value");
                            String data = jsonObject.getString("data");

                            // There is no null-data guard here, unlike getHomeAdver and
                            // getHomeBookList.
                            if (code==200){
                                //success

                                ArrayList<MainBookBean> mRecomendBeanLists = (ArrayList<MainBookBean>) GsonUtil.GsonToArrayList(data,MainBookBean.class);
                                if (callback!=null){
                                    callback.success(mRecomendBeanLists);
                                }

                            }else {
                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (callback!=null)callback.errorMsg(e.toString());
                    }
                });

    }


    /*最新图书数据home_newest*/

    public void getHomeNewBooks(final RecomInger callback){

        // The request has the same shape as getHomeRecom and differs only in its endpoint; both
        // report through RecomInger.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String address = Contants.getLibAddressId();
        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("address",address)
                .build();

        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_newest")
                .addParams("number", randomString)
                .addParams("token", st)
                .addParams("address", address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("主页最新图书数据："+response);
                        try {
                            JSONObject obj=new JSONObject(response);
                            int code=obj.getInt("code");
                            obj.getString("value");
                            String data=obj.getString("data");

                            // Success delivers MainBookBean items, just as getHomeRecom does,
                            // which is why one listener type can serve either call.
                            if(code==200){

                                ArrayList<MainBookBean> mNewstBooks=(ArrayList<MainBookBean>) GsonUtil.GsonToArrayList(data,MainBookBean.class);

                                if (callback!=null){
                                    callback.success(mNewstBooks);
                                }

                            }else{
                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }
                            }

                        } catch (JSONException e) {
                           e.printStackTrace();
                           if (callback!=null)callback.errorMsg(e.toString());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (callback!=null)callback.errorMsg(e.toString());
                    }
                });

    }

    /*推荐和最新,推荐通用 的接口*/
    public interface RecomInger{
        /**
         * Shared by getHomeRecom, getHomeNewBooks, getHomeFree and getHomediscount. A single
         * listener passed to several of these calls cannot tell from the arguments which request
         * answered.
         */
        void success(ArrayList<MainBookBean> mNewstBooks);
        void errorMsg(String s);
    }

    /*首页人气数据*/
    public void getHomePopulour(final HomePopulour callback){
        // Like the recommendation calls, this sends number and library id, but it decodes
        // MainPopulourBean items instead.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String address = Contants.getLibAddressId();
        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("address",address)
                .build();
        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_popularity")
                .addParams("number",randomString)
                .addParams("token",st)
                .addParams("address",address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("主页人气数据："+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            object.getString("value");
                            String data=object.getString("data");

                            // There is no null-data guard, so every 200 reply is decoded by
                            // GsonUtil.
                            if(code==200){
                                //success

                                ArrayList<MainPopulourBean> mPopulourBeenss=(ArrayList<MainPopulourBean>) GsonUtil.GsonToArrayList(data,MainPopulourBean.class);

                                if (callback!=null){
                                    callback.success(mPopulourBeenss);
                                }


                            }else{
                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (callback!=null)callback.errorMsg(e.toString());
                    }
                });

    }


    /**
     * Listener for getHomePopulour; success receives the decoded MainPopulourBean list.
     */
    public interface HomePopulour{
        void success(ArrayList<MainPopulourBean> mPopulourBeenss);
        void errorMsg(String s);
    }



    /*获取主页免费图书数据*/

    public void getHomeFree(final RecomInger callback){

        // Free books need the library id, the user id and the ccid. All four values, number
        // included, go into both the token and the post.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String address = Contants.getLibAddressId();
        String userId = UserInfo.getInstance().getUserId();

        String ccId = UserInfo.getInstance().getCcid();
        // TextUtils.isEmpty covers both null and "", and the literal text "null" is also mapped to
        // "". For example, a stored ccid of "null" is posted, and built into the token, as an
        // empty string rather than the word null.
        if (TextUtils.isEmpty(ccId)||ccId.equals("null")) ccId ="";

        // The parameters are logged before sending, so the user id and ccid appear in the log.
        LogUtils.i("主页免费参数id= "+userId+" ccid= "+ccId+" address ="+address);

        // The token covers all four posted values: number, address, id and ccid.
        String stf = requestSetTools.getInstence()
                            .addParams("number",randomString)
                            .addParams("address",address)
                            .addParams("id",userId)
                            .addParams("ccid",ccId)
                            .build();
        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_free")
                .addParams("number",randomString)
                .addParams("token",stf)
                .addParams("address",address)
                .addParams("id",userId)
                .addParams("ccid",ccId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                       LogUtils.i("主页免费数据："+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            object.getString("value");
                            String data=object.getString("data");

                            if(code==200){
                               //success
                                ArrayList<MainBookBean> mFreeBeenList=(ArrayList<MainBookBean>) GsonUtil.GsonToArrayList(data,MainBookBean.class);

                                if (callback!=null){
                                    callback.success(mFreeBeenList);
                                }

                            }else{
                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This error path goes straight to the listener without first calling
                        // StringCallback's own onError.
                        if (callback!=null)callback.errorMsg(e.toString());
                    }
                });

    }
    /*首页折扣数据*/
    public void getHomediscount(final RecomInger callback){
        String randomString = BookApplication.getInstance().getNumber()+"";
        String address = Contants.getLibAddressId();
        String userId = UserInfo.getInstance().getUserId();

        String ccId = UserInfo.getInstance().getCcid();
        // The same ccid normalisation as getHomeFree: null, empty or "null" all become "" before
        // use.
        if (TextUtils.isEmpty(ccId)||ccId.equals("null")) ccId ="";

        // Token and post carry the same four values as in getHomeFree; only the endpoint differs.
        String std = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("address",address)
                .addParams("id",userId)
                .addParams("ccid",ccId)
                .build();

        // Results go through the same RecomInger listener as the free, newest and recommended
        // calls.
        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/discount_home")
                .addParams("number",randomString)
                .addParams("token",std)
                .addParams("address",address)
                .addParams("id",userId)
                .addParams("ccid",ccId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // As in getHomeFree, StringCallback's own onError is not called before the
                        // listener.
                        if (callback!=null)callback.errorMsg(e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.i("主页折扣数据："+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            object.getString("value");
                            String data=object.getString("data");

                            // A 200 reply is always decoded as a MainBookBean list; there is no
                            // null-data guard.
                            if(code==200){
                                //success
                                ArrayList<MainBookBean> mDiscountBeens =(ArrayList<MainBookBean>) GsonUtil.GsonToArrayList(data,MainBookBean.class);

                                if (callback!=null){
                                    callback.success(mDiscountBeens);
                                }

                            }else{
                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }
                    }
                });

    }

    /*获取文章数据*/

    public void getArticles(final HomeArticles callback){
        // Articles are requested with number and token only.
        String randomString = BookApplication.getInstance().getNumber()+"";

        String sta = requestSetTools.getInstence()
                .addParams("number",randomString)
                .build();
        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/home_articles")
                .addParams("number",randomString)
                .addParams("token",sta)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("主页文章数据："+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            object.getString("value");
                            String data=object.getString("data");
                            // There is no null-data guard, so every 200 reply goes to GsonUtil.
                            if(code==200){

                                ArrayList<ArticlesBean> mArticlesBeenss= (ArrayList<ArticlesBean>) GsonUtil.GsonToArrayList(data,ArticlesBean.class);

                                if (callback!=null){

                                    callback.success(mArticlesBeenss);

                                }

                            }else{

                                if (callback!=null) {
                                    callback.errorMsg("" + code);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback!=null)callback.errorMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (callback!=null)callback.errorMsg(e.toString());
                    }
                });
    }

    /**
     * Listener for getArticles; success receives the decoded ArticlesBean list.
     */
    public interface HomeArticles{
        void success(ArrayList<ArticlesBean> mArticlesBeenss);
        void errorMsg(String s);
    }




}
