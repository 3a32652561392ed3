/*
 * Contact screen: shows the service phone number from HCMGlobalDataManager and lets the user dial
 * it by tapping its row, while the back button only finishes the activity.
 */
package com.cyvavo.hcm.Group.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;

public class SettingContactActivity extends BaiDuStatisticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		setContentView(R.layout.activity_navigationsettingcontact);		

		Button backBtn = (Button)this.findViewById(R.id.contact_btnback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout telRL = (RelativeLayout)this.findViewById(R.id.contact_phone);
		// The whole phone row is the tap target; UnitHelper.ProcessCallTel places the call, with
		// this activity as its context.
		telRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnitHelper.ProcessCallTel(SettingContactActivity.this);
			}
		});
		final TextView txtPhone = (TextView)findViewById(R.id.txt_phone);
		txtPhone.setText(HCMGlobalDataManager.getServiceTel());
		
	}
}
