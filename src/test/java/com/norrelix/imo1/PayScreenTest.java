/*
 * Tests the upgrade path from a PRO quiz row through PayScreen. An unpaid answer leaves PRO
 * locked, while a paid answer unlocks the row and hides ads on the list. The price line is checked
 * under three default locales. The store answer, the static PRO flags and the default Locale are
 * all shared beyond one test, so they are reset after each test.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreBilling;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The PRO upgrade through the store stand-in, and the price in the device's currency. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /**
     * Captured when the test object is built, before any test changes the locale.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void resetProState() {
        // Without this, a test that unlocks PRO or switches the locale could affect the tests that
        // run after it.
        StoreBilling.answerPaidForTest(false);
        Options.adFree = Options.proUnlocked = Options.proVersion = false;
        Locale.setDefault(startLocale);
    }

    private ExamList clickProQuiz() {
        ExamList list = ExamListTest.openList("Exam");
        // Exam row 4 is a PRO row, so the click opens the upgrade dialog.
        list.findViewById(R.id.ll4).performClick();
        return list;
    }

    @Test
    public void buyUnlocksOnlyWhenPaid() {
        // The upgrade dialog's positive button opens PayScreen.
        Intent pay = ExamListTest.chooseMode(clickProQuiz(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(PayScreen.class.getName(), pay.getComponent().getClassName());
        PayScreen screen = Robolectric.buildActivity(PayScreen.class, pay).setup().get();
        // The store answer starts as unpaid, so Buy fails, the screen stays open and the row stays
        // locked.
        screen.findViewById(R.id.bBuy).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase did not complete"));
        assertFalse(screen.isFinishing());
        clickProQuiz();
        assertEquals("Premium upgrade required !", ExamListTest.dialogTitle());

        // After the store is told to answer paid, the same Buy button unlocks PRO and closes the
        // screen.
        StoreBilling.answerPaidForTest(true);
        screen.findViewById(R.id.bBuy).performClick();
        assertTrue(screen.isFinishing());
        ExamList list = clickProQuiz();
        assertEquals("Choose the quiz mode", ExamListTest.dialogTitle());
        // A list built after the unlock hides its ad area.
        assertEquals(View.GONE, list.findViewById(R.id.ll_advertising).getVisibility());
    }

    private String priceIn(Locale locale) {
        // The locale is set before the screen is built, because PayScreen reads the country only
        // in onCreate.
        Locale.setDefault(locale);
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        return ((TextView) screen.findViewById(R.id.tPrice)).getText().toString();
    }

    @Test
    public void priceInDeviceCurrency() {
        // The expected strings fix the exact output of the currency formatting for each country.
        assertEquals(" $ 99", priceIn(Locale.US));
        assertEquals("EUR99", priceIn(Locale.GERMANY));
        assertEquals("Rs.99", priceIn(new Locale("en", "IN")));
    }
}
