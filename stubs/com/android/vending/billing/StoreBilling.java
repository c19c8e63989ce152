// Stand-in for the app store's billing (not available here): every purchase answers unpaid.
// Only a test's own call to answerPaidForTest can make it answer paid.
package com.android.vending.billing;

public class StoreBilling {
    private static boolean paidForTest = false;

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static boolean purchase(String productId) {
        return paidForTest;
    }
}
