package com.ixladex.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixladex.BaseActivity;
import com.ixladex.R;

/**
 * Shows a web page inside the app: the whole article of the "url_news" extra, or the page that a
 * subclass gives.
 */
public class VoirNews extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_web);

		// Offline, nothing is loaded and the loader shows the no-connection message instead.
		if(getConnexion())
		{
			WebView page = (WebView) findViewById(R.id.page);
			page.getSettings().setJavaScriptEnabled(true);
			// The loader stays on screen until the page reports it has finished.
			page.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					getLoading().finirLoading();
				}
			});
			page.loadUrl(getUrl());
		}
		else
		{
			getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
		}
	}

	/**
	 * Subclasses override this to show a fixed page; here it is the article extra, null when
	 * absent.
	 */
	protected String getUrl()
	{
		return getIntent().getStringExtra("url_news");
	}
}
