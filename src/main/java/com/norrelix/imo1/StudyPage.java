/*
 * Shows a study text one page at a time, with a heading, a paragraph, an optional image, page
 * controls, font sizing, read-aloud and ads. onCreate reads the raw text resource named in the
 * launching intent, parsePages splits it into heading, image and paragraph arrays indexed by page
 * from 1, and showPage draws one entry of each. The Previous and Next buttons and the seek bar
 * move currentPage and call showPage. showPage may show an interstitial, redraws the image through
 * setImage and restarts speech through speakPage. imageMode, fontSizeStep and speechOn are flipped
 * by their controls and read again on each redraw.
 */
package com.norrelix.imo1;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class StudyPage extends Activity {
    public String tag = "StudyPage";
    /**
     * The page arrays get maxPages + 1 slots so that pages 1 to maxPages fit; parsePages does no
     * bound check, so the text must hold at most maxPages heading lines.
     */
    public int maxPages = 1000;    // How many PARA et. paragraphs
    public int maxBytes = 1024000;
    private String title;
    private String resourceId; // Resource name for questions RAW text field
    private int pageTotal;     // Populated from parser; count of pages
    private int currentPage;
    /**
     * This is true only while the user drags the seek bar, so progress changes made by
     * updateSeekBar do not jump pages.
     */
    private boolean seekInProgress = false;
    /**
     * Position in the font-size cycle, from 0 to 4.
     */
    private int fontSizeStep = 1;
    /**
     * Takes the values 0, 1 or 2 and picks the size limits used in setImage.
     */
    private int imageMode = 0; // This switches each time image is clicked
    private boolean speechOn = false;
    private LinearLayout adLayout;
    private Button previousButton, nextButton;
    private ImageButton fontSizeButton, speechButton;
    private SeekBar seekBar;
    private TextView titleText, headingText, paraText, pageCountText;
    private ScrollView scrollPage;
    /**
     * paraArray, headingArray and imageArray are parallel and indexed by page number; slot 0
     * collects any lines before the first heading and is never shown.
     */
    private String[] paraArray;
    private String[] headingArray;
    ImageView imageView; // This will house either the page image or the image-not-found icon
    private RelativeLayout imageHolder; // Holds imageView
    private String[] imageArray;
    public int screenWidth = 0;  // Used for showing image
    public int screenHeight = 0; // Used to restrict image to sane size
    AdView adView = null;
    AdRequest adRequest;
    private InterstitialAd interstitialAd = null;
    public boolean interstitialShown = false;
    TextToSpeech textToSpeech;
    long lastAdTime = 0L;     // Represents seconds !
    /**
     * Minimum gap between interstitials shown on page turns, compared with the millisecond
     * timestamp in lastInterstitialTime.
     */
    private int adIntervalMs = 80000;
    long lastInterstitialTime = 0L;
    
    /**
     * The arrays are allocated here so that parsePages can fill them during onCreate.
     */
    public StudyPage()
    {
        paraArray = new String[maxPages + 1];
        headingArray = new String[maxPages + 1];
        imageArray = new String[maxPages + 1];
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras(); // String title and file-name passed as extra
        
        if (extras != null) {
            resourceId = extras.getString("ResourceID");
            if (resourceId != null) {
                title = extras.getString("Title");
                // The resource is resolved by name among raw resources, and the parsed page count
                // drives every later bound check.
                pageTotal = parsePages(readRawResource(resourceId));
            }
            Log.i(tag, "Pages parsed Total = " + pageTotal);
            // A null ResourceID leaves pageTotal at 0, so the code ends in the failure branch
            // below and the activity finishes.
            if (pageTotal != 0 && title != null) {
                if (title.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Question paper title not available !", Toast.LENGTH_SHORT).show();
                    Log.w(tag, "onCreate: Parsing failed, no questions found - Exit");
                    finish();
                }
                else {
                    setContentView(R.layout.study_page);
                    previousButton = (Button) findViewById(R.id.previous);
                    nextButton = (Button) findViewById(R.id.next);
                    fontSizeButton = (ImageButton) findViewById(R.id.fontsize);
                    seekBar = (SeekBar) findViewById(R.id.sSeekBar);
                    titleText = (TextView) findViewById(R.id.examTitle);
                    headingText = (TextView) findViewById(R.id.heading);
                    paraText = (TextView) findViewById(R.id.para);
                    pageCountText = (TextView) findViewById(R.id.pageCount);
                    scrollPage = (ScrollView) findViewById(R.id.sPage);
                    imageHolder = (RelativeLayout) findViewById(R.id.image_view_holder);
                    imageView = new ImageView(this);
                    speechButton = (ImageButton) findViewById(R.id.bSpeech);
                    // The button stays hidden until the engine reports back; the callback reveals
                    // it even when initialisation failed and skips only the language setup.
                    speechButton.setVisibility(View.INVISIBLE);
                    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        public void onInit(int status) {
                            // Status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                            if (status != TextToSpeech.ERROR) {
                                textToSpeech.setLanguage(Locale.UK);
                            }
                            speechButton.setVisibility(View.VISIBLE);
                        }
                    });
                    adLayout = (LinearLayout) findViewById(R.id.ll_advertising);
                    if (Options.adFree == false) {
                        adView = (AdView) findViewById(R.id.adView);               // For banner
                        // The same request object is reused when loading the interstitial here and
                        // when updateInterstitial reloads it.
                        adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
                        adView.loadAd(adRequest);

                        lastAdTime = System.currentTimeMillis() / 1000;
                        interstitialAd = new InterstitialAd(this);
                        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
                        interstitialAd.loadAd(adRequest);
                        // Starting the clock now means the first interstitial from a page turn
                        // waits at least adIntervalMs.
                        lastInterstitialTime = System.currentTimeMillis();
                    }
                    else {
                        // The button bar is then pinned to the bottom to take the space the banner
                        // leaves.
                        adLayout.setVisibility(View.GONE);
                        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.ll_lastbuttons);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        buttonLayout.setLayoutParams(params);
                    }
                    
                    // The screen size in pixels sets the image limits in setImage.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    screenWidth = metrics.widthPixels;
                    screenHeight = metrics.heightPixels;
                    currentPage = 1;                        // Always start with page 1
                    showTitle();
                    showPage(1);
                    updateSeekBar(1);
                    // Each tap moves imageMode from 0 to 1 to 2 and back to 0, then redraws the
                    // current image at the new size limits; pages without an image are not
                    // redrawn.
                    imageHolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Cycle the image size through three steps using imageMode
                            if (imageMode == 0) {
                                imageMode = 1;
                            }
                            else if (imageMode == 1) {
                                imageMode = 2;
                            }
                            else if (imageMode == 2) {
                                imageMode = 0;
                            }
                            if (imageArray[currentPage] != null) {
                                setImage(null, imageArray[currentPage]);
                            }
                        }
                    });
                    fontSizeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // getTextSize returns pixels, which is why the new size is set with
                            // COMPLEX_UNIT_PX.
                            float size = paraText.getTextSize();
                            // From a size S at step 1, taps give S+2, S+4 and S+6, then S-2 at
                            // step 0, then S again, so the sizes repeat every five taps between
                            // S-2 and S+6.
                            switch (fontSizeStep) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    size += 2.0;
                                    fontSizeStep++;
                                    break;
                                case 4:
                                    size -= 8.0;
                                    fontSizeStep = 0;
                                default:
                            }
                            paraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        }
                    });
                    previousButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The bounds keep currentPage within 1 to pageTotal, and the seek bar
                            // is moved to match.
                            if (currentPage > 1) {
                                --currentPage;
                                showPage(currentPage);
                                updateSeekBar(currentPage);
                            }
                        }
                    });
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (currentPage < pageTotal) {
                                ++currentPage;
                                showPage(currentPage);
                                updateSeekBar(currentPage);
                            }
                        }
                    });
                    speechButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Toggles reading aloud; turning it on reads the current page at once,
                            // and later page changes read again through showPage.
                            if (speechOn) {
                                speechOn = false;
                                speechButton.setBackgroundResource(R.drawable.logo_speech_disabled);
                                // QUEUE_FLUSH with an empty string drops whatever is queued.
                                speak("", TextToSpeech.QUEUE_FLUSH); // Stop last instance of speech, immediately
                            }
                            else {
                                speechOn = true;
                                speechButton.setBackgroundResource(R.drawable.logo_speech);
                                speakPage();
                            }
                        }
                    });
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            int page;
                            // Maps the percentage back to a page with integer division: with 37
                            // pages, progress 50 gives 37*50/100 = 18, progress 100 gives 37, and
                            // progress 1 gives 0, which is raised to 1.
                            if (seekInProgress) {
                                if (progress > 0)
                                    page = (pageTotal * progress / 100);
                                else
                                    page = 1;
                                if (page < 1)
                                    page = 1;
                                // updateSeekBar is not called here because the bar already shows
                                // where the user dragged it.
                                currentPage = page;
                                showPage(page);
                            }
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {
                            seekInProgress = true;
                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                            seekInProgress = false;
                        }
                    });
                }
            }
            else { // Something wrong with questions RAW resource
                Toast.makeText(getApplicationContext(), "Question paper invalid !", Toast.LENGTH_SHORT).show();
                Log.w(tag, "onCreate: Parsing failed, no materials found - Exit " + pageTotal);
                finish();
            }
        }
    }

    /**
     * Takes either a file path or a raw resource name, and the path is tried first; when both are
     * null, the holder is cleared to a 1x1 empty image.
     */
    private void setImage(String pImageFile, String pImageResource) {
	 	 Bitmap bm = null;
	 	 int imageCentralWidth = 0;
	 	 int imageBothSideWidth = 0;
	 	 int imageMaxHeight = 0;
	 
	 	 // imageView is reused for every page, so it must leave its old parent before addView,
	 	 // which rejects a view that already has a parent.
	 	 if (imageHolder.getChildCount() > 0) {
	 		 imageHolder.removeAllViewsInLayout();
	 	 }
	 
	 	 if (pImageFile == null && pImageResource == null) {
	 		 imageView.setLayoutParams(new RelativeLayout.LayoutParams(1,1));
	 		 imageView.setImageBitmap(null);
	 		 imageHolder.addView(imageView);
	 	 }
	 	 else {
	 		/* Width and height limits as percentages of the screen,
	 		 * larger for each imageMode step. Max height keeps the image
	 		 * from growing over the button-bar at bottom.
	 		 */
	 		 imageCentralWidth = (screenWidth * 52 / 100);
	 		 // The limits for imageMode 0 are 52% and 72% of the width and 60% of the height;
	 		 // modes 1 and 2 raise them below.
	 		 imageBothSideWidth = (screenWidth * 72 / 100);
	 		 imageMaxHeight = (screenHeight * 60/100); //In case of aspectHeight > aspectWidth
	 
	 		 if (imageMode == 1) {
	 			imageCentralWidth = (screenWidth * 67 / 100);
	 			imageBothSideWidth = (screenWidth * 82 / 100);
	 			imageMaxHeight = (screenHeight * 75/100);
	 		}
	 		else if (imageMode == 2) {
	 			imageCentralWidth = (screenWidth * 80 / 100);
	 			imageBothSideWidth = (screenWidth * 98 / 100);
	 			imageMaxHeight = (screenHeight * 85/100);
	 		}
	 
	 		if (pImageFile != null) {
	 			File fileOfPicture = new File(pImageFile);
	 			if (fileOfPicture.exists())
	 				bm =  BitmapFactory.decodeFile(pImageFile);
	 		}
	 		else {
	 			// getIdentifier returns 0 for an unknown name, so a missing resource shows the
	 			// not-found icon without any decoding.
	 			int resId = getResources().getIdentifier(pImageResource,"raw", getPackageName());
	 			if (resId == 0) {
	 				showImageNotFound();
	 				return;
	 			}
	 			// try-with-resources closes the stream even when decoding fails.
	 			try (InputStream rawStream = getResources().openRawResource(resId)) {
	 				bm = BitmapFactory.decodeStream(rawStream);
	 			} catch (IOException e) {
	 				e.printStackTrace();
	 			}
	 		}
	 		// bm stays null when the file did not exist or when BitmapFactory could not decode the
	 		// data.
	 		if (bm == null) {
	 			Log.w(tag, "setImage: Image null, not found !");
	 			showImageNotFound();
	 		}
	 		else {
	 			int imageRawWidth = bm.getWidth();	// Before upscaling
	 			int imageRawHeight = bm.getHeight();
	 			int imageWidth = 0;
	 			int imageHeight = 0;
	 
	 			// Scale image up to display-width 52% or 67% or 80%
	 			if (imageRawWidth < imageCentralWidth) {
	 				// Narrow images are stretched to the central width, keeping their aspect
	 				// ratio, then capped in turn by the both-side width and by the height limit.
	 				// For example, at 1080x1920 in mode 0 the limits are 561, 777 and 1152: a
	 				// 300x200 image becomes 561x374, and a 2000x3000 image is cut to 777x1165 and
	 				// then to 768x1152.
	 				imageWidth = imageCentralWidth;
	 				imageHeight = (imageWidth * imageRawHeight) / imageRawWidth;
	 			}
	 			else {
	 				imageWidth = imageRawWidth;
	 				imageHeight = imageRawHeight;
	 			}
	 			if (imageWidth > imageBothSideWidth) {
	 				imageHeight = (imageHeight * imageBothSideWidth) / imageWidth;
	 				imageWidth = imageBothSideWidth;
	 			}
	 			if (imageHeight > imageMaxHeight) {
	 				imageWidth = (imageWidth * imageMaxHeight) / imageHeight;
	 				imageHeight = imageMaxHeight;
	 			}
	 			// Layout params are in pixels, so the view takes exactly the computed size.
	 			imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth,imageHeight));
	 			imageView.setImageBitmap(bm);
	 			imageHolder.addView(imageView);
	 		}
	 	}
    }
    
    /**
     * With toShow false, shows an interstitial only if one is already loaded. With toShow true,
     * requests a load when none is ready, or shows a loaded one once adIntervalMs has passed since
     * the last, so shows from page turns are at least 80 seconds apart.
     */
    private void updateInterstitial(boolean toShow) {
        // Load the interstitial if needed, show it when loaded and the interval has passed
        if (interstitialAd != null) {
            long timeNow = System.currentTimeMillis();
            if (toShow == false) { // Show a loaded interstitial right away
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                return;
            }
            if (interstitialAd.isLoaded() == false)
                interstitialAd.loadAd(adRequest);
            else if (timeNow > (lastInterstitialTime + adIntervalMs)){
                interstitialAd.show();
                lastInterstitialTime = timeNow;
            }
        }
    }
    
    /**
     * Reads the resource byte by byte into memory and decodes it with the platform default
     * charset; on a read error, the bytes read so far are returned.
     */
    private String readRawResource(String pResourceId) {
        int resId = getApplicationContext().getResources().getIdentifier(pResourceId, "raw",
                getApplicationContext().getPackageName());
        // resId is 0 when the name is unknown, and openRawResource then throws
        // Resources.NotFoundException, so ResourceID must name an existing raw resource.
        InputStream iFile = getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = iFile.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = iFile.read();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            iFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }
    
    /**
     * This is the inverse of the seek mapping: with 37 pages, page 1 gives 0, page 18 gives
     * 1800/37 = 48, and page 37 gives 100.
     */
    private void updateSeekBar(int pPage) {
        int percentage = 0;
        if (pPage <= 1)
            percentage = 0;
        else if (pPage >= pageTotal)
            percentage = 100;
        else if (pPage > 0)
            percentage = (pPage * 100/ pageTotal);
        seekBar.setProgress(percentage);
    }

    /**
     * QUEUE_FLUSH drops any speech still playing, so each page turn replaces the reading instead
     * of queuing it.
     */
    private void speakPage() {      // Attempt to speak entire page using Android TTS
        if (speechOn && (textToSpeech != null)) {
            if (paraArray[currentPage] != null)
                speak(paraArray[currentPage], TextToSpeech.QUEUE_FLUSH);
            else
                speak("", TextToSpeech.QUEUE_FLUSH);       // Stop what is being spoken
        }
    }
    
    /**
     * Shows a fixed 400x80 pixel icon; the caller must have emptied imageHolder first, as setImage
     * does.
     */
    private void showImageNotFound() {
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(400, 80));
        imageView.setImageResource(R.drawable.image_not_found);
        imageHolder.addView(imageView);
    }

    /**
     * Reads a line-based format and returns the number of "** HEAD=" lines, which is the page
     * count; a null text gives 0.
     */
    public int parsePages(String pRunText)
    {
        String[] lineArray;
        int nameLength = 0;
        int i = 0;          // Examination loop
        int pageNo = 0; // Starts at 1 for the first page
        if (pRunText == null) {
            Log.w(tag, "parsePages: Empty runtext1 passed");
            return pageNo;
        }
        lineArray = pRunText.split("\n");
        for (i = 0; i < lineArray.length; i++) {
            // A heading line opens the next page, so image and paragraph lines apply to the page
            // of the latest heading.
            if (lineArray[i].regionMatches(0, "** HEAD=", 0,8)) {
                ++pageNo;
                headingArray[pageNo] = lineArray[i].substring(8).trim();
            }
            else if (lineArray[i].regionMatches(0, "** IMG=", 0,7)) {
                imageArray[pageNo] = lineArray[i].substring(7).trim();
                nameLength = imageArray[pageNo].length();
                // Drops the last four characters so that "fig1.png" becomes "fig1", the form that
                // getIdentifier looks up in setImage; names of five characters or fewer are kept
                // whole.
                if (nameLength > 5) { // Strip a 4-char extension such as .jpg or .png
                    imageArray[pageNo] = imageArray[pageNo].substring(0,(nameLength-4));
                }
            }
            else if (lineArray[i].regionMatches(0, "** PARA=", 0,8)) {
                // Text of three characters or fewer is ignored, while longer text replaces
                // anything gathered so far for the page.
                if (lineArray[i].substring(8).trim().length() > 3) {
                    paraArray[pageNo] = lineArray[i].substring(8).trim();
                }
            }
            else {              // Multi-line paragraph
                // Any other line, blank ones included, is appended after a newline, so
                // continuation lines join a preceding "** PARA=" line as one paragraph.
                paraArray[pageNo] = (paraArray[pageNo] == null ? "" : paraArray[pageNo] + "\n") + lineArray[i];
            }
        }
        return pageNo;
    }       //End of parsePages function

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must pick an answer.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Abort");
        alertDialogBuilder.setMessage("Exit this study-page ?")
        .setCancelable(false)
        .setPositiveButton("Yes, Exit",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int id)
            {
                updateInterstitial(false);
                // Calls the superclass directly because this class's onBackPressed would open the
                // dialog again.
                StudyPage.super.onBackPressed();          // Closes study page
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
                return;
            }
        });
        // Create and show alert dialog
        alertDialogBuilder.show();
    }

    public void showPage(int pPage)
    {
        if (pPage == pageTotal + 1) { //Unnecessary
            Toast.makeText(this, "Last page reached !", Toast.LENGTH_SHORT);
        }
        else if (pageTotal > 0 && pPage <= pageTotal) {
            // Each valid page change gives updateInterstitial a chance to show or reload an ad.
            updateInterstitial(true);
            // Every new page starts scrolled to the top.
            scrollPage.smoothScrollTo(0,0);
            pageCountText.setText("Page." + pPage + "/" + pageTotal);
            if (headingArray[pPage] != null && headingArray[pPage] != "") {
                headingText.setText(headingArray[pPage]);
            }
            // The paragraph is always overwritten, with an empty text when the page has none.
            if (paraArray[pPage] != null && paraArray[pPage] != "") {
                paraText.setText(paraArray[pPage]);
            }
            else {
                paraText.setText("");
            }
            // A page without an image clears the holder through the both-null case of setImage.
            if (imageArray[pPage] != null) {
                setImage(null, imageArray[pPage]);
            }
            else {
                setImage(null, null);
            }
            // Reads the new page aloud only while speech is on.
            speakPage();
        }
    }
    
    @TargetApi(21)
    public void speak(String speakOut, int queueMode) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(speakOut, queueMode, null, null);
        } else {
            textToSpeech.speak(speakOut, queueMode, null);
        }
    }
    
    public void showTitle()
    {
        titleText.setText(title);               // titleText is TextView on page
    }
    
    public void onBackPressed() {
        showExitDialog();                 // Ask before leaving the page
    }
    
    /**
     * shutdown frees the speech engine; adView is null when ads are off, hence the checks.
     */
    public void onDestroy()
    {
        if (adView != null)
            adView.destroy();
        if (textToSpeech != null)
            textToSpeech.shutdown();
        super.onDestroy();
    }
    
    /**
     * Stops speech so that reading does not go on while the page is not visible.
     */
    public void onPause()
    {
        if (textToSpeech != null)
            textToSpeech.stop();
        if (adView != null)
            adView.pause();
        super.onPause();
    }
    
    public void onResume()
    {
        super.onResume();
        if(adView != null)
            adView.resume();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only logs, and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME) { // Home button
            Log.v(tag, "onKeyDown; Home button pressed during exam");
        }
        return super.onKeyDown(keyCode, event);
    }
} // End of class
