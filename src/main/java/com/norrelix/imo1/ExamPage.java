/*
 * Runs one multiple-choice paper: onCreate parses the paper text into arrays indexed from question
 * 1, picks Practice, Real or Review mode from the intent extras, and wires the option and
 * navigation buttons. Every click changes currentQuestion or chosenAnswers and then calls
 * showQuestion, which redraws the question and the status line from those two fields. finishQuiz
 * scores the answers, writes an answers file and a results file, and hands the counts to
 * ShowResults. In Real mode a Handler runnable ticks once a second and calls finishQuiz when time
 * runs out. The finished flag stops a second call from saving twice.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.util.Date;

/**
 * Takes a quiz from the raw paper named by "ResourceID", in "Practice" or "Real" (timed) mode, or
 * reviews the answers saved under the "Review" extra. Questions are numbered 1 to questionTotal.
 */
public class ExamPage extends Activity {
    public String tag = "ExamPage";
    /**
     * The arrays below are sized from this value in their field initializers, which run in textual
     * order, so it must stay declared above them or they would be sized from 0.
     */
    public int maxQuestions = 200;
    private String title, resourceId, answerId, mode, reviewId;
    private boolean reviewMode = false, realMode = false, finished = false;
    private int questionTotal;
    private int currentQuestion = 1;
    /**
     * Used only in Real mode; it is the number of whole seconds left on the clock.
     */
    private int secondsLeft = 0;
    /**
     * Slot 0 is never written: questions use indices 1 to questionTotal, so arrays need
     * maxQuestions + 1 slots.
     */
    private String[] questionArray = new String[maxQuestions + 1];
    private String[][] optionArray = new String[maxQuestions + 1][4];
    /**
     * Holds option numbers 1 to 4. A question with no "** ANS=" line keeps 0 here and can never be
     * counted correct.
     */
    private int[] rightAnswers = new int[maxQuestions + 1];
    /**
     * 0 means not answered, and 1 to 4 is the chosen option. This is also the value written per
     * line to the answers file.
     */
    private int[] chosenAnswers = new int[maxQuestions + 1];
    private TextView titleText, questionCountText, questionText, statusText;
    private Button[] optionButtons = new Button[4];
    private Button previousButton, nextButton, finishButton;
    private LinearLayout adLayout;
    AdView adView = null;
    AdRequest adRequest;
    private InterstitialAd interstitialAd = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so timerTick may touch views.
     */
    private Handler timerHandler = new Handler();

