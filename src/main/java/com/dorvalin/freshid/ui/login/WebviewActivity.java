/*
 * Loads urlConfig.url in a WebView whose DeeplinkWebViewClient is given the deeplink URL. It
 * enables JavaScript and DOM storage, and applies the config's user agent when one is set.
 * onCreate throws IllegalArgumentException when the config, its url or its deeplinkUrl is missing
 * or blank, so callers must pass a complete UrlConfig under EXTRA_URL_CONFIG.
 */
package com.dorvalin.freshid.ui.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvalin.freshcaller.R;

import unnamed.BaseActivity;
import unnamed.CallNameFormatter;
import unnamed.DeeplinkWebViewClient;
import unnamed.UrlConfig;

/**
 * This activity is used to show a webview whose client handles the deeplink url.
 */

public class WebviewActivity extends BaseActivity {

  public WebView webView;
  public UrlConfig urlConfig;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.freshid_webview_activity);
    webView = findViewById(R.id.webview);
    if (getIntent() != null && getIntent().getExtras() != null) {
      urlConfig = (UrlConfig) getIntent().getExtras().getParcelable("EXTRA_URL_CONFIG");
    }

    // Also reached when the intent or its extras are missing, since urlConfig then stays null.
    if (urlConfig == null) {
      throw new IllegalArgumentException("urlConfig can not be null while loading webview");
    }
    if (CallNameFormatter.isBlank(urlConfig.url)) {
      throw  new IllegalArgumentException("url can not be null while loading webview");
    }
    if (CallNameFormatter.isBlank(urlConfig.deeplinkUrl)) {
      throw  new IllegalArgumentException("deeplinkUrl can not be null while loading webview");
    }
    String deeplinkUrl = urlConfig.deeplinkUrl;
    //WebConfig setup
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // A blank user agent leaves the WebView's default in place.
    if (CallNameFormatter.isNotBlank(urlConfig.userAgent)){
      webView.getSettings().setUserAgentString(urlConfig.userAgent);
    }
    webView.setWebViewClient(new DeeplinkWebViewClient(this, deeplinkUrl));
    webView.loadUrl(urlConfig.url);
    // The toast shows on every creation, right after loading starts.
    Toast.makeText(this, R.string.freshid_webview_delay_warning, Toast.LENGTH_LONG).show();
  }
}
