/*
 * Shows the syllabus, a bundled HTML page, in a WebView, with a banner ad beneath it unless
 * Options.adFree is set.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Syllabus extends Activity {
    public String tag = "Syllabus";
    private WebView webView;
    LinearLayout adLayout;
    AdView adView = null;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus);
	 	 webView = (WebView) findViewById(R.id.webView);
        adLayout = (LinearLayout) findViewById(R.id.ll_advertising);
        // When ads are off, the banner area is hidden and adView stays null, which the lifecycle
        // methods below check before using it.
        if (Options.adFree) {
            adLayout.setVisibility(View.GONE);
        }
        else {
            adView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
            adView.loadAd(adRequest);
        }
        // The android_res URL scheme loads syllabus.html from the app's raw resources.
        webView.loadUrl("file:///android_res/raw/syllabus.html");
    }

    public void onDestroy()
    {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * The banner is paused and resumed with the activity and destroyed along with it.
     */
    public void onPause()
    {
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
}
