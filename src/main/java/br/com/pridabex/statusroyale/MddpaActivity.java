/*
 * Loads a banner ad, then opens a website's deck builder page in a WebView with JavaScript enabled
 * and the page zoomed out to fit the screen width. A WebViewClient shows a progress bar while each
 * page loads, hides it when the page finishes and makes the WebView visible at that point. Each
 * certificate error opens a dialog whose text names the error type, and both of its buttons cancel
 * the request.
 */
package br.com.pridabex.statusroyale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MddpaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mddpa);

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is built with default settings and loads on its own, separate from the
        // web page below.
        adView.loadAd(adRequest);

        // The toast only signals that loading has begun; the progress bar tracks the actual page
        // load.
        Toast.makeText(this, "Preparando campo de batalha...", Toast.LENGTH_SHORT).show();
        // Declared final so the anonymous client below can set its visibility in onPageFinished.
        final WebView myWebView = findViewById(R.id.webView1);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode zooms out so that a page laid out for a wide
        // screen fits the device width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        myWebView.loadUrl("https://statsroyale.com/deckbuilder");

        myWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is looked up on each callback rather than kept in a field; every page
                // start, including redirects and link taps, shows it again.
                ProgressBar simpleProgressBar=findViewById(R.id.progressBar);
                // show the progress bar
                simpleProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBar simpleProgressBar=findViewById(R.id.progressBar);
                // hide the progress bar
                simpleProgressBar.setVisibility(View.INVISIBLE);

                // Only this callback makes the WebView visible, so if the layout starts it hidden,
                // nothing shows until the first page has finished.
                myWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MddpaActivity.this);
                // The default text covers any primary error that none of the cases below match.
                String message = "notification_error_ssl_cert_invalid. Deseja continuar mesmo assim?";

                // getPrimaryError reports a single error code when several apply, and the switch
                // only uses it to pick the message text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_DATE_INVALID:
                        message = "Notification_error_ssl_date_invalid. Deseja continuar mesmo assim?";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "Notification_error_ssl_expired. Deseja continuar mesmo assim?";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "Notification_error_ssl_idmismatch. Deseja continuar mesmo assim?";
                        break;
                    case SslError.SSL_INVALID:
                        message = "Notification_error_ssl_invalid. Deseja continuar mesmo assim?";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "Notification_error_ssl_not_yet_valid. Deseja continuar mesmo assim?";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "Notification_error_ssl_untrusted. Deseja continuar mesmo assim?";
                        break;
                }

                builder.setMessage(message);

                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An unverified certificate is never accepted: the page stays unloaded
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling stops the request for the page that raised the error.
                        handler.cancel();
                    }
                });

                // A new dialog is built and shown for each reported error, so several errors on
                // one page stack several dialogs.
                final android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }

        });

    }

}
