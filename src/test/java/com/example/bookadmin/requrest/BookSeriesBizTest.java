/*
 * Checks BookSeriesBiz against the local API server. The state argument picks whether the paged
 * series list reaches refresh, load or loadMore. A series' detail gives its header and books, or
 * an error string.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.MainSeriesBean;
import com.example.bookadmin.bean.SeriesDetailBean;
import com.example.bookadmin.bean.SieriesHeaderBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BookSeriesBizTest extends ApiTestBase {

    private final BookSeriesBiz biz = BookSeriesBiz.getInstance();

    private final BookSeriesBiz.AllSeries allSeries = new BookSeriesBiz.AllSeries() {
        public void refresh(ArrayList<MainSeriesBean> lists) { record("refresh", lists); }
        public void loadMore(ArrayList<MainSeriesBean> lists) { record("loadMore", lists); }
        public void load(ArrayList<MainSeriesBean> lists) { record("load", lists); }
    };

    private final BookSeriesBiz.SeriesDetail detail = new BookSeriesBiz.SeriesDetail() {
        public void success(SieriesHeaderBean headerBean, ArrayList<SeriesDetailBean> lists) {
            record("header", headerBean);
            record("books", lists);
        }
        public void error(String error) { record("error", error); }
    };

    @Test
    public void allSeriesPagedThroughTheMethodTheStatePicks() {
        // The second argument is the state and the third the page: state 1 calls load, 2 loadMore
        // and 0 refresh. Pages hold up to two series, so page 1 gives ids 1 and 2 and page 2 gives
        // 3.
        biz.getAllSeries(allSeries, 1, 1);
        assertEquals("load", await(1).get(0).split(" ")[0]);
        assertEquals(List.of("1", "2"), values(got.get(0), "id"));
        biz.getAllSeries(allSeries, 2, 2);
        assertEquals("loadMore", await(2).get(1).split(" ")[0]);
        assertEquals(List.of("3"), values(got.get(1), "id"));
        biz.getAllSeries(allSeries, 0, 1);
        assertEquals("refresh", await(3).get(2).split(" ")[0]);
        assertEquals(List.of("1", "2"), values(got.get(2), "id"));
        biz.getAllSeries(allSeries, 1, 0);
        // Page 0 yields a null list, which record writes as null, so the whole record reads "load
        // null".
        assertEquals("load null", await(4).get(3));
    }

    @Test
    public void networkFailurePassesNullToTheMethodTheStatePicks() throws Exception {
        // With the network cut, the failure still reaches the method picked by state 2, with null
        // instead of a list.
        cutNetwork();
        biz.getAllSeries(allSeries, 2, 3);
        assertEquals("loadMore null", await(1).get(0));
    }

    @Test
    public void seriesDetailWithItsBooks() {
        biz.getSeriesDetal("1", detail);
        // One success call records both the header and the books, so two records arrive; the
        // header JSON follows the bean's field order.
        assertEquals("header {\"id\":\"1\",\"name\":\"Night Stories\",\"img\":\"series/1.png\","
                + "\"intors\":\"Quiet books for late hours\",\"book_sum\":\"2\"}", await(2).get(0));
        assertEquals(List.of("101", "103"), values(got.get(1), "bs_id"));
    }

    @Test
    public void unknownSeriesReachesError() {
        biz.getSeriesDetal("99", detail);
        // An unknown id reaches error with the string "521", quoted because record writes it as
        // JSON.
        assertEquals("error \"521\"", await(1).get(0));
    }
}
