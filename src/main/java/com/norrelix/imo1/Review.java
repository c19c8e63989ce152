/*
 * Lets the user reopen finished quizzes to review their answers. A spinner chooses between the
 * "Chapter" and "Exam" categories. loadReviewItems collects each catalog entry whose "<key>ans"
 * file exists into three parallel arrays, and updateVisibleItems shows the first eight of them in
 * fixed rows. Tapping row n calls openExam(n), which starts ExamPage with entry n's title,
 * resource id and answer file name. In the free version a network check must pass before the
 * screen opens.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Review extends Activity {
	public String TAG = "Review";
	private LinearLayout examRow1, examRow2, examRow3, examRow4, 
						examRow5, examRow6, examRow7, examRow8;
	private TextView examTitle1, examTitle2, examTitle3, examTitle4,
					examTitle5, examTitle6, examTitle7, examTitle8;
	private ImageButton backButton;
	private TextView headerView, noticeView;
	Spinner categorySpinner;
	LinearLayout adContainer;
	AdRequest adRequest;
	/**
	 * These are parallel arrays indexed by list position, filled from index 0 by loadReviewItems.
	 * Entries past itemCount may keep values from an earlier category, but their rows are hidden.
	 */
	String[] titles = new String[15];
	String[] resourceIds = new String[15];
	String[] reviewKeys = new String[15];
	
	/**
	 * This default matches spinner index 0, so the first load shows chapter results.
	 */
	String category="Chapter";
	private int itemCount=0; 
	AdView adView=null;
	
	private boolean hasLocalFile(String fName) {
		// Checks the app's private files directory for the named file.
		return getBaseContext().getFileStreamPath(fName).exists();
	}	

	/**
	 * Returns true only when there is an active network and it reports itself connected.
	 * getActiveNetworkInfo returns null when there is no active network. In every other case it
	 * shows the explanation dialog and returns false.
	 */
	private boolean checkInternetConnection(){
        boolean connected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }
        else {
        	showInternetRequiredDialog();
      		connected=false;
      	}
        return connected;
    }
	private void showInternetRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Internet connection required for FREE version");
        builder
               .setMessage("Upgrading PRO version, full content gets downloaded once and app shall work without internet connection")
               .setCancelable(true)
               .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    // The Ok button only dismisses the dialog.
                    public void onClick(DialogInterface dialog,int id) {
                    }
               });
        AlertDialog alert = builder.create();
        alert.show();
  }

	/**
	 * The two category checks compare against fixed strings, so any other value leaves the list
	 * empty. Each found file takes the next free slot, and at most 15 slots exist.
	 */
	void loadReviewItems(){
		itemCount=0;

		if (Utils.contentsEqual(category, "Exam")){
			for (int j = 0; j < TestCatalog.testCount; j++) {
				// This file name is also what gets stored in reviewKeys and later passed to
				// ExamPage as the "Review" extra.
				String fileName = TestCatalog.testResources[j] + "ans";
	
				if(hasLocalFile(fileName) ){
					titles[itemCount] = TestCatalog.testNames[j];
					resourceIds[itemCount] = TestCatalog.testResources[j];
					reviewKeys[itemCount] = TestCatalog.testResources[j] + "ans";
					itemCount++;
				}
			}
		}
		if (Utils.contentsEqual(category, "Chapter")){
			for (int j = 0; j < TestCatalog.subjectCount; j++) {
				String fileName = TestCatalog.subjectKeys[j] + "ans";
	
				if(hasLocalFile(fileName)) {
					titles[itemCount] = TestCatalog.subjectNames[j];
					resourceIds[itemCount] = TestCatalog.subjectKeys[j];
					reviewKeys[itemCount] = TestCatalog.subjectKeys[j]+ "ans";
					itemCount++;
				}
			}
		}
		// The notice text depends only on whether at least one item was found.
		if (itemCount==0) noticeView.setText("Finish a quiz of this category and visit");
		else noticeView.setText("Scroll the list below and choose");

		updateVisibleItems(itemCount);
	}
	
	/**
	 * Because of short-circuiting, the pro version never runs the network check. In the free
	 * version, being offline shows the dialog and the screen does not open. The
	 * "ShowAdImmediately" extra is added only in the free version.
	 */
	public void openExam(int i){
        Intent reviewIntent = new Intent(Review.this, ExamPage.class);
        reviewIntent.putExtra("Title", titles[i]);
        reviewIntent.putExtra("ResourceID", resourceIds[i]);
        reviewIntent.putExtra("Review", reviewKeys[i]);
		if (!Options.proVersion) reviewIntent.putExtra("ShowAdImmediately", "true");
        if (Options.proVersion || checkInternetConnection()) startActivity(reviewIntent);   
	
	}
	/**
	 * All eight rows are hidden first, so switching to a category with fewer items clears the rows
	 * left over from the last one. INVISIBLE keeps each row's space in the layout. A count above
	 * eight still shows only eight rows.
	 */
	void updateVisibleItems(int count){
		
		examRow8.setVisibility(View.INVISIBLE);
		examRow7.setVisibility(View.INVISIBLE);
		examRow6.setVisibility(View.INVISIBLE);
		examRow5.setVisibility(View.INVISIBLE);
		examRow4.setVisibility(View.INVISIBLE);
		examRow3.setVisibility(View.INVISIBLE);
		examRow2.setVisibility(View.INVISIBLE);

		examRow1.setVisibility(View.INVISIBLE);

		if (count>0){
			examRow1.setVisibility(View.VISIBLE);
			examTitle1.setText(titles[0]);
		}
		if (count>1){
			examRow2.setVisibility(View.VISIBLE);
			examTitle2.setText(titles[1]);
		}
		if (count>2){
			examRow3.setVisibility(View.VISIBLE);
			examTitle3.setText(titles[2]);
		}
		if (count>3){
			examRow4.setVisibility(View.VISIBLE);
			examTitle4.setText(titles[3]);
		}
		if (count>4){
			examRow5.setVisibility(View.VISIBLE);
			examTitle5.setText(titles[4]);
		}
		if (count>5){
			examRow6.setVisibility(View.VISIBLE);
			examTitle6.setText(titles[5]);
		}
		if (count>6){
			examRow7.setVisibility(View.VISIBLE);
			examTitle7.setText(titles[6]);
		}
		if (count>7){
			examRow8.setVisibility(View.VISIBLE);
			examTitle8.setText(titles[7]);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.review);

		categorySpinner = (Spinner) findViewById(R.id.sCategory);
		
		examTitle1 = (TextView) findViewById(R.id.tExam1);
		examTitle2 = (TextView) findViewById(R.id.tExam2);
		examTitle3 = (TextView) findViewById(R.id.tExam3);
		examTitle4 = (TextView) findViewById(R.id.tExam4);
		examTitle5 = (TextView) findViewById(R.id.tExam5);
		examTitle6 = (TextView) findViewById(R.id.tExam6);
		examTitle7 = (TextView) findViewById(R.id.tExam7);
		examTitle8 = (TextView) findViewById(R.id.tExam8);
				
		examRow1 = (LinearLayout) findViewById(R.id.lExam1);
		examRow2 = (LinearLayout) findViewById(R.id.lExam2);
		examRow3 = (LinearLayout) findViewById(R.id.lExam3);
		examRow4 = (LinearLayout) findViewById(R.id.lExam4);
		examRow5 = (LinearLayout) findViewById(R.id.lExam5);
		examRow6 = (LinearLayout) findViewById(R.id.lExam6);
		examRow7 = (LinearLayout) findViewById(R.id.lExam7);
		examRow8 = (LinearLayout) findViewById(R.id.lExam8);
				
		backButton = (ImageButton) findViewById(R.id.bBack);
		headerView = (TextView) findViewById(R.id.studentName);
		noticeView = (TextView) findViewById(R.id.tNotice);
		
		//Update the underlying review items array
		loadReviewItems();

		adContainer = (LinearLayout) findViewById(R.id.ll_advertising);
		if(Options.proVersion){
			adContainer.setVisibility(View.GONE);
		}else{
	        adView = (AdView) findViewById(R.id.adView);
	    	adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		}

		backButton.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		categorySpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				// Index 0 selects chapters and index 1 selects exams. Any other index keeps the
				// previous category and just reloads it.
				if (index==0) category="Chapter";
				else if (index==1) category="Exam";
				loadReviewItems();				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Each row opens the entry at its own position, 0 to 7, in the parallel arrays.
		examRow1.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(0);
			}
		});
		examRow2.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(1);
			}
		});
		examRow3.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(2);
			}
		});
		examRow4.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(3);
			}
		});
		examRow5.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(4);
			}
		});
		examRow6.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(5);
			}
		});
		examRow7.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(6);
			}
		});
		examRow8.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				openExam(7);
			}
		});

		headerView.setText("Review your answers");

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
		// Sets the header text again each time the screen comes back to the front.
		headerView.setText("Review your answers");
		super.onResume();
        if (null != adView) adView.resume();
	}
}
