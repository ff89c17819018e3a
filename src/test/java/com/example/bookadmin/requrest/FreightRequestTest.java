/*
 * Checks that FreightRequest.requestFreight fetches the signed-in user's bill rules and stores
 * them as JSON text under BillRuleUtil.KEY_BILL_MSG, and that no request is made while no user id
 * is set.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.BookApplication;
import com.example.bookadmin.tools.utils.BillRuleUtil;

import org.junit.Test;

public class FreightRequestTest extends ApiTestBase {

    /**
     * Opened with BillRuleUtil's own file name, so these preferences are the ones that
     * requestFreight writes into.
     */
    private final SharedPreferences rules =
            BookApplication.getInstance().getSharedPreferences(BillRuleUtil.PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * The stored value can arrive after requestFreight returns, so this polls for the key before
     * reading it.
     */
    private String keptRules() {
        FreightRequest.requestFreight(BookApplication.getInstance());
        waitFor(() -> rules.contains(BillRuleUtil.KEY_BILL_MSG));
        return rules.getString(BillRuleUtil.KEY_BILL_MSG, null);
    }

    @Test
    public void theUsersRulesAreKept() {
        // A user without a ccid gets freight 5 and free_limit 30, kept exactly as this JSON text.
        assertEquals("{\"freight\":\"5\",\"free_limit\":\"30\"}", keptRules());
    }

    @Test
    public void aUserWithACcidGetsTheirOwnRules() {
        signIn("1002", "77");
        // User 1002 with ccid 77 gets both values at 0.
        assertEquals("{\"freight\":\"0\",\"free_limit\":\"0\"}", keptRules());
    }

    @Test
    public void nothingIsSentWithoutASignedInUser() {
        int before = server.handled();
        signIn("", "");
        FreightRequest.requestFreight(BookApplication.getInstance());
        assertNull(rules.getString(BillRuleUtil.KEY_BILL_MSG, null));

        // The count only grows by one across both attempts, which shows the call made with an
        // empty id never reached the server.
        signIn("1001", "");
        keptRules();
        assertEquals(before + 1, server.handled());
    }
}
