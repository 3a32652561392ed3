/*
 * Delivers a complaint outcome on the Builder's thread: what=1 shows a success notice and calls
 * OnSuccess, what=2 shows the service's text and calls OnFail, and both then dismiss the Builder's
 * latest dialog.
 */
package com.cyvavo.hcm.My.Activity;

import android.os.Handler;
import android.os.Message;

import com.cyvavo.hcm.BaseHelper.UnitHelper;

class MyOrderTravelCommentDialogHandler extends Handler {
	final MyOrderTravelCommentDialog.Builder builder;
	 MyOrderTravelCommentDialogHandler(MyOrderTravelCommentDialog.Builder builder) {
		this.builder=builder;
	}

	@Override
     public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		 // Any other what value is ignored and leaves the dialog open.
		 switch(msg.what){
		 case 1:
			 UnitHelper.SimpleOKDialog(builder.context, "提示", "申述成功!");
			 if(this.builder._mShenshuCallback!=null){
				 this.builder._mShenshuCallback.OnSuccess(this.builder._model, this.builder._orderType);
			 }
			 this.builder._mdialog.dismiss();
			 break;
		 case 2:
			 UnitHelper.SimpleOKDialog(builder.context, "提示", (String)msg.obj);
			 if(this.builder._mShenshuCallback!=null){
				 this.builder._mShenshuCallback.OnFail((String)msg.obj);
			 }
			 this.builder._mdialog.dismiss();
			 break;
			 
		 
		 }
     }
}
