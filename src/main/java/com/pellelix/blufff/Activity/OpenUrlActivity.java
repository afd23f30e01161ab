/*
 * Shows one WebView and loads into it the address passed in the launching intent's url extra.
 */
package com.pellelix.blufff.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

public class OpenUrlActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_url);
        AppUtils.applyNavigationBarColor(this);

        webView = findViewById(R.id.webView);

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

}
