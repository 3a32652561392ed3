/*
 * Lets the logged-in user change the password: the old, new and confirmation fields are checked
 * locally, then the ReSetUserPassword web service method is called with the stored user name.
 * RegisterService reports back through a Handler whose message carries either the string "Error"
 * or a PublicResultModel. The handler dismisses the progress dialog, shows the result and, on code
 * 0, marks the user logged out and returns to the main activity.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Main.Service.RegisterService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

public class ResetPswActivity extends BaiDuStatisticsActivity {
    private ProgressDialog _mPD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
        setContentView(R.layout.my_activity_resetpsw);

        // loading
        _mPD = UnitHelper.GetLoadingProgressDialog(this);

        TextView userNametxt = (TextView) findViewById(R.id.resetpsw_username);
        // The user name comes from the global data manager, not from a field the user can edit.
        userNametxt
                .setText(HCMGlobalDataManager.getInstance().getUserName());

        Button backBtn = (Button) findViewById(R.id.resetpsw_btnback);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Created in onCreate, so it is bound to the main thread's looper and handleMessage can
        // safely touch the UI.
        final Handler _mResetPswHandler = new Handler() {
            public void handleMessage(Message msg) {
                _mPD.cancel();
                // A message whose object equals "Error" means the request failed; any other object
                // is cast to PublicResultModel.
                if (msg.obj.equals("Error")) {
                    UnitHelper
                            .SimpleOKDialog(ResetPswActivity.this,
                                    "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
                } else {
                    // 结果展示
                    PublicResultModel prm = (PublicResultModel) msg.obj;
                    Toast.makeText(ResetPswActivity.this, prm.getMessage(),
                            Toast.LENGTH_LONG).show();
                    // Code 0 means the password was changed: the login flag is cleared and the
                    // user is sent back to the main screen.
                    if (prm.getCode() == 0) {
                        HCMGlobalDataManager.getInstance().setIsLogin(false);
                        // 更新首页界面
                        Intent itt = new Intent();
                        itt.setClass(ResetPswActivity.this,
                                HCMMainActivity.class);
                        // CLEAR_TOP removes the activities above an existing main activity,
                        // including this one, from the back stack.
                        itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(itt);
                    }
                }

            }
        };

        Button resetBtn = (Button) findViewById(R.id.resetpsw_resetbtn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String usernewpsw = (((TextView) findViewById(R.id.resetpsw_newpsw))
                        .getText()).toString();
                String userConfirmPsw = (((TextView) findViewById(R.id.resetpsw_affirmpsw))
                        .getText()).toString();
                String useroldpsw = (((TextView) findViewById(R.id.resetpsw_psw)).getText())
                        .toString();

                // Checks run in order and only the first failure is shown: the old password must
                // be non-empty, the new one 4 to 20 characters inclusive ("abc" fails, "abcd"
                // passes), the confirmation must match exactly, and a network connection must be
                // available.
                if (useroldpsw.length() < 1) {
                    UToast.makeText(ResetPswActivity.this, "密码不能为空", 0);
                } else if (usernewpsw.length() < 4 || usernewpsw.length() > 20) {
                    UToast.makeText(ResetPswActivity.this, "新密码长度错误!", 0);
                } else if (!userConfirmPsw.equals(usernewpsw)) {
                    UToast.makeText(ResetPswActivity.this, "两次输入密码不一致!", 0);
                } else if (!UnitHelper.CheckNetWork(ResetPswActivity.this)) {
                    UToast.makeText(ResetPswActivity.this, "网络无法连接,请检查网络设置!", 3000);
                } else {
                    _mPD.show();
                    // SOAP endpoint built from the configured service host.
                    String wsdlUrl = "http://"
                            + UnitHelper.GetServiceHead()
                            + "/PublicWebService.asmx";

                    HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                    _WebServiceParams.put("key", "YOUR_API_KEY");
                    _WebServiceParams.put("userName", HCMGlobalDataManager
                            .getInstance().getUserName());
                    _WebServiceParams.put("oldPassword", useroldpsw);
                    _WebServiceParams.put("newPassword", usernewpsw);

                    // The handler passed here receives the outcome asynchronously; the click
                    // handler returns without waiting.
                    RegisterService.ProcessGetVerification(_mResetPswHandler,
                            _WebServiceParams, wsdlUrl, "ReSetUserPassword");
                }

            }
        });

    }
}
