/*
 * Lists stored messages: each time the activity is created or receives a new intent, it reads the
 * message map from HCMGlobalDataManager and shows the trimmed values, one per row, through a plain
 * ArrayAdapter.
 */
package com.cyvavo.hcm.Group.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingMessageActivity extends BaiDuStatisticsActivity {
	private ListView _mListView;
	private HashMap<String, String> _mListViewData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		_mListView = (ListView) findViewById(R.id.message_listview);

		initListView(getIntent());	
		Button backbtn = (Button)this.findViewById(R.id.message_btnback);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingMessageActivity.this.finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the running activity is reused, the list is reloaded from storage so new messages
		// appear; initListView does not read the intent it is given.
		this.initListView(intent);
		super.onNewIntent(intent);
	}

	public void initListView(Intent intent) {
		if (_mListViewData == null) {
			_mListViewData = new HashMap<String, String>();
		}
		try {
			// If decoding fails the exception is only printed and the previous map stays, which is
			// the empty one on the first call, so the list then shows no rows.
			_mListViewData = HCMGlobalDataManager.getInstance().GetMessageMap(this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		_mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.message_listitem, getData(_mListViewData)));
	}


	private List<String> getData(HashMap<String, String> messageMap) {
		List<String> data = new ArrayList<String>();
		// Only values are shown, in HashMap iteration order, which is unspecified and can differ
		// from the order the messages were stored in.
		for (String item : messageMap.keySet()) {
			data.add(messageMap.get(item).trim());
		}
		return data;
	}
}
