/*
 * Checks CollectionBiz through the events it posts on the default EventBus. It covers collecting
 * book lists and books, the errors for unknown or uncollected books, and the collected-books query
 * filtered by the chosen library.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.event.BookCollectionEvent;
import com.example.bookadmin.event.CollectBookEvent;
import com.example.bookadmin.event.CollectEvent;
import com.example.bookadmin.event.UpdateMyCollectionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CollectionBizTest extends ApiTestBase {

    @Before
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    /**
     * The default bus outlives the test instance; without unregistering, earlier instances would
     * keep recording the events of later tests.
     */
    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCollect(CollectEvent event) {
        record("CollectEvent", event.isCollect());
    }

    @Subscribe
    public void onCollectBook(CollectBookEvent event) {
        record("CollectBookEvent", event);
    }

    @Subscribe
    public void onUpdateMyCollection(UpdateMyCollectionEvent event) {
        record("UpdateMyCollectionEvent", event.isUpdate());
    }

    @Subscribe
    public void onBookCollection(BookCollectionEvent event) {
        record("BookCollectionEvent", event);
    }

    @Test
    public void bookListIsCollectedAndUncollected() {
        // Book list "1" for user 1001: collecting posts CollectEvent true, and uncollecting posts
        // false.
        CollectionBiz.requestCollection("1", "1001");
        assertEquals("CollectEvent true", await(1).get(0));
        CollectionBiz.requestDeCollection("1", "1001");
        assertEquals("CollectEvent false", await(2).get(1));
    }

    @Test
    public void bookIsCollectedAndUncollected() {
        CollectionBiz.requestBookCollection("101", "1001");
        // A successful collect posts CollectBookEvent and then UpdateMyCollectionEvent false, in
        // that order; because await returns every record, the second pair is read with subList(2,
        // 4).
        assertEquals(List.of("CollectBookEvent {\"collect\":true,\"error\":false}", "UpdateMyCollectionEvent false"),
                await(2));
        CollectionBiz.requestDeBookCollection("101", "1001");
        assertEquals(List.of("CollectBookEvent {\"collect\":false,\"error\":false}", "UpdateMyCollectionEvent false"),
                await(4).subList(2, 4));
    }

    @Test
    public void unknownOrUncollectedBookPostsAnError() {
        // Book 999 is unknown and 102 was never collected. Each posts exactly one error event with
        // collect false and no UpdateMyCollectionEvent, or the second check would read a different
        // record.
        CollectionBiz.requestBookCollection("999", "1001");
        assertEquals("CollectBookEvent {\"collect\":false,\"error\":true}", await(1).get(0));
        CollectionBiz.requestDeBookCollection("102", "1001");
        assertEquals("CollectBookEvent {\"collect\":false,\"error\":true}", await(2).get(1));
    }

    @Test
    public void myCollectedBooksOfTheChosenLibrary() {
        int events = 0;
        // Each collect posts two events, so the running total awaited goes 2, 4, 6.
        for (String book : new String[]{"101", "201", "103"}) {
            CollectionBiz.requestBookCollection(book, "1001");
            await(events += 2);
        }
        CollectionBiz.searchBookCollection("1001");
        // The query result is the seventh record, at index 6; book 201 was collected too, but only
        // 101 and 103 come back for library "1".
        assertEquals(List.of("101", "103"), values(await(events + 1).get(events), "bs_id"));
    }

    @Test
    public void networkFailureOfMyCollectedBooksPostsAnUnfinishedCollectionEvent() throws Exception {
        cutNetwork();
        CollectionBiz.searchBookCollection("1001");
        // On a network failure the event has finish false and no list, which Gson leaves out of
        // the JSON.
        assertEquals("BookCollectionEvent {\"finish\":false}", await(1).get(0));
    }
}
