/*
 * Robolectric tests of the exam and chapter lists. They check that a free row opens the mode
 * dialog and starts ExamPage, that PRO rows and offline free users get other dialogs, and that
 * completed quizzes show a tick. The static helpers are reused by ExamPageTest and PayScreenTest
 * to drive a list and read the dialogs it shows.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The exam list and the chapter list: mode dialog, pro gate, offline dialog and ticks. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {

    static ExamList openList(String subject) {
        // setup() runs create, start and resume, so views and click listeners exist before any
        // test clicks.
        return Robolectric.buildActivity(ExamList.class, new Intent().putExtra("Subject", subject)).setup().get();
    }

    static String dialogTitle() {
        // Reads whichever AlertDialog was shown last, so it must be called right after the click
        // that opens the dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static Intent chooseMode(ExamList list, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work posted by the click, so any startActivity has
        // happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the button started no screen.
        return shadowOf(list).getNextStartedActivity();
    }

    private void freeRowStartsPractice(String subject, int row, String key, String title) {
        ExamList list = openList(subject);
        list.findViewById(row).performClick();
        assertEquals("Choose the quiz mode", dialogTitle());
        // The positive button of the mode dialog starts Practice mode.
        Intent exam = chooseMode(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals(ExamPage.class.getName(), exam.getComponent().getClassName());
        assertEquals(key, exam.getStringExtra("ResourceID"));
        // The answers file is named after the paper key plus "ans", the name ExamPage saves
        // answers under.
        assertEquals(key + "ans", exam.getStringExtra("AnswerID"));
        assertEquals(title, exam.getStringExtra("Title"));
        assertEquals("Practice", exam.getStringExtra("Mode"));
    }

    @Test
    public void examRowStartsPracticeQuiz() {
        // Exam row 3 opens the paper "imo_new_10".
        freeRowStartsPractice("Exam", R.id.ll3, "imo_new_10", "IMO-Test3");
    }

    @Test
    public void chapterRowStartsPracticeQuiz() {
        freeRowStartsPractice("Chapter", R.id.ll1, "addition", "Addition");
    }

    @Test
    public void proRowsShowUpgradeDialog() {
        // Exam row 4 and chapter row 2 are PRO rows for a free user.
        openList("Exam").findViewById(R.id.ll4).performClick();
        assertEquals("Premium upgrade required !", dialogTitle());
        ExamList chapters = openList("Chapter");
        chapters.findViewById(R.id.ll2).performClick();
        assertEquals("Premium upgrade required !", dialogTitle());
        // A PRO row starts nothing until a dialog button is pressed.
        assertNull(shadowOf(chapters).getNextStartedActivity());
    }

    @Test
    public void offlineFreeUserGetsInternetDialog() {
        ExamList list = openList("Exam");
        // The active network is cleared after the list is built but before the click, which is
        // when the check runs.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.findViewById(R.id.ll1).performClick();
        assertEquals("Internet connection required for FREE version", dialogTitle());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void doneQuizShowsTick() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // An answers file for the paper "questions2" marks row 2 as done. Row 1 has none, and row
        // 4 is PRO, so each shows a different icon.
        Utils.savePrivateFile(context, "questions2ans", "1\n");
        ExamList list = openList("Exam");
        assertEquals(R.drawable.right, shadowOf(((ImageView) list.findViewById(R.id.bTick2)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bluedot, shadowOf(((ImageView) list.findViewById(R.id.bTick1)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_pro, shadowOf(((ImageView) list.findViewById(R.id.bTick4)).getBackground()).getCreatedFromResId());
    }
}
