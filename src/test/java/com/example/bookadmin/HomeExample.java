/*
 * Sends all ten home-page requests of MainDataBiz at once for user 1001 and library "1" and
 * records each success or error under a label. It then prints the records in the order they
 * arrive. It asserts nothing itself and fails only if fewer than ten answers come within the wait.
 */
package com.example.bookadmin;

import com.example.bookadmin.bean.ArticlesBean;
import com.example.bookadmin.bean.BookLister;
import com.example.bookadmin.bean.HomeAdBean;
import com.example.bookadmin.bean.HomeShowBean;
import com.example.bookadmin.bean.MainBookBean;
import com.example.bookadmin.bean.MainPopulourBean;
import com.example.bookadmin.bean.MainSeriesBean;
import com.example.bookadmin.bean.UserInfo;
import com.example.bookadmin.requrest.MainDataBiz;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The example: boots the app, signs in user 1001 at library "1" and loads the home page from
 * the API stand-in, printing what each call gave. Run: mvn -B test -Dtest=HomeExample
 */
public class HomeExample extends ApiTestBase {

    /**
     * One RecomInger type serves all four book rows, so each instance is tagged with the label it
     * records under; an error shows as that label followed by "error".
     */
    private MainDataBiz.RecomInger shelf(String name) {
        return new MainDataBiz.RecomInger() {
            public void success(ArrayList<MainBookBean> mNewstBooks) { record(name, mNewstBooks); }
            public void errorMsg(String s) { record(name + " error", s); }
        };
    }

    @Test
    public void loadHomePage() {
        // The requests below are queued without waiting for one another, so their answers may come
        // back in any order.
        MainDataBiz biz = MainDataBiz.getInstance();
        biz.getHomeShowItem(new MainDataBiz.ShowItem() {
            public void success(HomeShowBean homeShowBean) { record("sections", homeShowBean); }
            public void errorMsg(String s) { record("sections error", s); }
        });
        // The user id comes from the preferences that ApiTestBase.signIn filled, so here it is
        // "1001".
        biz.getHomeAdver(UserInfo.getInstance().getUserId(), new MainDataBiz.HomeAd() {
            public void success(ArrayList<HomeAdBean> mAdBeens) { record("banners", mAdBeens); }
            public void errorMsg(String s) { record("banners error", s); }
        });
        // The recommended, newest, free and discounted rows all deliver MainBookBean lists through
        // shelf listeners.
        biz.getHomeRecom(shelf("recommended"));
        biz.getHomeNewBooks(shelf("newest"));
        biz.getHomePopulour(new MainDataBiz.HomePopulour() {
            public void success(ArrayList<MainPopulourBean> mPopulourBeenss) { record("popular", mPopulourBeenss); }
            public void errorMsg(String s) { record("popular error", s); }
        });
        biz.getHomeFree(shelf("free"));
        biz.getHomediscount(shelf("discounted"));
        biz.getHomeSeries(new MainDataBiz.HomeSeries() {
            public void success(ArrayList<MainSeriesBean> mSeriesBeannn) { record("series", mSeriesBeannn); }
            public void errorMsg(String s) { record("series error", s); }
        });
        biz.getHomeBookList(new MainDataBiz.RecomList() {
            public void errorMsg(String s) { record("book lists error", s); }
            public void success(ArrayList<BookLister> mRecomendBeanLists) { record("book lists", mRecomendBeanLists); }
        });
        biz.getArticles(new MainDataBiz.HomeArticles() {
            public void success(ArrayList<ArticlesBean> mArticlesBeenss) { record("articles", mArticlesBeenss); }
            public void errorMsg(String s) { record("articles error", s); }
        });
        // Reads the same preferences the requests use, so the header names library 1 and user
        // 1001.
        System.out.println("Home page of library " + Contants.getLibAddressId() + " for user "
                + UserInfo.getInstance().getUserId() + ":");
        // Each of the ten requests gives exactly one record, success or error; await(10) idles the
        // main looper until all have come, and the lines print in arrival order, not call order.
        for (String line : await(10)) {
            System.out.println("  " + line);
        }
    }
}
