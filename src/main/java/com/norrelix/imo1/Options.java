/*
 * Builds the main menu: each button starts one screen through openOnClick, which adds fixed string
 * extras given as name and value pairs. The three static PRO flags live here so that any screen in
 * the process can read them; PayScreen sets all three together, and ExamPage reads proVersion to
 * hide its ads.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main page: one button per screen. It holds the PRO state under the three names the screens
 * read; only a paid purchase in PayScreen sets them.
 */
public class Options extends Activity {
    public static boolean adFree = false;
    public static boolean proUnlocked = false;
    public static boolean proVersion = false;
    public String tag = "Options";

    /**
     * Each button starts one screen; extras are given as name and value pairs.
     */
    private void openOnClick(int buttonId, final Class<?> screen, final String... extras) {
        // The extras array is captured by the listener and turned into a new intent on every
        // click.
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Options.this, screen);
                // Only whole pairs are added. An odd trailing name has no value and is skipped.
                for (int i = 0; i + 1 < extras.length; i += 2)
                    intent.putExtra(extras[i], extras[i + 1]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        // ExamList receives "Subject" set to "Exam" or "Chapter" from the two buttons.
        openOnClick(R.id.bExams, ExamList.class, "Subject", "Exam");
        openOnClick(R.id.bChapters, ExamList.class, "Subject", "Chapter");
        openOnClick(R.id.bStudy, StudyPage.class, "ResourceID", "study_basics", "Title", "Maths basics");
        // These screens get no extras.
        openOnClick(R.id.bSyllabus, Syllabus.class);
        openOnClick(R.id.bReview, Review.class);
        openOnClick(R.id.bReports, Reports.class);
        openOnClick(R.id.bUpgrade, PayScreen.class);
    }
}
