/*
 * Shows the cards page in a WebView below a banner ad slot. onCreate loads the ad, shows a short
 * toast, sets the WebView to run scripts and fit the page to the screen width, and starts the
 * load. It then attaches a client whose start and finish callbacks toggle a progress bar. The web
 * view is made visible on the first finished load, and nothing here hides it again.
 */
package br.com.pridabex.statusroyale;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c);

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toast.makeText(this, "Preparando campo de batalha...", Toast.LENGTH_SHORT).show();
        final WebView myWebView = findViewById(R.id.webView1);
        WebSettings webSettings = myWebView.getSettings();
        // Scripts are enabled, and wide viewport plus overview mode lay the page out at its own
        // width, then zoom out to fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        myWebView.loadUrl("https://statsroyale.com/cards");

        myWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is looked up on each callback rather than kept in a field, and it is
                // shown again at every page start within this view.
                ProgressBar simpleProgressBar=findViewById(R.id.progressBar);
                // show the progress bar
                simpleProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBar simpleProgressBar=findViewById(R.id.progressBar);
                // hide the progress bar
                simpleProgressBar.setVisibility(View.INVISIBLE);

                myWebView.setVisibility(View.VISIBLE);
            }

        });

    }

}
