/*
 * Checks DiscountBiz paging: the state constant chooses refresh, load or loadMore, results follow
 * the library id passed, and a network failure reaches error.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.DiscountBooksBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DiscountBizTest extends ApiTestBase {

    private final DiscountBiz.OnDiscountPageListener listener = new DiscountBiz.OnDiscountPageListener() {
        public void refresh(ArrayList<DiscountBooksBean> list) { record("refresh", list); }
        public void load(ArrayList<DiscountBooksBean> list) { record("load", list); }
        public void loadMore(ArrayList<DiscountBooksBean> list) { record("loadMore", list); }
        public void error(String error) { record("error", error); }
    };

    @Test
    public void discountBooksOfTheChosenLibraryThroughTheMethodTheStatePicks() {
        // The arguments are library id, page, state and listener; library "1" page 1 gives books
        // 103 and 104, with their discount_price strings as the server sends them.
        DiscountBiz.getInstance().requestAllDiscount("1", 1, DiscountBiz.STATE_NORMAL, listener);
        assertEquals("load", await(1).get(0).split(" ")[0]);
        assertEquals(List.of("103", "104"), values(got.get(0), "bs_id"));
        assertEquals(List.of("25.00", "12.00"), values(got.get(0), "discount_price"));

        // Both the stored library and the argument move to "2", where page 2 holds only book 202.
        chooseLibrary("2");
        DiscountBiz.getInstance().requestAllDiscount("2", 2, DiscountBiz.STATE_LOAD_MORE, listener);
        assertEquals("loadMore", await(2).get(1).split(" ")[0]);
        assertEquals(List.of("202"), values(got.get(1), "bs_id"));
        DiscountBiz.getInstance().requestAllDiscount("2", 1, DiscountBiz.STATE_REFRESH, listener);
        assertEquals("refresh", await(3).get(2).split(" ")[0]);
    }

    @Test
    public void networkFailureReachesError() throws Exception {
        cutNetwork();
        DiscountBiz.getInstance().requestAllDiscount("1", 1, DiscountBiz.STATE_NORMAL, listener);
        // Any error text passes; the record itself serves as the assertion message, shown when the
        // check fails.
        assertTrue(await(1).get(0), got.get(0).startsWith("error "));
    }
}