    /**
     * Each question is a "** QUES=" line, four "** OPT=" lines and an "** ANS=" line with the
     * right option's number. Returns the count of questions.
     */
    public int parseQuestions(String pRunText) {
        // questionNo is the number of the question being filled in; optionNo is reset for each new
        // question so its options fill slots 0 to 3.
        int questionNo = 0, optionNo = 0;
        if (pRunText == null)
            return 0;
        // A trailing "\r" still matches the prefixes, and trim() removes it from the stored text.
        for (String line : pRunText.split("\n")) {
            // Once maxQuestions questions are read, any further "** QUES=" lines are skipped.
            if (line.startsWith("** QUES=") && questionNo < maxQuestions) {
                ++questionNo;
                optionNo = 0;
                questionArray[questionNo] = line.substring(8).trim();
            }
            else if (line.startsWith("** OPT=") && questionNo > 0 && optionNo < 4) {
                // The prefix "** OPT=" is 7 characters long, one fewer than "** QUES=".
                optionArray[questionNo][optionNo++] = line.substring(7).trim();
            }
            else if (line.startsWith("** ANS=") && questionNo > 0) {
                // A value that is not a number throws NumberFormatException, which is not caught
                // here.
                rightAnswers[questionNo] = Integer.parseInt(line.substring(7).trim());
            }
        }
        // The count is also the last question number, so questions run from 1 to the returned
        // value.
        return questionNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras questionTotal stays 0, so the check below finishes the activity.
        if (extras != null) {
            title = extras.getString("Title");
            resourceId = extras.getString("ResourceID");
            answerId = extras.getString("AnswerID");
            mode = extras.getString("Mode");
            reviewId = extras.getString("Review");
            questionTotal = parseQuestions(Utils.readRawResource(this, resourceId));
        }
        // The return after finish() keeps the code below from looking up views in a layout that
        // was never set.
        if (questionTotal == 0) {
            Toast.makeText(getApplicationContext(), "Question paper invalid !", Toast.LENGTH_SHORT).show();
            Log.w(tag, "onCreate: Parsing failed, no questions found - Exit");
            finish();
            return;
        }
        // A "Review" extra overrides "Mode", so a review never starts the timer.
        reviewMode = reviewId != null;
        realMode = !reviewMode && Utils.contentsEqual(mode, "Real");
        setContentView(R.layout.exam_page);
        titleText = (TextView) findViewById(R.id.tTitle);
        questionCountText = (TextView) findViewById(R.id.tQuestionNo);
        questionText = (TextView) findViewById(R.id.tQuestion);
        statusText = (TextView) findViewById(R.id.tStatus);
        optionButtons[0] = (Button) findViewById(R.id.bOption1);
        optionButtons[1] = (Button) findViewById(R.id.bOption2);
        optionButtons[2] = (Button) findViewById(R.id.bOption3);
        optionButtons[3] = (Button) findViewById(R.id.bOption4);
        previousButton = (Button) findViewById(R.id.bPrevious);
        nextButton = (Button) findViewById(R.id.bNext);
        finishButton = (Button) findViewById(R.id.bFinish);
        titleText.setText(title);

        adLayout = (LinearLayout) findViewById(R.id.ll_advertising);
        // The flag is read only here, so buying PRO later does not hide ads on a page that is
        // already open.
        if (Options.proVersion) {
            adLayout.setVisibility(View.GONE);
        }
        else {
            adView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
            adView.loadAd(adRequest);
            // extras cannot be null here, because a questionTotal above 0 needs them. A missing
            // extra makes the equals test false.
            if (reviewMode && "true".equals(extras.getString("ShowAdImmediately"))) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
                // The interstitial is shown as soon as it has loaded. The listener is set before
                // loadAd so the load callback finds it.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }
                });
                interstitialAd.loadAd(adRequest);
            }
        }

        if (reviewMode) {
            // The answers file holds one line per question: the chosen option, 0 for none.
            String[] lines = Utils.readPrivateFile(this, reviewId).split("\n");
            // Both bounds apply: a short file leaves the remaining questions at 0 (not answered),
            // and extra lines are ignored. For example, "2\n1\n0\n4\n" gives choices 2, 1, 0 and
            // 4.
            for (int i = 1; i <= questionTotal && i <= lines.length; i++) {
                try {
                    chosenAnswers[i] = Integer.parseInt(lines[i - 1].trim());
                } catch (NumberFormatException e) {
                    chosenAnswers[i] = 0;
                }
            }
            // Hiding Finish, together with having no timer in review, means a review never reaches
            // finishQuiz and never rewrites the saved files.
            finishButton.setVisibility(View.GONE);
        }
        for (int i = 0; i < 4; i++) {
            // Each listener captures its own copy of the option number (1 to 4), not the loop
            // variable.
            final int option = i + 1;
            optionButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A click replaces any earlier choice. Clicks are ignored in review and after
                    // the quiz has finished.
                    if (!reviewMode && !finished) {
                        chosenAnswers[currentQuestion] = option;
                        // Redrawing recolours the chosen button and refreshes the status line.
                        showQuestion(currentQuestion);
                    }
                }
            });
        }
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The bounds keep currentQuestion within 1 to questionTotal.
                if (currentQuestion > 1)
                    showQuestion(--currentQuestion);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (currentQuestion < questionTotal)
                    showQuestion(++currentQuestion);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishQuiz();
            }
        });
        if (realMode) {
            // One minute per question, counted down on the status line.
            secondsLeft = questionTotal * 60;
            // The first tick comes one second after start; each tick then posts the next.
            timerHandler.postDelayed(timerTick, 1000);
        }
        // Must match the initial currentQuestion of 1, because showStatus reads currentQuestion.
        showQuestion(1);
    }

    /**
     * Each run takes one second off and reposts itself. Starting from 240, the 180th tick shows
     * 1:00 and the 240th tick reaches 0 and finishes the quiz.
     */
    private Runnable timerTick = new Runnable() {
        public void run() {
            // This stops a tick that is already queued once the quiz has been finished by the
            // Finish button.
            if (finished)
                return;
            --secondsLeft;
            // At zero the runnable does not repost, so the clock stops.
            if (secondsLeft <= 0) {
                finishQuiz();
            }
            else {
                showStatus();
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private String optionText(int option) {
        // Reads the option text of currentQuestion, not of any question passed in. For example,
        // option 2 with text "12" gives "option 2 (12)".
        return "option " + option + " (" + optionArray[currentQuestion][option - 1] + ")";
    }

    private void showStatus() {
        int chosen = chosenAnswers[currentQuestion];
        int right = rightAnswers[currentQuestion];
        // Real mode shows only the clock, never right or wrong. Choosing an option also refreshes
        // the clock text.
        if (realMode) {
            // %02d pads the seconds, so 65 seconds shows as "1:05".
            statusText.setText("Time left " + (secondsLeft / 60) + ":" + String.format("%02d", secondsLeft % 60));
        }
        else if (reviewMode) {
            statusText.setText((chosen == 0 ? "Not answered" : "Your answer: " + optionText(chosen))
                    + "\nRight answer: " + optionText(right));
        }
        else if (chosen == 0) {
            statusText.setText("");
        }
        else if (chosen == right) {
            statusText.setText("Right answer !");
        }
        else {
            statusText.setText("Wrong ! Right answer is " + optionText(right));
        }
    }

    public void showQuestion(int pQuestion) {
        // pQuestion must equal currentQuestion, because showStatus and optionText read
        // currentQuestion. Every caller passes it.
        questionCountText.setText("Q." + pQuestion + "/" + questionTotal);
        questionText.setText(questionArray[pQuestion]);
        for (int i = 0; i < 4; i++) {
            optionButtons[i].setText(optionArray[pQuestion][i]);
            // The chosen option shows in blue.
            optionButtons[i].setTextColor(chosenAnswers[pQuestion] == i + 1 ? Color.BLUE : Color.BLACK);
        }
        showStatus();
    }

    /**
     * Saves the answers file (AnswerID) and the results file ("R" + AnswerID: total, correct,
     * attempted, date), then shows the results.
     */
    void finishQuiz() {
        // Both the Finish button and the timer call this method, and the guard makes any second
        // call do nothing.
        if (finished)
            return;
        finished = true;
        // Removes a pending tick so the clock cannot fire after the quiz has been saved.
        timerHandler.removeCallbacks(timerTick);
        int correct = 0, attempted = 0;
        StringBuilder answers = new StringBuilder();
        // Writes one line per question, with 0 for unanswered, in the format the review branch of
        // onCreate reads back. Choices 2, 3, 4 and 0 against right answers 2, 1, 4 and any other
        // give 2 correct and 3 attempted.
        for (int i = 1; i <= questionTotal; i++) {
            answers.append(chosenAnswers[i]).append("\n");
            if (chosenAnswers[i] != 0) {
                attempted++;
                if (chosenAnswers[i] == rightAnswers[i])
                    correct++;
            }
        }
        Utils.savePrivateFile(this, answerId, answers.toString());
        // The results file has four lines: total, correct, attempted, then the date in the default
        // locale's format.
        Utils.savePrivateFile(this, "R" + answerId, questionTotal + "\n" + correct + "\n" + attempted + "\n"
                + DateFormat.getDateInstance().format(new Date()) + "\n");
        Intent results = new Intent(this, ShowResults.class);
        results.putExtra("Title", title);
        // The counts travel as strings.
        results.putExtra("Total", String.valueOf(questionTotal));
        results.putExtra("Answered", String.valueOf(attempted));
        results.putExtra("Marks", String.valueOf(correct));
        results.putExtra("ResourceID", resourceId);
        results.putExtra("AnswerID", answerId);
        startActivity(results);
        // Finishing removes the quiz from the back stack, so Back from the results does not reopen
        // it.
        finish();
    }

    public void onDestroy() {
        // Removes any queued tick so timerTick does not run after the activity is destroyed.
        timerHandler.removeCallbacks(timerTick);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
