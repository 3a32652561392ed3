package com.cyvavo.hcm.Main;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.cyvavo.hcm.util.SoftKeyboardUtil;

/**
 * Base of the app's screens: reports page start/end to Baidu statistics and, while
 * isBaseDispatch is true, hides the soft keyboard on a touch outside the focused EditText.
 */
public class BaiDuStatisticsActivity extends Activity {

	protected boolean isBaseDispatch = true;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isBaseDispatch && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect r = new Rect();
				v.getGlobalVisibleRect(r);
				if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					new SoftKeyboardUtil(this).HideSoftKeyboard();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
