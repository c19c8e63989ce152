/*
 * Lists the quizzes of one category, picked by the "Subject" extra, and starts the one the user
 * taps. onCreate chooses one of two layouts, hides or loads the ad banner, wires row clicks to
 * showModeDialog, and sets each row's status icon through refreshTicks, which onResume runs again.
 * A tap passes a network check and a pro gate for locked users, then a mode dialog whose buttons
 * call startExam with the stored index. startExam passes the resource key, answer key, title and
 * mode to ExamPage. Each step reads parallel TestCatalog arrays, chosen by whether subject equals
 * "Exam".
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ExamList extends Activity {
    public String logTag = "ExamList";
    /**
     * Starts empty and onCreate appends the extra to it. "Exam" selects the test arrays in
     * refreshTicks and startExam, and any other value selects the subject arrays. "Chapter" also
     * picks the chapter layout and the chapter pro check.
     */
    public String subject = "";
    /**
     * Set by showModeDialog before any early return, so the Practice and Real listeners read the
     * row that opened the dialog.
     */
    private int selectedIndex = 0;

    int examCount = 0;
    /**
     * refreshTicks fills the first examCount slots of titles and answerIds, so the catalog counts
     * must stay at or below 15.
     */
    String[] titles = new String[15];
    String[] resourceIds = new String[15];
    String[] answerIds = new String[15];
    private LinearLayout examRow1, examRow2, examRow3, examRow4, examRow5, examRow6,
            examRow7, examRow8;
    private ImageView tick1, tick2, tick3, tick4, tick5, tick6, tick7, tick8, tick9, tick10,
            tick11;
    private LinearLayout advertisingLayout;
    AdView adView = null;
    AdRequest adRequest;

    /**
     * If a file named fileName exists in the app's private files directory, the icon is the
     * "right" drawable. Otherwise a pro quiz gets the pro badge while Options.proUnlocked is
     * false. Every other quiz gets the blue dot.
     */
    private void setTickIcon(boolean isPro, String fileName, ImageView tick) {
        if (getBaseContext().getFileStreamPath(fileName).exists()) {
            tick.setBackgroundResource(R.drawable.right);
        } else {
            // mark pro tick on top
            if (isPro && !Options.proUnlocked)
                tick.setBackgroundResource(R.drawable.circle_pro);
            else
                tick.setBackgroundResource(R.drawable.bluedot);
        }
    }

    /**
     * Returns true only when there is an active network that reports connected. A false result
     * also shows the internet dialog, so callers just return.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Network is presents and connected
            isAvailable = true;
        }
        if (!isAvailable)
            showInternetDialog();
        return isAvailable;
    }

    /**
     * Only informs the user; the Ok listener is empty, so the button just closes the dialog.
     */
    private void showInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Internet connection required for FREE version");
        builder.setMessage("PRO version works without internet connection. You may upgrade from main page")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /**
     * Reloads titles and answer keys from the catalog on every call, then updates the icon of each
     * row below examCount. A title containing "-Pro" marks a pro quiz. For example, with subject
     * "Exam" and a test resource "t1", answerIds[0] becomes "t1ans", the file setTickIcon looks
     * for.
     */
    void refreshTicks() {
        if (Utils.contentsEqual(subject, "Exam")) {
            examCount = TestCatalog.testCount;
            for (int cnt=0; cnt<examCount; cnt++) {
                titles[cnt] = TestCatalog.testNames[cnt];
                answerIds[cnt] = TestCatalog.testResources[cnt] + "ans";
            }
        } else {
            examCount = TestCatalog.subjectCount;
            for (int cnt=0; cnt<examCount; cnt++) {
                titles[cnt] = TestCatalog.subjectNames[cnt];
                answerIds[cnt] = TestCatalog.subjectKeys[cnt] + "ans";
            }
        }
        // Each guard keeps the index below examCount, so rows past the catalog size keep their
        // layout icon. For example, with examCount 3, only tick1 to tick3 change.
        if (examCount > 0)
            setTickIcon(titles[0].contains("-Pro"), answerIds[0], tick1);
        if (examCount > 1)
            setTickIcon(titles[1].contains("-Pro"), answerIds[1], tick2);
        if (examCount > 2)
            setTickIcon(titles[2].contains("-Pro"), answerIds[2], tick3);
        if (examCount > 3)
            setTickIcon(titles[3].contains("-Pro"), answerIds[3], tick4);
        if (examCount > 4)
            setTickIcon(titles[4].contains("-Pro"), answerIds[4], tick5);
        if (examCount > 5)
            setTickIcon(titles[5].contains("-Pro"), answerIds[5], tick6);
        if (examCount > 6)
            setTickIcon(titles[6].contains("-Pro"), answerIds[6], tick7);
        if (examCount > 7)
            setTickIcon(titles[7].contains("-Pro"), answerIds[7], tick8);
        if (examCount > 8)
            setTickIcon(titles[8].contains("-Pro"), answerIds[8], tick9);
        if (examCount > 9)
            setTickIcon(titles[9].contains("-Pro"), answerIds[9], tick10);
        if (examCount > 10)
            setTickIcon(titles[10].contains("-Pro"), answerIds[10], tick11);
    }

    /**
     * Users with pro unlocked go straight to the mode dialog. Locked users stop with a dialog if
     * there is no network, or with the upgrade dialog if the chosen entry's title contains "-Pro".
     */
    void showModeDialog(final int position) {
        selectedIndex = position;

        if (!Options.proUnlocked) {
            if (!isNetworkAvailable())
                return;

            if ((Utils.contentsEqual(subject, "Exam") && TestCatalog.testNames[position].contains("-Pro")) ||
                    (Utils.contentsEqual(subject, "Chapter") && TestCatalog.subjectNames[position].contains("-Pro"))) {
                showUpgradeDialog();
                return;
            }
        }

        // Practice is the positive button and Real the negative one. The mode string is passed
        // unchanged to ExamPage as the "Mode" extra.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose the quiz mode");
        builder.setMessage("Practice mode to learn,\nReal (timed mode) to evaluate")
                .setPositiveButton("Practice", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startExam(selectedIndex, "Practice");
                    }
                }).setNegativeButton("Real", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startExam(selectedIndex, "Real");
                    }
                });
        AlertDialog dialog = builder.create();
        if (dialog != null)
            dialog.show();
    }

    /**
     * Both branches build the same four extras from different arrays. AnswerID is the resource key
     * plus "ans", the same name refreshTicks checks for as a file.
     */
    void startExam(int position, String pMode) {
        if (Utils.contentsEqual(subject, "Exam")) {
            Intent questionPageIntent = new Intent(this, ExamPage.class);
            Log.v(logTag, "startExam " + position + TestCatalog.testNames[position]);
            questionPageIntent.putExtra("ResourceID", TestCatalog.testResources[position]);
            questionPageIntent.putExtra("AnswerID", TestCatalog.testResources[position] + "ans");
            questionPageIntent.putExtra("Title", TestCatalog.testNames[position]);
            questionPageIntent.putExtra("Mode", pMode);
            startActivity(questionPageIntent);
        } else {
            Intent questionPageIntent = new Intent(this, ExamPage.class);
            Log.v(logTag, "startExam " + position + TestCatalog.subjectNames[position]);
            questionPageIntent.putExtra("ResourceID", TestCatalog.subjectKeys[position]);
            questionPageIntent.putExtra("AnswerID", TestCatalog.subjectKeys[position] + "ans");
            questionPageIntent.putExtra("Title", TestCatalog.subjectNames[position]);
            questionPageIntent.putExtra("Mode", pMode);
            startActivity(questionPageIntent);
        }
    }

    /**
     * "Upgrade" opens PayScreen and finishes this activity. "Not now" has an empty listener and
     * only closes the dialog.
     */
    void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Premium upgrade required !");
        builder.setMessage("Premium software is required to start this quiz !")
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent payScreenIntent = new Intent(ExamList.this, PayScreen.class);
                        startActivity(payScreenIntent);
                        // Removes this list from the back stack, so leaving PayScreen does not
                        // return here.
                        finish();
                    }
                });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        if (dialog != null)
            dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All content setup is inside this check. Without extras no layout is set and no view
        // fields are bound.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String subTopic = extras.getString("Subject");
            // Because subject starts empty, it ends up equal to the extra. It stays empty when the
            // extra is absent.
            if (subTopic != null)
                subject += subTopic;

            if (Utils.contentsEqual(subject, "Chapter"))
                    setContentView(R.layout.chapter_quiz);
            else
                setContentView(R.layout.exam_list);

            advertisingLayout = (LinearLayout) findViewById(R.id.ll_advertising);
            // With pro unlocked, the banner container is hidden and adView stays null, so the
            // lifecycle hooks skip it. Otherwise a request naming the test device from a string
            // resource is loaded.
            if (Options.proUnlocked) {
                advertisingLayout.setVisibility(View.GONE);
            } else {
                adView = (AdView) findViewById(R.id.adView);
                adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
                adView.loadAd(adRequest);
            }

            // Rows ll1 to ll8 and ticks bTick1 to bTick8 are bound in list order. Row n calls
            // showModeDialog(n-1), so it uses catalog index n-1.
            examRow1 = (LinearLayout) findViewById(R.id.ll1);
            examRow2 = (LinearLayout) findViewById(R.id.ll2);
            examRow3 = (LinearLayout) findViewById(R.id.ll3);
            examRow4 = (LinearLayout) findViewById(R.id.ll4);
            examRow5 = (LinearLayout) findViewById(R.id.ll5);
            examRow6 = (LinearLayout) findViewById(R.id.ll6);
            examRow7 = (LinearLayout) findViewById(R.id.ll7);
            examRow8 = (LinearLayout) findViewById(R.id.ll8);

            tick1 = (ImageView) findViewById(R.id.bTick1);
            tick2 = (ImageView) findViewById(R.id.bTick2);
            tick3 = (ImageView) findViewById(R.id.bTick3);
            tick4 = (ImageView) findViewById(R.id.bTick4);
            tick5 = (ImageView) findViewById(R.id.bTick5);
            tick6 = (ImageView) findViewById(R.id.bTick6);
            tick7 = (ImageView) findViewById(R.id.bTick7);
            tick8 = (ImageView) findViewById(R.id.bTick8);

            if (Utils.contentsEqual(subject, "Chapter")) {
                // nothing to do
            }

            examRow1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(0);
                }
            });
            examRow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(1);
                }
            });
            examRow3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(2);
                }
            });
            examRow4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(3);
                }
            });
            examRow5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(4);
                }
            });
            examRow6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(5);
                }
            });
            examRow7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog(6);
                }
            });

            // Must run after the tick views are bound, since setTickIcon writes to them.
            refreshTicks();
        }
    }

    @Override
    public void onDestroy() {
        // adView is non-null only when an ad was loaded in onCreate, so pro users skip these
        // calls.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the ad while the activity is not in the foreground; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on each return to the list, so icons show answer files created since the list was
        // last visible.
        refreshTicks();
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
