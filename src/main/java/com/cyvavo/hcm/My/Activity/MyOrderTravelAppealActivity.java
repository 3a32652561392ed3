/*
 * Shows an appeal form for one order, prefilled with the mobile, supplier name and travel date
 * passed in the launching Intent's extras. It requires a non-empty contact and complaint text,
 * then sends a Travel_UserComplaint SOAP request with isComplaint "true" on a background thread.
 * The worker reads the reply's Message and posts what 1 (exact success text) or what 2 (any other
 * text, carried in obj) to handler. Handler shows a dialog on the main thread and finishes the
 * activity when the dialog is dismissed. A network error or a reply body that is not a SoapObject
 * ends the worker without posting anything.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 我的订单==>申诉Activity
 *
 * @filename MyOrderTravelAppealActivity.java
 */
public class MyOrderTravelAppealActivity extends BaiDuStatisticsActivity {

    /**
     * Order values copied from the Intent extras in onCreate; mOrderID is not shown on screen and
     * is only sent as orderID in the request.
     */
    String mMobile;
    String mSupplierName;
    String mTravelDate;
    String mOrderID;

    /* 控件对象 */
    TextView tvMobile; // 手机Textview对象
    TextView tvSupplierName; // 组团名称Textview对象
    TextView tvTravelDate; // 出游日期Textview对象
    TextView tvUserName; // 申诉联系人Textview对象
    TextView tvComplaint; // 投诉Textview对象
    Button btnConfirm; // 确定按钮
    Button btnCancel; // 取消按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_order_travel_appeal);
        Intent it = getIntent();
        // getExtras returns null when the launcher added no extras, so this screen depends on the
        // four string keys read below being supplied; a missing key yields null.
        Bundle bundle = it.getExtras();

        /* 获取数据 */
        mMobile = bundle.getString("Mobile");
        mSupplierName = bundle.getString("SupplierName");
        mTravelDate = bundle.getString("TravelDate");
        mOrderID = bundle.getString("OrderID");
        /* 关联控件 */
        tvMobile = (TextView) findViewById(R.id.lianxifangshi);
        tvSupplierName = (TextView) findViewById(R.id.zutuan);
        tvTravelDate = (TextView) findViewById(R.id.traveldate);
        tvUserName = (TextView) findViewById(R.id.lianxiren);
        tvComplaint = (TextView) findViewById(R.id.complaint);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        /* 填充数据 */
        tvMobile.setText(mMobile);
        tvSupplierName.setText(mSupplierName);
        tvTravelDate.setText(mTravelDate);
        /* 给确定按钮添加监听事件 */
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 判断是否输入必要信息
                System.out.println();
                // Checks run in order: an empty contact is reported before the complaint text is
                // looked at, and nothing is sent until both are non-empty.
                if (tvUserName.getText().toString().isEmpty()) {
                    UnitHelper.SimpleOKDialog(MyOrderTravelAppealActivity.this, "提示",
                            "申诉联系人不能为空!");
                } else if (tvComplaint.getText().toString().isEmpty()) {
                    UnitHelper.SimpleOKDialog(MyOrderTravelAppealActivity.this, "提示",
                            "申诉内容不能为空!");
                } else {
                    // 提交数据到服务器
                    Thread td = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getUserComplaintResult();
                        }

                    };
                    td.start();
                }
            }
        });

        /* 给取消按钮添加监听事件 */
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MyOrderTravelAppealActivity.this.finish();
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages sent from the worker are handled
     * on the UI thread where dialogs may be shown. Codes 1 and 2 are handled and any other code is
     * ignored.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UnitHelper.SimpleGobalOKDialog(MyOrderTravelAppealActivity.this, "",
                            "评价成功！", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MyOrderTravelAppealActivity.this.finish();
                                }
                            });
                    break;
                case 2:
                    UnitHelper.SimpleGobalOKDialog(MyOrderTravelAppealActivity.this, "提示",
                            (String) msg.obj, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MyOrderTravelAppealActivity.this.finish();
                                }
                            });
                    break;
            }
        }
    };

    /**
     * 发送到服务器，获取申诉结果
     */
    private void getUserComplaintResult() {
        /* 服务器交互准备 */
        String nameSpace = "http://tempuri.org/";
        // Builds a SOAP 1.1 request from the order ID, the complaint flag and the form's current
        // text, calls the service, and reports the parsed result through handler; it runs on the
        // worker thread.
        String methodName = "Travel_UserComplaint";
        // The host comes from UnitHelper.GetServiceHead(); the namespace plus method name form the
        // SOAPAction value.
        String endPoint = "http://" + UnitHelper.GetServiceHead()
                + "/UserWebService.asmx?op=Travel_UserComplaint";
        String soapAction = "http://tempuri.org/Travel_UserComplaint";

        /* 生成调用WebService方法的SOAP请求信息 */
        SoapObject rpc = new SoapObject(nameSpace, methodName);

        /* 设置WebService方法的参数 */
        rpc.addProperty("orderID", mOrderID);
        // The flag is sent as the string "true"; the rating dialog sends "false" to the same
        // operation.
        rpc.addProperty("isComplaint", "true");
        rpc.addProperty("complaintContact", tvUserName.getText().toString());
        rpc.addProperty("complaintMobile", tvMobile.getText().toString());
        rpc.addProperty("complaintTravel", tvTravelDate.getText().toString());
        rpc.addProperty("complaintRemark", tvComplaint.getText().toString());

        /* 生成SOAP请求封裝 */
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = rpc;

        // dotNet set to true makes ksoap2 serialize parameters in the form ASP.NET services
        // expect. setOutputSoapObject also assigns bodyOut, so rpc ends up as the body either way.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        /* 生成调用WebService方法的HTTP请求 */
        HttpTransportSE transport = new HttpTransportSE(endPoint);

        /* 调用WebService */
        try {
            // Any exception is printed and the method returns without posting a message, so no
            // dialog appears and the screen stays open.
            transport.call(soapAction, envelope);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A SOAP fault or any non-object body also ends the method here without notifying handler.
        if (!(envelope.bodyIn instanceof SoapObject)) {
            return;
        }
        SoapObject soapObj1 = (SoapObject) envelope.bodyIn;
        SoapObject soapObj2 = (SoapObject) soapObj1
                .getProperty("Travel_UserComplaintResult");
        // The reply is expected to hold Travel_UserComplaintResult with a Message property. Only
        // an exact match of the success text goes to case 1; any other text, such as a server
        // error string, goes to case 2 and is displayed unchanged.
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
