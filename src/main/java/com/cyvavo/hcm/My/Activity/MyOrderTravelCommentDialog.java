/*
 * Shows an order-review dialog whose buttons cancel, confirm satisfaction, or open a second appeal
 * form. Satisfaction and a validated appeal each call the Travel_UserComplaint SOAP operation on a
 * background thread. Builder holds all state: the order model, the views of whichever dialog it
 * built last, and a Handler that receives the outcome. create() must run before
 * createApealDialog(), because the appeal form re-enables appeal_btn, and only create() assigns
 * that button. Outcomes reach the caller through ShenshuCallback once SetShenshuCallback has been
 * called.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.UToast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyOrderTravelCommentDialog extends Dialog
{
	
	/**
	 * Shared by all instances and set by each constructor, so Builder code can inflate only after
	 * a dialog has been constructed; both build methods construct their dialog first.
	 */
	static LayoutInflater inflater;
	public MyOrderTravelCommentDialog(Context context)
	{
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public MyOrderTravelCommentDialog(Context context, int theme)
	{
		super(context, theme);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	public static class Builder
	{
		Context context;
		/**
		 * Handler's no-argument constructor binds to the Looper of the thread creating the
		 * Builder, so the Builder must be made on a Looper thread such as the UI thread.
		 */
		Handler handler = new MyOrderTravelCommentDialogHandler(this);
		Button appeal_btn; 
		Button btnCancel;
		Button btnConfirm;
		/**
		 * Last dialog built by either method; the result handler dismisses this one, so after the
		 * appeal flow it is the appeal form.
		 */
		MyOrderTravelCommentDialog _mdialog;
		ShenshuCallback _mShenshuCallback;
		GetOrderListModel _model;
		TextView tvSupplierName;
		TextView tvMobile;
		TextView tvTravelDate;
		TextView tvUserName;
		TextView tvComplaint;
		/**
		 * Set only by the three-argument constructor and handed back unchanged through OnSuccess;
		 * null otherwise.
		 */
		MyOrderDataManager.OrderType _orderType;
		
	    private Button cancel_btn;
	    private Button satisfy_btn;
	    
	    public Builder(Context context, GetOrderListModel model){
	            this.context = context;
	            this._model = model;
	    }
	    public Builder(Context context, GetOrderListModel model, MyOrderDataManager.OrderType orderType){
            this.context = context;
            this._model = model;
            this._orderType=orderType;;
    }
	    /**
	     * Prefills mobile, supplier name and travel date from the model; contact name and
	     * complaint text are left for the user.
	     */
	    MyOrderTravelCommentDialog createApealDialog(){
	    	final MyOrderTravelCommentDialog dialog = new MyOrderTravelCommentDialog(context, R.style.mystyle);
	    	this._mdialog=dialog;
	    	View layout = inflater.inflate(R.layout.my_activity_order_travel_appeal, null);
	    	dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvMobile=(TextView)layout.findViewById(R.id.lianxifangshi);
            tvSupplierName=(TextView)layout.findViewById(R.id.zutuan);
            tvTravelDate=(TextView)layout.findViewById(R.id.traveldate);
            tvUserName=(TextView)layout.findViewById(R.id.lianxiren);
            tvComplaint=(TextView)layout.findViewById(R.id.complaint);
            btnConfirm=(Button) layout.findViewById(R.id.btn_confirm);
            btnCancel=(Button) layout.findViewById(R.id.btn_cancel);
            
            tvMobile.setText(_model.getMobile());
            tvSupplierName.setText(_model.getSupplierName());
            tvTravelDate.setText(_model.getTravelDate());
            btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println();
					// Both fields must be non-empty; each failure shows a toast and keeps the form
					// open.
					if(tvUserName.getText().toString().isEmpty()) {
						UToast.makeText(context, "申述联系人不能为空!", 0);
						return;
					}
					if(tvComplaint.getText().toString().isEmpty()) {
						UToast.makeText(context, "申诉内容不能为空!", 0);
						return;
					}
					// The SOAP call blocks, so it runs off the UI thread; the form stays open
					// until the handler dismisses it.
					Thread td=new Thread(){
						@Override
						public void run() {
							super.run();
							getUserComplaintResult(true);
						}
					};
					
					td.start();
					// Restores the button that was disabled when this form was opened.
					appeal_btn.setEnabled(true);
				}
			});
            btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					appeal_btn.setEnabled(true);
				}
			});
	    	return dialog;
	    }
	    public MyOrderTravelCommentDialog create(){
	    	final MyOrderTravelCommentDialog dialog = new MyOrderTravelCommentDialog(context, R.style.mystyle);
	            this._mdialog=dialog;
	            View layout = inflater.inflate(R.layout.my_activity_order_travel_dialog, null);
	            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            
	            satisfy_btn = (Button)layout.findViewById(R.id.satisfy_btn);
	            appeal_btn = (Button)layout.findViewById(R.id.appeal_btn);
	            cancel_btn = (Button)layout.findViewById(R.id.cancel_btn);
	            cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    dialog.dismiss();
	                }
	            });
	            satisfy_btn.setOnClickListener(new android.view.View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                	 Thread td=new Thread(){
							@Override
							public void run() {
								super.run();
								// false sends only the order ID and the flag, and the dialog is
								// dismissed at once without waiting for the reply.
								getUserComplaintResult(false);
							}
						};
						
	                	td.start();
	                	dialog.dismiss();
	                }
	            });
	            appeal_btn.setOnClickListener(new android.view.View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                	// Disabled while the appeal form is open; the form's confirm or cancel
	                	// re-enables it, and createApealDialog replaces _mdialog with the new
	                	// form.
	                	appeal_btn.setEnabled(false);
	                	_mdialog.dismiss();
	                	createApealDialog().show();
	                }
	            });
	            dialog.setContentView(layout);
	            return dialog;
	     }
	    
		public void SetShenshuCallback(ShenshuCallback sc) {
			this._mShenshuCallback=sc;
		}
	    
		/**
		 * Runs on a worker thread. Posts what=1 when the reply Message equals the expected success
		 * text, after updating the model's order state by isComplait, and what=2 carrying the
		 * reply text otherwise. A transport exception or a non-SoapObject body returns without
		 * posting, so no callback fires.
		 */
		final void getUserComplaintResult(boolean isComplait) {
			final String nameSpace1 = "http://tempuri.org/";
		    final String methodName1 = "Travel_UserComplaint";
		    final String endPoint1 = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx?op="
		            + methodName1;
		    final String soapAction1 = "http://tempuri.org/Travel_UserComplaint";
		 
		    SoapObject rpc1 = new SoapObject(nameSpace1, methodName1); 
		    rpc1.addProperty("orderID", _model.getOrderID());
		    rpc1.addProperty("isComplaint", isComplait);
		    // These views are assigned only in createApealDialog, so the appeal branch depends on
		    // that form having been built.
		    if(isComplait){
			    rpc1.addProperty("complaintContact", tvUserName.getText().toString());
			    rpc1.addProperty("complaintMobile", tvMobile.getText().toString());
			    rpc1.addProperty("complaintTravel", tvTravelDate.getText().toString());
			    rpc1.addProperty("complaintRemark", tvComplaint.getText().toString());
		    }
		    SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 
		    envelope1.bodyOut = rpc1;
		    // Makes ksoap2 serialize parameters the way an ASP.NET .asmx service expects.
		    envelope1.dotNet = true;
		    envelope1.setOutputSoapObject(rpc1);
		     
		    HttpTransportSE transport1 = new HttpTransportSE(endPoint1);
		     
		    try
		    { 
		        transport1.call(soapAction1, envelope1); 
		    }
		    catch (Exception exception)
		    { 
		    	exception.printStackTrace();
		    	return;
		    } 
		    if(!(envelope1.bodyIn instanceof SoapObject)){
		    	return;
		    }
		    // 获取返回的数据
		    SoapObject object = (SoapObject) envelope1.bodyIn;
		    // The status text sits in the Message property of the nested result object.
		    object =  (SoapObject) object.getProperty("Travel_UserComplaintResult");
		    String result = object.getProperty("Message").toString();
		    
		    // The shared model is changed in place before posting, so OnSuccess receives the
		    // updated model.
		    if(result.equals("修改成功")){
		    	Message msg=Message.obtain();
		    	msg.what=1;
		    	if(isComplait){
		    		
		    		this._model.setOrderState("申述中");
		    		
		    	}
		    	else {
		    		this._model.setOrderState("成功");
		    	}
		    	handler.sendMessage(msg);
		    	
		    }
		    else{
		    	Message msg=Message.obtain();
		    	msg.what=2;
		    	msg.obj=result;
		    	handler.sendMessage(msg);
		    }
		   
		    System.out.println();
		}
	}
	/**
	 * OnSuccess gets the model and the Builder's order type; OnFail gets the service's reply text.
	 */
	public interface ShenshuCallback{
		void OnSuccess(GetOrderListModel model, Object orderType);
		void OnFail(String message);
	}
}
