/*
 * Lets the user send written feedback or call support. Send rejects empty text, checks the
 * network, shows a progress dialog, and hands the user id, session key, content and Android source
 * type to the feedback service together with the endpoint and method name. The service's reply
 * comes back as a Message on mHandler, which closes the dialog and shows either an error dialog or
 * the server's message as a toast.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.EnumInfoSourceType;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.My.Service.MyFeedBackService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

public class MyFeedBackActivity extends BaiDuStatisticsActivity {

	private EditText _mContentEditText;

	private ProgressDialog _mPD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_feedback);

		_mPD = UnitHelper.GetLoadingProgressDialog(this);

		_mContentEditText = (EditText) this.findViewById(R.id.myfeedback_content);

		Button backBtn = (Button) this.findViewById(R.id.myfeedback_btnback);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                finish();
			}
		});

		Button telBtn = (Button) this.findViewById(R.id.myfeedback_tel);
		telBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnitHelper.ProcessCallTel(MyFeedBackActivity.this);
			}
		});

		Button sendBtn = (Button) this.findViewById(R.id.myfeedback_send);
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only completely empty text is rejected; whitespace-only content passes and is
				// sent.
				if(_mContentEditText.getText().toString().length()<1)
				{
					UToast.makeText(MyFeedBackActivity.this, "请填写建议和意见", 0);
				}
				else
				{
				  ProcessSend();
				}
			}
		});
	}

	private void ProcessSend() {

		String _Msg;
		// Without a connection nothing is sent and the progress dialog never opens, so mHandler
		// receives nothing.
		if (!UnitHelper.CheckNetWork(MyFeedBackActivity.this)) {
			_Msg = "网络无法连接,请检查网络设置!";
			UToast.makeText(MyFeedBackActivity.this, _Msg, 3000);
		} else {
			_mPD.show();
			// The endpoint is built from the configured service head; "AddGuestBook" names the
			// remote method that the service calls there.
			String myurl = "http://" + UnitHelper.GetServiceHead()
					+ "/UserWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("userId", HCMGlobalDataManager.getInstance()
					.getUserId());
			_WebServiceParams.put("sessionKey",HCMGlobalDataManager.getInstance().getSessionKey());
			_WebServiceParams.put("content", _mContentEditText.getText().toString());
			_WebServiceParams.put("sourceType", EnumInfoSourceType.Android.getValue());
			
			
			MyFeedBackService.ProcessSendFeedBack(mHandler,_WebServiceParams ,myurl, "AddGuestBook");
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and
	 * updates the UI there. It cancels the dialog before reading the reply.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			_mPD.cancel();
			// A reply equal to the string "Error" means the request failed. Any other object is
			// cast to PublicResultModel, and its message is shown.
			if (msg.obj.equals("Error")) {
				UnitHelper.SimpleOKDialog(MyFeedBackActivity.this, "错误消息",
						"请求数据发生错误,请检查网络或者稍后重试!");
			} else {
				PublicResultModel model = (PublicResultModel) msg.obj;
				Toast.makeText(MyFeedBackActivity.this, model.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
