/*
 * Starts WebViewActivity with a url extra under Robolectric and checks through the WebView's
 * shadow that the address was loaded, that a WebViewClient was set, and that JavaScript and DOM
 * storage are on.
 */
package com.miridex.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheServerInsideTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://erp.example.com");
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                .findViewById(R.id.webView);
        // getLastLoadedUrl records the loadUrl argument as given, so the test needs no network.
        assertEquals("https://erp.example.com", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }
}
