/*
 * Shows a web page in help_contents whose URL HelpActivity.getUrlByType picks from the intent's
 * "type" extra. When each page finishes loading, its title is copied to the activity title. The
 * action bar's home button closes the activity.
 */
package com.zalvono.dscloud;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.lib.app.HelpActivity;

public final class DocumentActivity extends SherlockActivity {
	public static final String ABOUT = "About";
	public static final String HELP = "Help";

	private static final String TYPE = "type";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mActionbar = getSupportActionBar();
		
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setDisplayShowTitleEnabled(true);
		
		setContentView(R.layout.document);

		mWebView = (WebView) findViewById(R.id.help_contents);
		mWebView.setWebViewClient(new HelpClient());

		Intent intent = getIntent();
		String type = intent.getStringExtra(TYPE);
		// A missing "type" extra passes null to getUrlByType.
		mWebView.loadUrl(HelpActivity.getUrlByType(this, type));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	private final class HelpClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every finished load, so following a link inside the page also updates the
			// title.
			DocumentActivity.this.setTitle(view.getTitle());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		// Returns true for every item, so no selection is passed on to the base class.
		return true;
	}
}
