/*
 * Checks MealBiz's plan list and plan purchase: the plans a user sees depend on their ccid, a paid
 * plan yields an unpaid order, and a free plan gives success with null. Network failure must reach
 * errorMsg for both calls.
 */
package com.example.bookadmin.requrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bookadmin.ApiTestBase;
import com.example.bookadmin.bean.MealTypeBean;
import com.example.bookadmin.bean.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MealBizTest extends ApiTestBase {

    private final MealBiz.MealTypeCall types = new MealBiz.MealTypeCall() {
        public void success(ArrayList<MealTypeBean> mMealTypeBeens) { record("success", mMealTypeBeens); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    private final MealBiz.MealPay pay = new MealBiz.MealPay() {
        public void success(PayOrderInfo payOrderInfo) { record("success", payOrderInfo); }
        public void errorMsg(String s) { record("errorMsg", s); }
    };

    @Test
    public void plansForAllAndForTheUsersCcid() {
        MealBiz.getInstance().requestMealType(types);
        // A user without a ccid sees only the two plans open to everyone.
        assertEquals(List.of("Month", "Trial week"), values(await(1).get(0), "name"));
        signIn("1002", "77");
        MealBiz.getInstance().requestMealType(types);
        // After signing in as 1002 with ccid 77, the plan tied to that ccid is added after the
        // shared ones.
        assertEquals(List.of("Month", "Trial week", "Campus year"), values(await(2).get(1), "name"));
    }

    @Test
    public void aPaidPlanGivesAnUnpaidOrderAndAFreeOneOpensAtOnce() {
        MealBiz.getInstance().mealPay("1", pay);
        // Plan 1 costs 15.00, so buying it returns an order in state "unpaid" that still has to be
        // paid.
        assertEquals("success {\"order_id\":\"1\",\"member\":\"1\",\"price\":\"15.00\",\"state\":\"unpaid\"}",
                await(1).get(0));
        MealBiz.getInstance().mealPay("2", pay);
        // Plan 2 is free, so success gets null because there is no order to pay.
        assertEquals("success null", await(2).get(1));
    }

    @Test
    public void networkFailureReachesErrorMsg() throws Exception {
        cutNetwork();
        MealBiz.getInstance().requestMealType(types);
        MealBiz.getInstance().mealPay("1", pay);
        // Both calls are made before waiting, and each of the two answers must be an errorMsg.
        for (String answer : await(2)) assertTrue(answer, answer.startsWith("errorMsg "));
    }
}
