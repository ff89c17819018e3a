/*
 * Eager singleton with no state of its own: each getter reads UserInfoCache afresh through the
 * application context. A later sign-in is therefore seen at once, and with no saved user both
 * getters give empty strings.
 */
package com.example.bookadmin.bean;

import com.example.bookadmin.BookApplication;
import com.example.bookadmin.tools.UserInfoCache;

/**
 * 当前登录的用户，从 UserInfoCache 读取
 */
public class UserInfo {

    private static final UserInfo userInfo = new UserInfo();

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return userInfo;
    }

    public String getUserId() {
        return UserInfoCache.getUserId(BookApplication.getInstance());
    }

    public String getCcid() {
        return UserInfoCache.getCcid(BookApplication.getInstance());
    }
}
