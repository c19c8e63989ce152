/*
 * Shows the score of a finished quiz from intent extras: counts and percentages for correct, wrong
 * and unanswered questions, plus a pie chart of the same three values. The chart and the button
 * listeners are set up only when populateFromExtras parses the extras and the total is non-zero.
 * In the free version, onCreate loads a banner and an interstitial ad using one shared request,
 * and records the time it did so. The back button may show the interstitial once four seconds have
 * passed. The review button starts ExamPage with the quiz's resource and answer ids, and the
 * encourage button opens a rating dialog.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class ShowResults extends Activity {
	public String TAG = "ShowResults";
	private Button goBackButton, reviewButton, encourageButton;
	LinearLayout adContainer;
	AdRequest adRequest;
	AdView adView=null;
	/**
	 * total starts at 1 and is replaced by the "Total" extra. buildPieChart reads all three
	 * counts.
	 */
	int total=1, answered=0, correct=0;
	String quizTitle = "QuizTitle";

	private DefaultRenderer chartConfig = new DefaultRenderer();

	TextView quizTitleView,
				totalView, correctView, wrongView, unansweredView,
				totalPercentView, correctPercentView, wrongPercentView, unansweredPercentView;

	/**
	 * These are raw string extras. resourceId and answerId are passed on to ExamPage as they are
	 * and may be null.
	 */
	String totalText = "", answeredText = "", marksText = "", resourceId = "", answerId = "";

	private InterstitialAd interstitialAd = null;
	/**
	 * The minimum time, in milliseconds since onCreate, before the back button may show an
	 * interstitial.
	 */
	private int adIntervalMillis = 4000;
	private long lastAdTimeMillis = 0;
	
	/**
	 * Requires Title, Total, Answered and Marks to be non-null, and non-numeric text throws
	 * NumberFormatException. Example: total 20, answered 15, marks 12 gives wrong 3 and missed 5,
	 * shown as 60%, 15% and 25%. The percentages are truncated, so they can add up to less than
	 * 100, for example 1 of 3 shows as 33%.
	 */
	private boolean populateFromExtras(Bundle extras){
        quizTitle = extras.getString("Title");
        totalText = extras.getString("Total");
        answeredText = extras.getString("Answered");
        marksText = extras.getString("Marks");
        resourceId = extras.getString("ResourceID");
        answerId = extras.getString("AnswerID");
        boolean success=false;
        
		if(quizTitle!=null && totalText!=null && answeredText!=null && marksText!=null){
	        total = Integer.valueOf(totalText);
	        answered = Integer.valueOf(answeredText);
	        correct = Integer.valueOf(marksText);
	        int wrong = answered - correct;
	        int missed = total - answered;
	        
	        // A zero total would divide by zero below, so it is logged and false is returned.
	        // onCreate then skips the chart and listeners, but the count fields have already been
	        // changed.
	        if (total==0) {
	        	Log.w(TAG, "populateFromExtras: total is zero!");
	        } else {
		        quizTitleView.setText(quizTitle);
		        totalView.setText(totalText);
		        correctView.setText(marksText);
		        wrongView.setText(String.valueOf(wrong));
		        unansweredView.setText(String.valueOf(missed));	
		        correctPercentView.setText(String.valueOf(correct*100/total) + "%");
		        wrongPercentView.setText(String.valueOf(wrong*100/total) + "%");
		        unansweredPercentView.setText(String.valueOf(missed*100/total) + "%");
		        success=true;
	        }
		}else {
        	Log.w(TAG, "populateFromExtras: Error - some null value passed");
        }
		return success;

	}
	
	
	/**
	 * Returns whether the ad was shown. The back button ignores this result and finishes the
	 * activity straight after the call.
	 */
	private boolean showInterstitialOnBack(){
		boolean shown =false;
		// Interstitial Ad shown if pro is not active;
		// Not within four seconds of opening this screen;
		// Not at all if the ad is not loaded.
		if (Options.proVersion==false){
			long presentTime = System.currentTimeMillis();
			// isLoaded stays false while the ad request is still in progress. The time check
			// blocks the ad until 4000 ms after onCreate.
			if ( interstitialAd!=null && interstitialAd.isLoaded() && (presentTime-lastAdTimeMillis) > adIntervalMillis){
				Log.v(TAG,"Showing interstitial Ad clicking BACK");
				shown = true;
				interstitialAd.show();
			}
		}
		return shown;
	}
	/**
	 * Neither button closes this screen. The positive button tries the market scheme first, then
	 * the web page.
	 */
	private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Encourage our developer team !");
        builder
               .setMessage("Encourage us by rating five stars in Google Play")
               .setPositiveButton("Yes, rate 5 stars",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    	  String appName = getResources().getString(R.string.applink);
	                    try
	                    {
	                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appName)));
	                    } catch (ActivityNotFoundException anfe)
	                    {
	                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appName)));
	                    }

                    }
               })
               .setNegativeButton("Not now, later", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            }
	        });            

        AlertDialog alert = builder.create();
        alert.show();
  }	

	/**
	 * Builds three slices, correct, wrong and unanswered, each labelled with its count, such as
	 * "Correct 12". chartConfig is a field, so each call adds three more series renderers to it.
	 * onCreate calls this once.
	 */
	public GraphicalView buildPieChart(){
		int WRONG_COLOR = Color.RED;
		int CORRECT_COLOR = Color.rgb(300, 255, 300);
		int MISSED_COLOR = Color.GRAY;
		
		int [] colors = new int[] { CORRECT_COLOR ,WRONG_COLOR, MISSED_COLOR};
		int wrong = answered - correct;
		int missed = total - answered;
		int[] categoryValues = new int[] { correct, wrong, missed} ;
		String[] categoryTitles = new String[categoryValues.length];
		
		categoryTitles[0] = "Correct";
		categoryTitles[1] = "Wrong";
		categoryTitles[2] = "No Ans";
		
		CategorySeries category = new CategorySeries("Category");
		int fontSize = 18;
		
		// Font size grows with the screen width
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize needs this API level. Older devices keep font size 18. For example, a
		// width of 1080 px falls in the third band and gets 26.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			display.getSize(size);
			if (size.x<=480) fontSize=18;
			else if (size.x<=720) fontSize=22;
			else if (size.x<=1920) fontSize=26;
			else fontSize=30;
		}

		chartConfig.setShowLabels(true);
		chartConfig.setLabelsTextSize(fontSize);
		chartConfig.setShowLegend(false);	
		chartConfig.setLegendTextSize(fontSize);
		chartConfig.setChartTitleTextSize(fontSize);
		chartConfig.setMargins(new int[] {10,10,10,10});
		chartConfig.setZoomEnabled(false);
		chartConfig.setStartAngle(0.0f);

		for (int i = 0; i < categoryValues.length; i++) {
			category.add(categoryTitles[i] + " " + categoryValues[i], categoryValues[i]);
			SimpleSeriesRenderer categoryRenderer = new SimpleSeriesRenderer();
			// Exactly one item is added per pass, so this index equals i and slice i gets
			// colors[i].
			categoryRenderer.setColor(colors[(category.getItemCount() - 1) % colors.length]);
			chartConfig.addSeriesRenderer(categoryRenderer);
		}		
		return ChartFactory.getPieChartView(this, category, chartConfig);	
	}	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_results);

		adContainer = (LinearLayout) findViewById(R.id.ll_advertising);
		if(Options.proVersion){
			adContainer.setVisibility(View.GONE);
		}else{
	    	// The same request object serves both the interstitial and the banner below.
	    	adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();

	    	interstitialAd = new InterstitialAd(this);
	    	interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
	    	interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener(){
			});
			// This is when the four-second interstitial delay starts. In the pro version it stays
			// 0, but the delay is only checked when pro is off.
			lastAdTimeMillis = System.currentTimeMillis();

	        adView = (AdView) findViewById(R.id.adView);
	        adView.loadAd(adRequest);
		}

		quizTitleView = (TextView) findViewById(R.id.tQuizTitle);
        
        totalView = (TextView) findViewById(R.id.tR1);
        totalPercentView = (TextView) findViewById(R.id.tE1);

        correctView = (TextView) findViewById(R.id.tR2);
        correctPercentView = (TextView) findViewById(R.id.tE2);

        wrongView = (TextView) findViewById(R.id.tR3);
        wrongPercentView = (TextView) findViewById(R.id.tE3);
        
        unansweredView = (TextView) findViewById(R.id.tR4);
        unansweredPercentView = (TextView) findViewById(R.id.tE4); 

        goBackButton = (Button) findViewById(R.id.bGoBack);
        encourageButton = (Button) findViewById(R.id.bEncourage);
        reviewButton = (Button) findViewById(R.id.bReview);

        Bundle extras = getIntent().getExtras();
        // Without extras, or when parsing fails, the views keep their layout defaults and none of
        // the three buttons gets a listener.
        if (extras != null) {
	        if(populateFromExtras(extras)==true){
	        	// If data has been populated correctly then it makes sense to continue.
		        LinearLayout pieChartLayout = (LinearLayout) findViewById(R.id.pichart);
		    
		        ViewGroup.LayoutParams lp =new ViewGroup.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.MATCH_PARENT);
		        // The chart is built here because it reads the counts that populateFromExtras has
		        // just set.
		        pieChartLayout.addView(buildPieChart() ,lp);
		        
		        goBackButton.setOnClickListener(new OnClickListener(){
		            @Override
		            public void onClick(View v) {
		        		showInterstitialOnBack();
		        		finish();
		            }
		        });

		        encourageButton.setOnClickListener(new OnClickListener(){
		            @Override
		            public void onClick(View v) {
		        		showRateDialog();
		            }
		        });
		 
		        reviewButton.setOnClickListener(new OnClickListener(){
		            @Override
		            public void onClick(View v) {
		            	// Finishing first removes this screen from the back stack, so going back
		            	// from ExamPage does not return to these results.
		            	finish();
		        		Intent reviewIntent = new Intent(ShowResults.this, ExamPage.class);
						reviewIntent.putExtra("Title", quizTitle);
						reviewIntent.putExtra("ResourceID", resourceId);
						reviewIntent.putExtra("Review", answerId);				
						if (!Options.proVersion) reviewIntent.putExtra("ShowAdImmediately", "true");
						startActivity(reviewIntent);
		            }
		        });
	        }
        }
    }

	@Override
    public void onDestroy() {
        if (null != adView) adView.destroy();
		super.onDestroy();
	}

    @Override
    public void onPause() {
        if (null != adView) adView.pause();
		super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) adView.resume();
	}
}
