/*
 * A Dialog subclass whose nested Builder inflates a three-button rating dialog for one
 * GetOrderListModel. Cancel only dismisses the dialog. The satisfied button dismisses it at once
 * and, on a background thread, sends the Travel_UserComplaint SOAP operation with isComplaint
 * "false" and the order ID, reporting the result through the Builder's handler. The appeal button
 * passes the model's mobile, supplier name, travel date and order ID to
 * MyOrderTravelAppealActivity as Intent extras. create() has to run before any request, because it
 * sets the _mdialog that the handler dismisses.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 我的订单==》行程评价对话框
 * 
 * @filename MyOrderTravelCommentActivity.java
 * 
 */
public class MyOrderTravelCommentActivity extends Dialog {

	public MyOrderTravelCommentActivity(Context context, int theme) {
		super(context, theme);
	}

	public MyOrderTravelCommentActivity(Context context) {
		super(context);
	}

	/**
	 * Holds the context and order model. Each create() call replaces the button fields and
	 * _mdialog, so the handler only reaches the most recently created dialog.
	 */
	public static class Builder {
		Context context;
		private Button appeal_btn;
		private Button satisfy_btn;
		private Button cancel_btn;
		MyOrderTravelCommentActivity _mdialog;
		GetOrderListModel _model;

		public Builder(Context context, GetOrderListModel model) {
			this.context = context;
			this._model = model;
		}

		public MyOrderTravelCommentActivity create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom Theme
			final MyOrderTravelCommentActivity dialog = new MyOrderTravelCommentActivity(
					context, R.style.mystyle);
			// Kept so the handler, which runs after the worker finishes, can reach the dialog that
			// started the request.
			this._mdialog = dialog;
			View layout = inflater.inflate(
					R.layout.my_activity_order_travel_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// find the buttons
			satisfy_btn = (Button) layout.findViewById(R.id.satisfy_btn);
			appeal_btn = (Button) layout.findViewById(R.id.appeal_btn);
			cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
			// 给取消按钮添加监听事件
			cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			// 给满意按钮添加监听事件
			satisfy_btn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 发送到服务器获取交互结果
					Thread td = new Thread() {

						public void run() {
							super.run();
							getUserComplaintResult();
						}

					};
					td.start();
					// The dialog is dismissed before the request finishes, so the result arrives
					// later through handler and is shown as a separate dialog on context.
					dialog.dismiss();
				}
			});

			// 给申诉按钮添加监听事件
			appeal_btn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					// These keys must match the ones MyOrderTravelAppealActivity reads in
					// onCreate.
					bundle.putString("Mobile", _model.getMobile());
					bundle.putString("SupplierName", _model.getSupplierName());
					bundle.putString("TravelDate", _model.getTravelDate());
					bundle.putString("OrderID", _model.getOrderID());
					it.putExtras(bundle);
					it.setClass(context, MyOrderTravelAppealActivity.class);
					// No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an
					// Activity.
					context.startActivity(it);
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Created when the Builder is constructed, so the Builder must be built on a thread with a
		 * Looper, normally the main thread. Case 1 shows a fixed success text, case 2 shows the
		 * server text from obj, and both call dismiss on _mdialog.
		 */
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					UnitHelper.SimpleOKDialog(context, "提示", "申述成功!");
					_mdialog.dismiss();
					break;
				case 2:
					UnitHelper.SimpleOKDialog(context, "提示", (String) msg.obj);
					_mdialog.dismiss();
					break;
				}
			}
		};

		/**
		 * 发送到服务器，获取评论结果
		 */
		final void getUserComplaintResult() {
			/* 服务器交互准备 */
			String nameSpace = "http://tempuri.org/";
			// This is the same operation the appeal screen calls, but only orderID and isComplaint
			// "false" are sent, with no contact, mobile, date or remark.
			String methodName = "Travel_UserComplaint";
			String endPoint = "http://" + UnitHelper.GetServiceHead()
					+ "/UserWebService.asmx?op=Travel_UserComplaint";
			String soapAction = "http://tempuri.org/Travel_UserComplaint";

			/* 生成调用WebService方法的SOAP请求信息 */
			SoapObject rpc = new SoapObject(nameSpace, methodName);

			/* 设置WebService方法的参数 */
			rpc.addProperty("orderID", _model.getOrderID());
			rpc.addProperty("isComplaint", "false");

			/* 生成SOAP请求封裝 */
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;

			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			/* 生成调用WebService方法的HTTP请求 */
			HttpTransportSE transport = new HttpTransportSE(endPoint);

			/* 调用WebService */
			try {
				// A failed call or a non-object reply returns silently, so a satisfied tap can end
				// with no feedback to the user.
				transport.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!(envelope.bodyIn instanceof SoapObject)) {
				return;
			}
			SoapObject soapObj1 = (SoapObject) envelope.bodyIn;
			SoapObject soapObj2 = (SoapObject) soapObj1
					.getProperty("Travel_UserComplaintResult");
			// Success requires the same exact Message text as the appeal screen; any other text is
			// shown to the user through case 2.
			String result = soapObj2.getProperty("Message").toString();
			if (result.equals("修改成功"))
			{
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
			System.out.println();
		}

	}
}
