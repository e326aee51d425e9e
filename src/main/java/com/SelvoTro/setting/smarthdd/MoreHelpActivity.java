/*
 * Displays HTML help bundled in the app's assets inside a WebView, with previous, next and refresh
 * buttons and a back button that closes the screen. The page loads in onStart and is replaced by
 * empty content in onStop, so returning to the screen starts again at the help start page.
 * MyWebClient keeps links inside the WebView. After each finished page load, a message reaches
 * mHandler, which enables the previous and next buttons from the WebView's history.
 */
package com.SelvoTro.setting.smarthdd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.SelvoTro.themecolor.view.ColorImageView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;

public class MoreHelpActivity extends Activity implements View.OnClickListener {

    private ColorImageView backBtn;
    private Button feedBackBtn;
    private Button previousBtn;
    private Button nextBtn;
    private Button refreshBtn;
    private WebView helpView;
    /**
     * Start page, loaded again on every onStart.
     */
    private String URL = "file:///android_asset/help/help.html";

    private MyWebChromeClient client;
    private MyWebClient webClient;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper. The message content is ignored: any message re-reads the history and sets both
     * buttons.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (helpView.canGoBack()) {
                previousBtn.setEnabled(true);
            } else {
                previousBtn.setEnabled(false);
            }

            if (helpView.canGoForward()) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_help);
        initView();
        setListener();
    }

    @Override
    protected void onStop() {
        // Blanks the WebView while the activity is hidden. onStart then loads URL again, so the
        // user comes back to the start page rather than the last one viewed.
        helpView.loadDataWithBaseURL(null, "","text/html","utf-8",null);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        helpView.loadUrl(URL);
    }

    private void setListener() {
        backBtn.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    private void initView() {
        backBtn = (ColorImageView) this.findViewById(R.id.btn_helpview_back);
        feedBackBtn = (Button) this.findViewById(R.id.more_feedback_btn);
        helpView = (WebView) this.findViewById(R.id.more_help_web);
        helpView.getSettings().setJavaScriptEnabled(true);
        client=new MyWebChromeClient();
        webClient = new MyWebClient();
        helpView.setWebChromeClient(client);
        helpView.setWebViewClient(webClient);

        previousBtn = (Button) this.findViewById(R.id.more_help_previous);
        nextBtn = (Button) this.findViewById(R.id.more_help_next);
        refreshBtn = (Button) this.findViewById(R.id.more_help_refresh);

        // Both buttons start disabled until the first finished page lets mHandler read the
        // history.
        previousBtn.setEnabled(false);
        nextBtn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_helpview_back:
                finish();
                break;

            case R.id.more_help_previous:
                goPreviousUrl();
                break;

            case R.id.more_help_next:
                goNextUrl();
                break;

            case R.id.more_help_refresh:
                goRefresh();
                break;
        }
    }

    private void goRefresh() {
        // The reload runs as script inside the page, which depends on JavaScript having been
        // enabled in initView.
        helpView.loadUrl("javascript:location.reload()");
    }

    private void goPreviousUrl() {
        // The button is only enabled when mHandler found history behind the current page.
        // goNextUrl below works the same way for forward history.
        helpView.goBack();
    }

    private void goNextUrl() {
        helpView.goForward();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hands mHandler and the what code 0 to App.sendCommandHandlerEmptyMessage. mHandler
            // ignores the code and refreshes the buttons after every navigation.
            App.sendCommandHandlerEmptyMessage(MoreHelpActivity.this.mHandler, 0);
        }
    }
}
