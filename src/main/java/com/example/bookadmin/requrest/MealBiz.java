/*
 * Loads the membership plans a user can buy and starts a plan purchase against the book admin API,
 * passing each result to a listener. Both requests read a fresh number from BookApplication and
 * the user id from UserInfo. Each builds a token from the posted values with requestSetTools and
 * parses a JSON reply of code, value and data. requestMealType decodes a list of MealTypeBean on
 * code 200. mealPay decodes a PayOrderInfo, or passes null when data is the text "1".
 */
package com.example.bookadmin.requrest;

import android.text.TextUtils;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.bean.MealTypeBean;
import com.example.bookadmin.bean.PayOrderInfo;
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

public class MealBiz {

    /**
     * Created lazily by getInstance, never reset, and the only state the class holds.
     */
    private static  MealBiz mealBiz;

    private MealBiz(){}

    public static  MealBiz getInstance(){

        // Created on the first call only; every later call returns the same object.
        if (mealBiz==null)mealBiz = new MealBiz();

        return mealBiz;
    }

    /*套餐类型*/

     public void requestMealType(final MealTypeCall callback){
         String randomString = BookApplication.getInstance().getNumber()+"";
         String userId = UserInfo.getInstance().getUserId();
         String ccId = UserInfo.getInstance().getCcid();
         // null, empty or the literal text "null" all become "", so the ccid that is posted
         // matches the one built into the token.
         if (TextUtils.isEmpty(ccId)||ccId.equals("null")) ccId ="";

         // The token is built from number, id and ccid, the same three values posted alongside it.
         String st = requestSetTools.getInstence()
                 .addParams("number",randomString)
                 .addParams("id",userId)
                 .addParams("ccid",ccId)
                 .build();

         OkHttpUtils.post()
                 .url("http://www.shelfhub.example/Bookadmin/Admin/Api/getcc_memberlists")
                 .addParams("token",st)
                 .addParams("number",randomString)
                 .addParams("id",userId)
                 .addParams("ccid",ccId)
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onResponse(String response, int id) {
                         LogUtils.i("套餐类型数据："+response);
                         try {
                             JSONObject object=new JSONObject(response);
                             int code=object.getInt("code");
                             object.getString("value");
                             String data=object.getString("data");
                             // Only 200 is success; any other code reaches errorMsg as its decimal
                             // text, for example "500".
                             if(code==200){
                                 //success
                                 ArrayList<MealTypeBean> mMealTypeBeens = (ArrayList<MealTypeBean>) GsonUtil.GsonToArrayList(data,MealTypeBean.class);

                                 if (callback!=null){
                                     callback.success(mMealTypeBeens);
                                 }

                             }else{
                                 //错误
                                 if (callback!=null){
                                     callback.errorMsg(""+code);
                                 }
                             }

                         } catch (JSONException e) {
                             // A missing key or a non-integer code ends up here. Unlike in
                             // MainDataBiz, the stack trace is not printed.
                             if (callback!=null){
                                 callback.errorMsg(e.toString());
                             }
                         }

                     }

                     @Override
                     public void onError(Call call, Exception e, int id) {
                         super.onError(call, e, id);
                         if (callback!=null){
                             callback.errorMsg(e.toString());
                         }
                     }
                 });

     }




    /**
     * Listener for requestMealType; success receives the plans as MealTypeBean items.
     */
    public interface MealTypeCall{
        void success(ArrayList<MealTypeBean> mMealTypeBeens);
        void errorMsg(String s);
    }

     /*购买套餐*/
    public  void  mealPay(String vipId, final MealPay callback){

        // No ccid is sent for a purchase; the plan is identified only by vipId, posted under the
        // name member.
        String randomString = BookApplication.getInstance().getNumber()+"";
        String userId = UserInfo.getInstance().getUserId();
        String st = requestSetTools.getInstence()
                .addParams("number",randomString)
                .addParams("id",userId)
                .addParams("member",vipId)
                .build();

        LogUtils.i("购买套餐：member="+vipId);

        OkHttpUtils.post()
                .url("http://www.shelfhub.example/Bookadmin/Admin/Api/open_member_start")
                .addParams("token",st)
                .addParams("number",randomString)
                .addParams("id",userId)
                .addParams("member",vipId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("套餐支付："+response);
                        try {
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            object.getString("value");
                            String data=object.getString("data");

                            if(code==200){

                                // "1" means no order info is returned
                                if("1".equals(data)){

                                    // callback is used without a null check anywhere in mealPay,
                                    // and success may receive null, so listeners must handle a
                                    // null PayOrderInfo.
                                    callback.success(null);

                                }else {

                                    // Any data other than "1" is parsed as a single PayOrderInfo
                                    // object.
                                    PayOrderInfo payOrderInfo = GsonUtil.GsonToBean(data,PayOrderInfo.class);

                                    callback.success(payOrderInfo);

                                }

                            }

                        } catch (JSONException e) {
                            // Malformed bodies and missing keys reach errorMsg as the exception
                            // text.
                            callback.errorMsg(e.toString());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        callback.errorMsg(e.toString());
                    }
                });
    }

    /**
     * Listener for mealPay; success receives null when the reply's data is the text "1".
     */
    public interface MealPay{
        void success(PayOrderInfo payOrderInfo);
        void errorMsg(String s);
    }

}
