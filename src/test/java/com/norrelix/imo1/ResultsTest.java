/*
 * Checks that ShowResults derives wrong and unanswered counts and percentages from its extras,
 * draws a pie chart only when the counts are present and opens the review. Also checks that
 * Reports builds its HTML table and summary from the results files that finishQuiz writes, and
 * asks for a test when none exist.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The results screen and the reports page. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultsShowCountsPercentsChartAndReview() {
        // With 20 questions, 15 answered and 12 marks, 3 are wrong and 5 unanswered, which is 60%,
        // 15% and 25% of 20.
        Intent intent = new Intent(context, ShowResults.class).putExtra("Title", "Addition").putExtra("Total", "20")
                .putExtra("Answered", "15").putExtra("Marks", "12").putExtra("ResourceID", "addition")
                .putExtra("AnswerID", "additionans");
        ShowResults results = Robolectric.buildActivity(ShowResults.class, intent).setup().get();
        assertEquals("12", text(results, R.id.tR2));
        assertEquals("3", text(results, R.id.tR3));
        assertEquals("5", text(results, R.id.tR4));
        assertEquals("60%", text(results, R.id.tE2));
        assertEquals("15%", text(results, R.id.tE3));
        assertEquals("25%", text(results, R.id.tE4));
        LinearLayout chart = results.findViewById(R.id.pichart);
        assertTrue(chart.getChildAt(0) instanceof GraphicalView);
        // The Review button reopens ExamPage with the answers file as "Review" and the same paper.
        results.findViewById(R.id.bReview).performClick();
        Intent review = shadowOf(results).getNextStartedActivity();
        assertEquals(ExamPage.class.getName(), review.getComponent().getClassName());
        assertEquals("additionans", review.getStringExtra("Review"));
        assertEquals("addition", review.getStringExtra("ResourceID"));
    }

    @Test
    public void resultsWithoutExtrasAddNoChart() {
        // Without "Answered" and "Marks", the chart area stays empty.
        Intent intent = new Intent(context, ShowResults.class).putExtra("Title", "Addition").putExtra("Total", "20");
        ShowResults results = Robolectric.buildActivity(ShowResults.class, intent).setup().get();
        assertEquals(0, ((LinearLayout) results.findViewById(R.id.pichart)).getChildCount());
    }

    @Test
    public void reportsTableAndSummary() {
        // Each results file uses finishQuiz's format: total, correct, attempted and a date line.
        Utils.savePrivateFile(context, "Rquestions1ans", "4\n4\n4\n1 Dec 2026\n");
        Utils.savePrivateFile(context, "Rtimeans", "5\n3\n5\n2 Dec 2026\n");
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        String html = Utils.readPrivateFile(context, "Reports.html");
        assertTrue(html.contains("<th> Marks </th>\n<th> Total </th> <th>Att.</th>"));
        assertTrue(html.contains("<tr><td>IMO-Test1</th>"));
        // 4 correct out of 4 is 100%, graded A+. 3 correct out of 5 is 60%, graded C.
        assertTrue(html.contains("100%</td><td align=\"center\">A+</td>"));
        assertTrue(html.contains("<tr><td>Time</th>"));
        assertTrue(html.contains("60%</td><td align=\"center\">C</td>"));
        assertEquals("Quiz covered = 2 %", text(reports, R.id.tLearnt));
        assertEquals("Your percentile = 77", text(reports, R.id.tPercentile));
    }

    @Test
    public void reportsWithoutResultsAskForATest() {
        // No results files are present, so the report asks for a test and the percentile is 0.
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        assertTrue(Utils.readPrivateFile(context, "Reports.html").contains("Please complete a test"));
        assertEquals("Your percentile = 0", text(reports, R.id.tPercentile));
    }
}
