/*
 * Shows a pushed web page, loading the URL from the "url" extra with JavaScript enabled. A loading
 * overlay covers the page until it finishes loading or reports an error. The "fromWelcome" extra
 * decides where back goes: the back key and the detail_back button open the main activity before
 * finishing when it is true, and only finish otherwise. The btn_top_back_main button always opens
 * the main activity.
 */
package com.cyvavo.hcm.Group.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;

/**
 * 公共界面 推送的H5界面处理
 * @ClassName PushWebview
 */
public class PushWebview extends BaiDuStatisticsActivity
{
	private String _mURL;
	WebView _mWebView;
	/**
	 * This is read when a button is clicked, so it does not matter that the listeners are attached
	 * before it is set.
	 */
	boolean fromWecome;
	View loadingLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_webview);
		View view = this.findViewById(R.id.btn_top_back_main);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					ActivityUtil.startActivity(PushWebview.this,
							HCMMainActivity.class);
					PushWebview.this.finish();
				}
			});
		}

		View v2 = findViewById(R.id.detail_back);
		if (v2 != null) {
			v2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					// open main Activity
					if (fromWecome) {
						ActivityUtil.startActivity(PushWebview.this,
								HCMMainActivity.class);
						PushWebview.this.finish();
					} else {
						PushWebview.this.finish();
					}

				}
			});
		}
		
		fromWecome = getIntent().getBooleanExtra("fromWelcome", false);
		loadingLayout=findViewById(R.id.loadinglayout);
		_mURL = getIntent().getStringExtra("url");
		_mWebView = (WebView) findViewById(R.id.wv);
		// Each of the two callbacks hides the overlay, so a failed load does not leave the spinner
		// on screen.
		_mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingLayout.setVisibility(View.GONE);
				Ln.e(_mWebView.getUrl());
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingLayout.setVisibility(View.GONE);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		_mWebView.getSettings().setJavaScriptEnabled(true);
		// With a null or empty URL nothing is loaded, and the loading overlay stays visible.
		if (!TextUtils.isEmpty(_mURL)) {
			_mWebView.loadUrl(_mURL);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled, and it is consumed. The screen
		// closes at once rather than stepping back through the WebView's page history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (fromWecome) {
				ActivityUtil.startActivity(this, HCMMainActivity.class);
				this.finish();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
