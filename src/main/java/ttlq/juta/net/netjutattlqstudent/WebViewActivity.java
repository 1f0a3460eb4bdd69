/*
 * Shows a web page from the "address" extra in an in-app WebView, with a back button that closes
 * the screen.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "address" extra; without an address the page stays empty.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TtlqApplication.getmInstance().onActivityCreate(this);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript is on so that pages built with scripts work.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        String address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            webView.loadUrl(address);
        }
    }
}
