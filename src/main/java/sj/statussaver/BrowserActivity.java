/*
 * Configures cookie acceptance and the WebView's settings, then loads the login page, so that page
 * loads with them in effect. Nothing is read back here. The sign-in happens in the page, and the
 * cookies it sets stay in the process-wide CookieManager for other screens.
 */
package sj.statussaver;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instagram's login page in a WebView. Cookies are accepted, so after a sign-in the session cookie
 * is in CookieManager, where the downloader and the story saver read it.
 */
public class BrowserActivity extends AppCompatActivity {
    /**
     * Package-private, so other classes in this package can refer to it.
     */
    static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.browser_web_view);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are set per WebView, unlike setAcceptCookie, which applies to the
        // whole CookieManager.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets pages use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // Pages, the redirect after signing in included, stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(LOGIN_URL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the session cookie to storage, so it is there when another screen reads it.
        CookieManager.getInstance().flush();
    }
}
