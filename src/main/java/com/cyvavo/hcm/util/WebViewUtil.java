/*
 * Loads an HTML string into a WebView and fits it to the screen: on API 19 and up it sets an
 * initial scale from the screen and view widths, below that it uses the single-column layout
 * algorithm.
 */
package com.cyvavo.hcm.util;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {
	public static void SetFitScreen(Context context,final WebView webView , String htmlContent){
		if (Build.VERSION.SDK_INT >= 19) {
			try {

				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

				int PIC_WIDTH = webView.getRight() - webView.getLeft();

				WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
				Display display = windowManager.getDefaultDisplay();
				int width = display.getWidth();

				Ln.e("4.4系统浏览器设置 适应屏幕显示挫样 width："+width);

				// 初始化目标缩放比例值
				Double val = 100.00;
				int scale;

				// The view width comes from its current bounds, so layout must have run. Example:
				// screen 1080 px and view 1080 px give val 100, xx 1.5 and scale 150.
				val = (new Double(width) / new Double(PIC_WIDTH)) * 100;

				// 按屏幕宽度相对720的比例再缩放，并取整
				float xx = (float) width / (float) 720;
				scale = (int) (val.intValue() *xx);

				webView.setPadding(0, 0, 0, 0);
				webView.setInitialScale(scale);

	} catch (Exception e) {
	Ln.e("4.4系统浏览器设置 适应屏幕显示挫样："+e.getMessage());
	}
	} else {
	WebSettings settings = webView.getSettings();
	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	webView.loadDataWithBaseURL("", htmlContent,
	"text/html", "UTF-8", "");
}
	}
	
}
