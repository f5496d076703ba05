/*
 * Shows a web page with a title bar, both taken from the launching intent, and closes when the
 * back text is tapped. onCreate wires the views first, then reads the extras and loads the URL
 * only if one was passed. Any exception while setting up the page is printed, and the screen stays
 * open but blank.
 */
package com.dream.xcyf.zhousan12345;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page under INTENT_KEY_URL in a WebView, titled with INTENT_KEY_TITLE.
 */
public class MyBrowserAcitivty extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys a caller puts on the Intent; onCreate reads both with getStringExtra.
     */
    public static String INTENT_KEY_TITLE = "title";
    public static String INTENT_KEY_URL = "url";

    private TextView tvBack;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_browser_activity);
        tvBack = (TextView) findViewById(R.id.textview_back);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        webView = (WebView) findViewById(R.id.webview);
        tvBack.setOnClickListener(this);
        // A missing title extra gives null, which setText shows as empty text.
        try {
            tvTitle.setText(getIntent().getStringExtra(INTENT_KEY_TITLE));
            // JavaScript is switched on before any page loads, so scripts run from the first page.
            webView.getSettings().setJavaScriptEnabled(true);
            // Links open in this view rather than in another browser.
            webView.setWebViewClient(new WebViewClient());
            String url = getIntent().getStringExtra(INTENT_KEY_URL);
            if (url != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back text is wired to this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.textview_back:
                finish();
                break;
            default:
                break;
        }
    }
}
