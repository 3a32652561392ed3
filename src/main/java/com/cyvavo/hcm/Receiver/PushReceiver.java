package com.cyvavo.hcm.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Activity.SettingMessageActivity;

import java.io.UnsupportedEncodingException;

/**
 * 推送接收器: the push SDK's broadcasts. A custom message is stored under its message id; an opened
 * notification shows the stored messages (SettingMessageActivity, which lists them again when it is on top).
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			try {
				HCMGlobalDataManager.getInstance().SaveMessageMap(context, intent.getStringExtra(JPushInterface.EXTRA_MSG_ID),
						intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, SettingMessageActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
	}
}
