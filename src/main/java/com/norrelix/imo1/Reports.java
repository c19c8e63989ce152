/*
 * Shows a report of every finished test and subject quiz. onCreate reads each stored result file
 * through readLocalFile, and buildResultRow turns each one into an HTML table row. writeReportPage
 * joins these rows into a page, writes it to Reports.html in private storage, and the WebView then
 * loads that file. Building the rows also adds to totalQuestions and totalCorrect, so
 * updateSummary must run after writeReportPage to show the coverage and percentile lines. Banner
 * ads load only when the pro version is off, and pressing back asks the user to rate the app.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Reports extends Activity {
	public String TAG = "Reports";

	private WebView webView;
	private TextView learntView, percentileView;
	LinearLayout adContainer;
	AdRequest adRequest;
	AdView adView=null;
	/**
	 * html is rebuilt from empty on each writeReportPage call, but the two totals are only ever
	 * added to by buildResultRow.
	 */
	String html = "";
	boolean hasResults = false;
	int totalQuestions=0, totalCorrect=0;
	
	/**
	 * Returns null when the file does not exist or a read fails, because resultFile is assigned
	 * only after the whole loop finishes. Otherwise every line comes back followed by "\n",
	 * including the last one.
	 */
	private String readLocalFile(String fName) {
		String resultFile = null;

		if (getBaseContext().getFileStreamPath(fName).exists()) {
			try (BufferedReader bReader = new BufferedReader(
						new InputStreamReader(openFileInput(fName)))) {

				StringBuffer strBuffer = new StringBuffer();
				String line = "";

				while ((line = bReader.readLine()) != null) {
					strBuffer.append(line + "\n");
				}
				resultFile = strBuffer.toString();
			} catch (IOException e) {
				Log.w(TAG, "readLocalFile: IO exception for " + fName);
				e.printStackTrace();
			}
		}

		return resultFile;
	}

	private String buildResultRow(String title,String fileData){
		// Result File is 4 lines - 
		// qTotal, qMarks, qAttempted and a fourth, unused line
		// Parsing string to construct result row
		// Arithmetic on qTotal, qMarks, qAttempted
		String row="";
		String[] lines = fileData.split("\n");
		String resultRow = "<tr><td>";

		int qTotal = Integer.valueOf(lines[0]);
		int qMarks = Integer.valueOf(lines[1]);
		int qAttempted = Integer.valueOf(lines[2]);
		// lines[3] is read even though it is not used, so a three-line file still fails here.
		@SuppressWarnings("unused")
		String dateString = lines[3];

		totalQuestions+=qTotal;
		totalCorrect+=qMarks;
		
		int percent=0;
		// When nothing was attempted, percent stays 0, which leads to grade NA, and there is no
		// division by zero.
		if (qAttempted>0){
			percent = qMarks * 100 / qAttempted;
		}
		String percentString = String.valueOf(percent) + "%";
		String grade = ""; 
		// The bounds are strict, so exactly 85 gets "A" and exactly 50 gets "NA".
		if (percent>85) grade="A+";
		else if (percent>70) grade="A";
		else if (percent>60) grade="B";
		else if (percent>50) grade="C";
		else grade="NA";
		
		// Drops the last four characters, for example "Algebra-Pro" becomes "Algebra". This only
		// matches the marker when the marker ends the title.
		if (title.contains("-Pro") || title.contains("-Fre")){
			title = title.substring(0, title.length() - 4);
		}
		// The cell order here, title, marks, total, attempted, percent and grade, must match the
		// six columns built in buildTableHeader.
		row = resultRow + title + "</th>" + // Test title
		("<td BGCOLOR = \"#FFFF9F\" align=\"center\"><font color=\"green\"> <b>" + 
		 String.valueOf(qMarks) + "</b></font></td><td align=\"center\">"
		+ String.valueOf(qTotal))
		+ "</td><td BGCOLOR = \"#E8E8E8\" align=\"center\">"
		+ String.valueOf(qAttempted) + "</td><td align=\"center\">"
		+ percentString + "</td><td align=\"center\">"
		+ grade + "</td></tr align=\"center\">";
		return row;
	}
	
	private void writeReportPage() {

		hasResults = false;
		html ="";

		final String PAGE_TOP = "<html><head><title>Reports</title></head>\n"
				+ "\n<font color=blue><b>\n"
				+ "</b></font>\n<br>";


		html += PAGE_TOP;

		// Test results come first, then subject results. Each is looked up as "R" + key + "ans" in
		// private storage, and keys with no file are skipped.
		for (int j = 0; j < TestCatalog.testCount; j++) {
			String fileReference = TestCatalog.testResources[j];
			String fileName = "R" + fileReference + "ans";
			String fileData = readLocalFile(fileName);
			if (fileData != null) {
				// The header is added only when the first result file is found, so a page with no
				// results gets just the notice text and no table header.
				if (hasResults == false) {
					html += buildTableHeader();
					hasResults = true;
				}
				html += buildResultRow(TestCatalog.testNames[j],fileData);
			}
		}
		for (int j = 0; j < TestCatalog.subjectCount; j++) {
			String fileReference = TestCatalog.subjectKeys[j];
			String fileName = "R" + fileReference + "ans";
			String fileData = readLocalFile(fileName);
			if (fileData != null) {
				if (hasResults == false) {
					html += buildTableHeader();
					hasResults = true;
				}
				html += buildResultRow(TestCatalog.subjectNames[j],fileData);
			}
		}
		if (!hasResults){
			html += "Please complete a test or quiz visit this page later </html>";
		}
		html += "</table>";

		html += "<br><font color=gray>Percentile shows that if 100 students appear for this exam, where do you stand. (100 = best, 0 = worst)</font>";
		html += "</html>";

		Log.i(TAG, "Reading live-status and create HTML page");
		// Write the HTML code to disk
		try {
			// MODE_PRIVATE replaces any earlier Reports.html, so the page always reflects the
			// files as they are now. A write failure is only printed, and the WebView then loads
			// whatever file is already there, if any.
			FileOutputStream fOut = openFileOutput("Reports.html",
					Context.MODE_PRIVATE);
			try (OutputStreamWriter osw = new OutputStreamWriter(fOut)) {
				osw.write(html);
				osw.flush();
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Produces the opening of the table and its six header cells. The table is closed later in
	 * writeReportPage.
	 */
	private String buildTableHeader(){
		String tableHeader = "";

		tableHeader += "\n<table align=\"center\" border=\"1\" cellpadding=\"1\" "
			+ "cellspacing=\"1\" summary=\"Reports\"><caption>\n";
		tableHeader += "</caption>\n<tr BGCOLOR = \"#EFE0C0\">\n";
		tableHeader += "<th> Exam </th> \n";
		tableHeader += "<th> Marks </th>\n"
			+ "<th> Total </th> <th>Att.</th>\n";
		tableHeader += "<th> % </th>\n<th> Grade </th>\n";
		tableHeader += "</tr>";
		return tableHeader;
	}

	/**
	 * learnt is the share of the paper count answered. For example, 30 questions out of a paper
	 * count of 120 gives 25. percentile is the share of those answered correctly, so 18 out of 30
	 * gives 60. Each division is skipped when its divisor is zero, which leaves 0.
	 */
	void updateSummary(){
		int learnt=0, percentile=0;
		if (TestCatalog.paperCount>0) learnt = totalQuestions * 100 / TestCatalog.paperCount; 
		if (totalQuestions>0) percentile = totalCorrect * 100 / totalQuestions;
		learntView.setText("Quiz covered = " + String.valueOf(learnt) + " %" );
		percentileView.setText("Your percentile = " + String.valueOf(percentile));
	}
	@Override
	public void onBackPressed() {
		 // super.onBackPressed is not called, so the activity closes only through a dialog button.
		 // Dismissing the dialog any other way leaves the activity open.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Encourage our team ..");
		    builder.setMessage("If this app has helped you, kindly rate us five stars !")
		    .setPositiveButton("Yes, rate 5 stars",new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  String appName = getResources().getString(R.string.applink);
		          try
				    {
				        // Tries the store app's market scheme first and falls back to the web page
				        // when no app can handle it.
				        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appName)));
				    } catch (ActivityNotFoundException anfe)
				    {
				        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appName)));
				    }
		          finish();
		      }
		    })
		    .setNegativeButton("Not now, later", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		       finish();
		      }
		    });

		    AlertDialog dialog = builder.create();
		    dialog.show();

	}
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.reports);

	        webView = (WebView) findViewById(R.id.webView);
	        adContainer = (LinearLayout) findViewById(R.id.ll_advertising);
			// In the pro version adView stays null, and the lifecycle methods check for that
			// before touching it.
			if(Options.proVersion){
				adContainer.setVisibility(View.GONE);
			}else{
		        adView = (AdView) findViewById(R.id.adView);
		    	adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
		        adView.loadAd(adRequest);
			}
	        learntView = (TextView) findViewById(R.id.tLearnt);
	        percentileView = (TextView) findViewById(R.id.tPercentile);


			
	        writeReportPage();	// Builds the HTML report and writes it to Reports.html

	        // This must come after writeReportPage, because the totals it divides are filled while
	        // the rows are built.
	        updateSummary();
	        // The file URL points to the same private files directory that openFileOutput wrote
	        // to.
	        String localHtmlUrl = "file:///" + getApplicationContext().getFilesDir() + "/Reports.html";
	        
	        
	        webView.loadUrl(localHtmlUrl);
	        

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
