/*
 * Drives ExamPage through real list clicks in Practice and Real mode, then checks the saved
 * answers and results files, the intent passed to ShowResults, and how the list and Review react
 * afterwards. Review mode is entered through the Review screen's intent, and a paper name with no
 * resource checks the early exit.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taking a quiz in Practice and Real mode, reviewing it, and a paper that does not exist. */
@RunWith(RobolectricTestRunner.class)
public class ExamPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starting from the list gives ExamPage the same extras a user would produce.
     */
    private ExamPage startFromList(String subject, int row, int modeButton) {
        ExamList list = ExamListTest.openList(subject);
        list.findViewById(row).performClick();
        return Robolectric.buildActivity(ExamPage.class, ExamListTest.chooseMode(list, modeButton)).setup().get();
    }

    private static String status(ExamPage page) {
        return ((TextView) page.findViewById(R.id.tStatus)).getText().toString();
    }

    @Test
    public void practiceQuizSavesResultsAndShowsThem() {
        // Chapter row 1 is the 4-question "addition" paper, and the positive button selects
        // Practice.
        ExamPage page = startFromList("Chapter", R.id.ll1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Q.1/4", ((TextView) page.findViewById(R.id.tQuestionNo)).getText().toString());
        page.findViewById(R.id.bOption2).performClick();
        // Question 1's right answer is option 2, so Practice judges the choice at once.
        assertEquals("Right answer !", status(page));
        page.findViewById(R.id.bNext).performClick();
        page.findViewById(R.id.bOption3).performClick();
        // Question 2's right answer is option 1.
        assertTrue(status(page).startsWith("Wrong ! Right answer is option 1"));
        page.findViewById(R.id.bNext).performClick();
        page.findViewById(R.id.bOption4).performClick();
        // Question 4 is left unanswered before Finish.
        page.findViewById(R.id.bFinish).performClick();

        // The choices are 2, 3, 4 and 0. Questions 1 and 3 are right, so 2 are correct and 3
        // attempted.
        assertEquals("2\n3\n4\n0\n", Utils.readPrivateFile(context, "additionans"));
        // The first three lines are total 4, correct 2 and attempted 3. The date line is not
        // checked.
        assertTrue(Utils.readPrivateFile(context, "Radditionans").startsWith("4\n2\n3\n"));
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowResults.class.getName(), results.getComponent().getClassName());
        assertEquals("4", results.getStringExtra("Total"));
        assertEquals("3", results.getStringExtra("Answered"));
        assertEquals("2", results.getStringExtra("Marks"));
        assertEquals("additionans", results.getStringExtra("AnswerID"));
        assertTrue(page.isFinishing());

        // Once the files exist, the chapter list shows a tick on row 1 and Review lists
        // "Addition".
        ExamList list = ExamListTest.openList("Chapter");
        assertEquals(R.drawable.right, shadowOf(list.findViewById(R.id.bTick1).getBackground()).getCreatedFromResId());
        Review review = Robolectric.buildActivity(Review.class).setup().get();
        assertEquals("Addition", ((TextView) review.findViewById(R.id.tExam1)).getText().toString());
    }

    @Test
    public void realQuizFinishesWhenTimeIsUp() {
        // Exam row 1 is the 4-question "questions1" paper. The negative button selects Real mode,
        // giving 240 seconds.
        ExamPage page = startFromList("Exam", R.id.ll1, AlertDialog.BUTTON_NEGATIVE);
        page.findViewById(R.id.bOption1).performClick();
        // No tick has run yet, so the clock still shows 4 minutes.
        assertTrue(status(page).startsWith("Time left 4:"));
        // Three minutes is 180 ticks, leaving 60 seconds, which shows as "1:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(page.isFinishing());
        assertEquals("Time left 1:00", status(page));
        // The last 60 ticks bring the clock to 0, and the tick that reaches it calls finishQuiz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(page.isFinishing());
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals("1", results.getStringExtra("Answered"));
        // Question 1's right answer is option 2, so the one answer given scores 0.
        assertEquals("0", results.getStringExtra("Marks"));
        assertEquals("1\n0\n0\n0\n", Utils.readPrivateFile(context, "questions1ans"));
    }

    @Test
    public void reviewShowsChosenAndRightOptions() {
        // Seeds a saved answers file: choices 2, 1, none and 4.
        Utils.savePrivateFile(context, "questions1ans", "2\n1\n0\n4\n");
        Review review = Robolectric.buildActivity(Review.class).setup().get();
        ((Spinner) review.findViewById(R.id.sCategory)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("IMO-Test1", ((TextView) review.findViewById(R.id.tExam1)).getText().toString());
        review.findViewById(R.id.lExam1).performClick();
        Intent intent = shadowOf(review).getNextStartedActivity();
        assertEquals("questions1ans", intent.getStringExtra("Review"));
        assertEquals("true", intent.getStringExtra("ShowAdImmediately"));

        ExamPage page = Robolectric.buildActivity(ExamPage.class, intent).setup().get();
        // Review hides Finish, so the quiz cannot be rescored.
        assertEquals(View.GONE, page.findViewById(R.id.bFinish).getVisibility());
        assertEquals("Your answer: option 2 (12)\nRight answer: option 2 (12)", status(page));
        page.findViewById(R.id.bNext).performClick();
        String second = status(page);
        assertEquals("Your answer: option 1 (9)\nRight answer: option 3 (10)", second);
        // In review, option clicks are ignored and the status stays the same.
        page.findViewById(R.id.bOption3).performClick();
        assertEquals(second, status(page));
        page.findViewById(R.id.bNext).performClick();
        assertTrue(status(page).startsWith("Not answered"));
        // The seeded answers are unchanged, and no results file is written because finishQuiz
        // never runs.
        assertEquals("2\n1\n0\n4\n", Utils.readPrivateFile(context, "questions1ans"));
        assertFalse(context.getFileStreamPath("Rquestions1ans").exists());
    }

    @Test
    public void unknownPaperFinishesWithToast() {
        // The paper name has no resource, so parsing finds no questions.
        Intent intent = new Intent(context, ExamPage.class).putExtra("ResourceID", "no_such_paper")
                .putExtra("AnswerID", "no_such_paperans").putExtra("Mode", "Practice");
        ExamPage page = Robolectric.buildActivity(ExamPage.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("Question paper invalid !", ShadowToast.getTextOfLatestToast());
    }
}
