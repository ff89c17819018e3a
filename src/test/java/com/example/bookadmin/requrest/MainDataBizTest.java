/*
 * Calls each home-page method of MainDataBiz with a recording listener and checks what that
 * listener was given. Every listener records its callback name and argument, and await(n) waits
 * for n answers. A test that makes calls one after another therefore reads its k-th answer at
 * index k-1. chooseLibrary and signIn change the library and the user for the calls that follow
 * them. The last test checks that a cut network reaches errorMsg for each home call it makes.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.ArticlesBean;
import com.example.bookadmin.bean.BookLister;
import com.example.bookadmin.bean.HomeAdBean;
import com.example.bookadmin.bean.HomeShowBean;
import com.example.bookadmin.bean.MainBookBean;
import com.example.bookadmin.bean.MainPopulourBean;
import com.example.bookadmin.bean.MainSeriesBean;
import com.example.bookadmin.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainDataBizTest extends ApiTestBase {

    private final MainDataBiz biz = MainDataBiz.getInstance();

    /**
     * The listeners only record what they are given. They share one shape: success with the data,
     * or errorMsg with the error text.
     */
    private final MainDataBiz.ShowItem showItem = new MainDataBiz.ShowItem() {
        public void success(HomeShowBean homeShowBean) { record("success", homeShowBean); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    private final MainDataBiz.RecomInger books = new MainDataBiz.RecomInger() {
        public void success(ArrayList<MainBookBean> mNewstBooks) { record("success", mNewstBooks); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    private final MainDataBiz.HomeAd ads = new MainDataBiz.HomeAd() {
        public void success(ArrayList<HomeAdBean> mAdBeens) { record("success", mAdBeens); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    private final MainDataBiz.HomePopulour popular = new MainDataBiz.HomePopulour() {
        public void success(ArrayList<MainPopulourBean> mPopulourBeenss) { record("success", mPopulourBeenss); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    private final MainDataBiz.RecomList bookLists = new MainDataBiz.RecomList() {
        public void errorMsg(String s) { record("errorMsg", s); }
        public void success(ArrayList<BookLister> mRecomendBeanLists) { record("success", mRecomendBeanLists); }
    };

    private final MainDataBiz.HomeArticles articles = new MainDataBiz.HomeArticles() {
        public void success(ArrayList<ArticlesBean> mArticlesBeenss) { record("success", mArticlesBeenss); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    @Test
    public void homeShowsTheSectionsTheLibraryHasBooksFor() {
        biz.getHomeShowItem(showItem);
        // Every section flag is the string "1", meaning the library has at least one book for each
        // section.
        assertEquals("success {\"recom\":\"1\",\"newest\":\"1\",\"popularity\":\"1\",\"free\":\"1\",\"discount\":\"1\"}",
                await(1).get(0));
    }

    @Test
    public void homeBanners() {
        // Banners are requested with the current user's id, and both come back with their fields
        // in this order.
        biz.getHomeAdver(UserInfo.getInstance().getUserId(), ads);
        assertEquals("success [{\"id\":\"1\",\"img\":\"banner/1.png\",\"url\":\"banner/1.html\"},"
                + "{\"id\":\"2\",\"img\":\"banner/2.png\",\"url\":\"banner/2.html\"}]", await(1).get(0));
    }

    @Test
    public void homeShelvesOfTheChosenLibrary() {
        biz.getHomeRecom(books);
        // Only the recommended books, 101 and 103, appear, in the order they were added.
        assertEquals(List.of("101", "103"), values(await(1).get(0), "bs_id"));
        biz.getHomeNewBooks(books);
        // The newest shelf lists the same library's books in reverse order, 104 down to 101.
        assertEquals(List.of("104", "103", "102", "101"), values(await(2).get(1), "bs_id"));
        biz.getHomePopulour(popular);
        // Popularity ranks 102 first and 104 last, so this order differs from both the added order
        // and the id order.
        assertEquals(List.of("102", "101", "103", "104"), values(await(3).get(2), "bs_id"));
        biz.getHomeFree(books);
        // Only 102 is free. The whole row is compared, so price must be the string "0.00".
        assertEquals("success [{\"bs_id\":\"102\",\"name\":\"Paper Lanterns\",\"author\":\"Zhao Min\","
                + "\"img\":\"book/102.png\",\"price\":\"0.00\"}]", await(4).get(3));
        biz.getHomediscount(books);
        // Only the discounted books, 103 and 104, are on this shelf.
        assertEquals(List.of("103", "104"), values(await(5).get(4), "bs_id"));
    }

    @Test
    public void homeSeriesBookListsAndArticles() {
        biz.getHomeSeries(new MainDataBiz.HomeSeries() {
            public void success(ArrayList<MainSeriesBean> mSeriesBeannn) { record("success", mSeriesBeannn); }
            public void errorMsg(String s) { record("errorMsg", s); }
        });
        assertEquals(List.of("Night Stories", "Old Harbours", "Northern Cycle"), values(await(1).get(0), "name"));
        // The book counts are strings and line up with the names above, so "Old Harbours" has 1
        // book and the other two series have 2 each.
        assertEquals(List.of("2", "1", "2"), values(got.get(0), "book_sum"));
        biz.getHomeBookList(bookLists);
        assertEquals(List.of("Winter Reading", "First Novels"), values(await(2).get(1), "name"));
        biz.getArticles(articles);
        assertEquals(List.of("Ten books for winter", "Meet the archivists"), values(await(3).get(2), "title"));
    }

    @Test
    public void anotherLibraryHasItsOwnShelvesAndAnUnknownUserIsRefused() {
        chooseLibrary("2");
        biz.getHomeShowItem(showItem);
        // Library 2 has no free book, so only the free flag is "0".
        assertEquals("success {\"recom\":\"1\",\"newest\":\"1\",\"popularity\":\"1\",\"free\":\"0\",\"discount\":\"1\"}",
                await(1).get(0));
        biz.getHomeRecom(books);
        assertEquals(List.of("201"), values(await(2).get(1), "bs_id"));
        biz.getHomeFree(books);
        // An empty shelf still reaches success, with an empty list rather than null.
        assertEquals("success []", await(3).get(2));

        signIn("9999", "");
        biz.getHomeShowItem(showItem);
        // An unknown user id is refused. errorMsg receives the code 521 as a string, which is why
        // it is quoted.
        assertEquals("errorMsg \"521\"", await(4).get(3));
    }

    @Test
    public void networkFailureReachesErrorMsgOfEveryHomeCall() throws Exception {
        // Seven calls are made without waiting between them. Because await(7) collects all the
        // answers, their order does not matter here.
        cutNetwork();
        biz.getHomeShowItem(showItem);
        biz.getHomeAdver(UserInfo.getInstance().getUserId(), ads);
        biz.getHomeBookList(bookLists);
        biz.getHomeRecom(books);
        biz.getHomeNewBooks(books);
        biz.getHomePopulour(popular);
        biz.getArticles(articles);
        for (String answer : await(7)) assertTrue(answer, answer.startsWith("errorMsg "));
    }
}
