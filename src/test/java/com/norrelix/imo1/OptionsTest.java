/*
 * Checks that every main-page button opens its screen with the right extras, that the study page
 * turns pages and updates its counter and seek bar, enlarges text, reads text aloud once
 * text-to-speech is ready and asks before exiting, that a question paper is refused as study text,
 * and that the syllabus loads its raw HTML page.
 */
package com.norrelix.imo1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main page (README's start command), the study pages it opens and the syllabus. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private Intent clickOnMainPage(int buttonId) {
        // A fresh main page is built on each call, so each click yields exactly one started
        // intent.
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(buttonId).performClick();
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void mainPageOpensEveryScreen() {
        Intent exams = clickOnMainPage(R.id.bExams);
        assertEquals(ExamList.class.getName(), exams.getComponent().getClassName());
        assertEquals("Exam", exams.getStringExtra("Subject"));
        assertEquals("Chapter", clickOnMainPage(R.id.bChapters).getStringExtra("Subject"));
        assertEquals("study_basics", clickOnMainPage(R.id.bStudy).getStringExtra("ResourceID"));
        assertEquals(Syllabus.class.getName(), clickOnMainPage(R.id.bSyllabus).getComponent().getClassName());
        assertEquals(Review.class.getName(), clickOnMainPage(R.id.bReview).getComponent().getClassName());
        assertEquals(Reports.class.getName(), clickOnMainPage(R.id.bReports).getComponent().getClassName());
        assertEquals(PayScreen.class.getName(), clickOnMainPage(R.id.bUpgrade).getComponent().getClassName());
    }

    @Test
    public void studyPagesTurnAndReact() {
        // The study page is built from the main page's intent, which carries ResourceID
        // "study_basics".
        StudyPage study = Robolectric.buildActivity(StudyPage.class, clickOnMainPage(R.id.bStudy)).setup().get();
        TextView heading = study.findViewById(R.id.heading), para = study.findViewById(R.id.para),
                count = study.findViewById(R.id.pageCount);
        SeekBar seekBar = study.findViewById(R.id.sSeekBar);
        assertEquals("Counting and place value", heading.getText().toString());
        assertTrue(para.getText().toString().contains("\nthe 4 means 40"));
        assertEquals("Page.1/4", count.getText().toString());
        // Previous on page 1 stays on page 1.
        study.findViewById(R.id.previous).performClick();
        assertEquals("Page.1/4", count.getText().toString());
        study.findViewById(R.id.next).performClick();
        study.findViewById(R.id.next).performClick();
        assertEquals("Page.3/4", count.getText().toString());
        // Page 3 of 4 puts the seek bar at 75.
        assertEquals(75, seekBar.getProgress());
        RelativeLayout holder = study.findViewById(R.id.image_view_holder);
        ImageView image = (ImageView) holder.getChildAt(0);
        assertNotNull(image.getDrawable());
        // Page 3 carries an image that has been given a real width.
        assertTrue(image.getLayoutParams().width > 1);
        study.findViewById(R.id.next).performClick();
        // From page 3 the first Next reaches page 4, and the second stays there.
        study.findViewById(R.id.next).performClick();
        assertEquals("Page.4/4", count.getText().toString());
        assertTrue(para.getText().toString().startsWith("A clock has a short hour hand"));
        assertEquals(100, seekBar.getProgress());
        float size = para.getTextSize();
        study.findViewById(R.id.fontsize).performClick();
        // The font button enlarges the paragraph text by 2 pixels.
        assertEquals(size + 2, para.getTextSize(), 0.01);
        ImageButton speech = study.findViewById(R.id.bSpeech);
        // The speech button stays invisible until text-to-speech reports successful
        // initialisation, which the test triggers by hand.
        assertEquals(View.INVISIBLE, speech.getVisibility());
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, speech.getVisibility());
        speech.performClick();
        // The spoken text is the whole paragraph of the current page.
        assertEquals(para.getText().toString(), engine.getLastSpokenText());
        // Back asks for confirmation instead of closing straight away.
        study.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit this study-page ?", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void studyTextWithoutHeadingIsRefused() {
        // A question paper has no heading lines, so the study page refuses it with the same toast
        // ExamPage uses.
        Intent intent = new Intent().putExtra("ResourceID", "questions1").putExtra("Title", "x");
        Activity study = Robolectric.buildActivity(StudyPage.class, intent).setup().get();
        assertTrue(study.isFinishing());
        assertEquals("Question paper invalid !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syllabusLoadsItsPage() {
        Syllabus syllabus = Robolectric.buildActivity(Syllabus.class, clickOnMainPage(R.id.bSyllabus)).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) syllabus.findViewById(R.id.webView));
        // The syllabus is loaded from the raw resources by URL.
        assertEquals("file:///android_res/raw/syllabus.html", webView.getLastLoadedUrl());
    }
}
