/*
 * Full-screen viewer that loads the image URL from the "url" extra into a WebView through AQuery
 * and closes on a quick tap.
 */
package com.cyvavo.hcm.UDControl;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.R;

public class ImageScalingActivity extends Activity {

	long downClick = 0;
	long upClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scaling);
		String imgUrl = getIntent().getStringExtra("url");
        
		WebView wvView = (WebView) this.findViewById(R.id.image_scaling_wv);
		wvView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A down followed by an up within 180 ms counts as a tap: the activity finishes
				// and the up is consumed. Longer touches return false, so the WebView still gets
				// pinch and drag.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downClick = System.currentTimeMillis();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upClick = System.currentTimeMillis();
					if (upClick - downClick < 180) {
						finish();
						return true;
					}
				}
				return false;
			}
		});
		AQuery query = new AQuery(this);
		query.id(wvView).webImage(imgUrl);
	}
}
