/*
 * Reads the signed-in user's id and ccid from the private "user_info" preferences; each returns ""
 * when nothing was saved. ApiTestBase.signIn writes the same keys.
 */
package com.example.bookadmin.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录后保存的用户信息
 */
public class UserInfoCache {

    public static final String PREFS_NAME = "user_info";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CCID = "ccid";

    /**
     * Fetched on every call, so values committed elsewhere are seen by the next read.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, "");
    }

    public static String getCcid(Context context) {
        return prefs(context).getString(KEY_CCID, "");
    }
}
