/*
 * Checks CommentBiz against the local API server. It covers paged short comments and long reviews
 * with their total count, and errors for an unknown book. It also checks that a user's likes count
 * only once and that only the user's own comment can be deleted.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.BookComment;
import com.example.bookadmin.bean.BookLongComments;
import com.example.bookadmin.interf.CommentCallback;

import java.util.List;

import org.junit.Test;

public class CommentBizTest extends ApiTestBase {

    private final CommentCallback callback = new CommentCallback() {
        // The count is part of the record name, e.g. "comments 3 [...]"; substring(0, 10) keeps
        // "comments 3", which works only for one-digit counts.
        public void onCommentResult(List<BookComment> comments, int count) { record("comments " + count, comments); }
        public void onBookCommentResult(List<BookLongComments> comments, int count) { record("reviews " + count, comments); }
        public void onRequestError(String error) { record("onRequestError", error); }
    };

    private final CommentBiz.DelCommentCallback delCallback = new CommentBiz.DelCommentCallback() {
        public void success() { record("success", null); }
        public void error(String msg) { record("error", msg); }
    };

    @Test
    public void commentsPagedWithTheirCount() {
        // Pages hold two items out of a total of 3: page 1 has 11 and 12, and page 2 has 13.
        CommentBiz.getComment("101", "1", callback);
        assertEquals("comments 3", await(1).get(0).substring(0, 10));
        assertEquals(List.of("11", "12"), values(got.get(0), "id"));
        CommentBiz.getComment("101", "2", callback);
        assertEquals(List.of("13"), values(await(2).get(1), "id"));
    }

    @Test
    public void longReviewsPagedWithTheirCount() {
        CommentBiz.getBookComment("101", "1", callback);
        assertEquals("reviews 3", await(1).get(0).substring(0, 9));
        assertEquals(List.of("On rivers", "Ink and memory"), values(got.get(0), "title"));
    }

    @Test
    public void unknownBookReachesOnRequestError() {
        // Both requests go out before waiting; their records are identical, so arrival order does
        // not matter.
        CommentBiz.getComment("999", "1", callback);
        CommentBiz.getBookComment("999", "1", callback);
        assertEquals(List.of("onRequestError \"521\"", "onRequestError \"521\""), await(2));
    }

    @Test
    public void aLikeCountsOncePerUser() {
        for (int like = 1; like <= 2; like++) {
            // dianZan takes no callback, so each like is awaited through the server's count of
            // handled requests instead.
            int before = server.handled();
            CommentBiz.dianZan("1001", "22");
            waitFor(() -> server.handled() > before);
        }
        CommentBiz.getBookComment("101", "1", callback);
        // After two likes by the same user on review 22, the good values on page 1 must read 4 and
        // 2.
        assertEquals(List.of("4", "2"), values(await(1).get(0), "good"));
    }

    @Test
    public void onlyMyOwnReviewIsDeleted() {
        // Deleting 11 succeeds, after which page 1 shows 12 and 13 with a count of 2. Deleting 12
        // gives the server's message that the comment is not the user's own.
        CommentBiz.delComment("11", delCallback);
        assertEquals("success null", await(1).get(0));
        CommentBiz.getComment("101", "1", callback);
        assertEquals("comments 2", await(2).get(1).substring(0, 10));
        assertEquals(List.of("12", "13"), values(got.get(1), "id"));

        CommentBiz.delComment("12", delCallback);
        assertEquals("error \"该评价不是您的评价\"", await(3).get(2));
    }

    @Test
    public void deleteWithoutCallbackSendsNothing() {
        int before = server.handled();
        // With a null callback no request is sent: after the getComment answer the server has
        // handled exactly one more request.
        CommentBiz.delComment("11", null);
        CommentBiz.getComment("101", "1", callback);
        assertEquals("comments 3", await(1).get(0).substring(0, 10));
        assertEquals(before + 1, server.handled());
    }
}
