/*
 * Checks that GuideBiz.getGuideList passes a book's guides to GuideCallback.onGuideResult, and
 * that both a cut network and a body that is not JSON end in onRequestError instead.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.GuideBean;
import com.example.bookadmin.interf.GuideCallback;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GuideBizTest extends ApiTestBase {

    /**
     * Each callback only records its name and argument, and the tests read these back through
     * await and got.
     */
    private final GuideCallback callback = new GuideCallback() {
        public void onGuideResult(ArrayList<GuideBean> list) { record("onGuideResult", list); }
        public void onRequestError(String error) { record("onRequestError", error); }
    };

    @Test
    public void guidesOfABook() {
        GuideBiz.getGuideList("101", callback);
        // Book 101 has two guides, and they must come back in this order, compared by title.
        assertEquals(List.of("Before you read", "Chapter notes"), values(await(1).get(0), "title"));
    }

    @Test
    public void networkFailureReachesOnRequestError() throws Exception {
        cutNetwork();
        GuideBiz.getGuideList("101", callback);
        // The recorded answer is also the assertion message, so a failure shows what came back in
        // place of the error.
        assertTrue(await(1).get(0), got.get(0).startsWith("onRequestError "));
    }

    @Test
    public void anAnswerThatIsNotJsonReachesOnRequestError() throws Exception {
        // The returned server is stopped in finally, so it is closed even when the assertion
        // fails.
        HttpServer other = answerWith("<html><body>Service temporarily unavailable</body></html>");
        try {
            GuideBiz.getGuideList("101", callback);
            assertTrue(await(1).get(0), got.get(0).startsWith("onRequestError "));
        } finally {
            other.stop(0);
        }
    }
}
