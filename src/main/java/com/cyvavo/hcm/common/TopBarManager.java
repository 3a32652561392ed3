/*
 * Wires the shared top bar buttons in an Activity's layout: a home button that opens the main
 * activity and finishes the current one, and a back button. Either view may be missing from the
 * layout, and then it is skipped. Construct this after setContentView so findViewById can find the
 * buttons.
 */
package com.cyvavo.hcm.common;

import android.app.Activity;
import android.view.View;

import com.cyvavo.hcm.Group.Activity.MoreCatActivity;
import com.cyvavo.hcm.Main.Activity.RadarActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.My.Activity.MyCouponActivity;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.ActivityUtil;

public class TopBarManager {

	View btnMain;
	View btnBackView;
	Activity _activity;

	public TopBarManager(Activity view) {
		_activity = view;
		btnMain = _activity.findViewById(R.id.btn_top_back_main);
		if (btnMain != null) {
			btnMain.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					ActivityUtil.startActivity(_activity, HCMMainActivity.class);
					_activity.finish();
				}
			});
		}
		View backView = _activity.findViewById(R.id.detail_back);
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 如果是导航栏弹出的特殊页面，返回的时候显示首页
					if ((_activity instanceof MoreCatActivity)
							|| (_activity instanceof RadarActivity) || 
							(_activity instanceof MyCouponActivity) ||
							(_activity instanceof MyGroupActivity)) {
						// The cast requires these pages to be hosted as children of an
						// HCMMainActivity; otherwise getParent returns null or another type and
						// this line fails.
						HCMMainActivity mainActivity = (HCMMainActivity) _activity
								.getParent();
						mainActivity.SetViewPageCurrentItem(0);

					}else {
						_activity.finish();
					}
				}
			});
		}

	}


}
