/*
 * Shows the signed-in user's account page: name, balance and bound phone, plus rows that open the
 * password, pay-password, address and withdrawal screens. onCreate wires the layout once through
 * SetViews, while onStart reloads user details each time the activity becomes visible. The result
 * is kept in _DetailsModel, which the pay-password and withdrawal rows read to choose their target
 * screen; while it is null, those rows do nothing. Logout clears stored credentials, login flags,
 * the session key and session cookies, then opens the main activity with FLAG_ACTIVITY_CLEAR_TOP.
 * onActivityResult passes gallery or camera results to a square crop request and shows the cropped
 * bitmap.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.GetUserDetailsModel;
import com.cyvavo.hcm.My.Service.MyInfroService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.NetUtils;
import com.cyvavo.hcm.util.SdCardUtil;
import com.cyvavo.hcm.util.SystemUtils;
import com.cyvavo.hcm.util.UToast;

import java.io.File;

public class MyInfroActivity extends BaiDuStatisticsActivity {
	private AQuery _mAQ;
	private TextView _mUsername;
	private TextView _mBalance;
	private TextView _mTel;
	/**
	 * Suffix appended to the balance text in ProcessReadData, including the "0" fallback.
	 */
	private final String YUAN = "元";
	/**
	 * Null until the first successful load; the click handlers that depend on it do nothing while
	 * it is null.
	 */
	GetUserDetailsModel _DetailsModel;
	private ImageView imgUser;
	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求裁剪图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * File name of the camera photo under the external storage root, read back when
	 * CAMERA_REQUEST_CODE returns.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_infro1);
		_mAQ = new AQuery(this);
		SetViews();
	}

	void SetViews() {
		// The user name comes from the global data manager rather than from the detail request, so
		// it shows before the load finishes.
		new TopBarManager(this);
		((TextView) findViewById(R.id.myinfro_username)).setText(HCMGlobalDataManager.getInstance().getUserName());

		_mBalance = (TextView) findViewById(R.id.myinfro_balance);

		_mTel = (TextView) findViewById(R.id.myinfro_tel);
		
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener()  {

			@Override
			public void onClick(View v) {
				// Logout runs only after the user confirms in this untitled dialog.
				UnitHelper.SimpleGobalOKDialog(MyInfroActivity.this,
						"", "是否确定要注销?", new DialogInterface
						.OnClickListener
						() {
					@Override
					public void onClick(DialogInterface dialog, int which){

						// Clears the saved name, password and remember flag in shared preferences,
						// then the in-memory login flag and session key.
						HCMGlobalDataManager.getInstance().setUserNameBySharedPreferences(MyInfroActivity.this, "");
						HCMGlobalDataManager.getInstance().setUserPswBySharedPreferences(MyInfroActivity.this, "");
						HCMGlobalDataManager.getInstance().setRememberPSW(MyInfroActivity.this, false);
						HCMGlobalDataManager.getInstance().setIsLogin(false);
						HCMGlobalDataManager.getInstance().setSessionKey("");
						// createInstance is called before getInstance; session cookies are then
						// removed from the WebView cookie store.
						CookieSyncManager.createInstance(MyInfroActivity.this);
						CookieSyncManager.getInstance().startSync();
						CookieManager.getInstance().removeSessionCookie();
						Intent i = new Intent();
						// With CLEAR_TOP, an HCMMainActivity already in the task has the
						// activities above it finished, this one included; the "stay" extra is
						// passed along to it.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("stay",true);
						i.setClass(MyInfroActivity.this, HCMMainActivity.class);
						MyInfroActivity.this.startActivity(i);
					};
				});
			}
		});

		Button MyBackButton = (Button) findViewById(R.id.myinfro_btnback);
		MyBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		_mAQ.id(R.id.relative_modify_password).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each of these rows first checks the network and only shows a toast when
						// there is no connection.
						if(!UnitHelper.CheckNetWork(MyInfroActivity.this))
						{
							UToast.makeText(MyInfroActivity.this, "网络无法连接,请检查网络设置!",3*1000);
						}
						else {
							ActivityUtil.startActivity(MyInfroActivity.this,ResetPswActivity.class);
						}
					}
				});

		_mAQ.id(R.id.relative_modify_refund_password).clicked(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!UnitHelper.CheckNetWork(MyInfroActivity.this))
						{
							UToast.makeText(MyInfroActivity.this, "网络无法连接,请检查网络设置!",3*1000);
						}
						else if (_DetailsModel != null) {
							// Without a phone number or the binding flag, the user is sent to bind
							// a phone first with goPayPassword set; otherwise straight to the
							// pay-password screen. Example: a number that is set but with
							// isHasBindMobile false still goes to binding.
							if(TextUtils.isEmpty( _DetailsModel.getMobile() )
								|| !_DetailsModel.isHasBindMobile())
							{
								Intent i = new Intent();    //创建Intent对象
								i.putExtra("goPayPassword", true);
								i.setClass(MyInfroActivity.this, MyBindMobile.class);// 写入动作和类信息
								startActivity(i);
							}
							else{
								ActivityUtil.startActivity(MyInfroActivity.this,MyModifyPaypass.class);
							}
						}

					}
				});
		_mAQ.id(R.id.relative_manage_address).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!UnitHelper.CheckNetWork(MyInfroActivity.this))
						{
							UToast.makeText(MyInfroActivity.this, "网络无法连接,请检查网络设置!",3*1000);
						}
						else {
							ActivityUtil.startActivity(MyInfroActivity.this,MyInfro_Shouhuo_List.class);
						}
					}
				}
		);

		_mAQ.id(R.id.relative_refund).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!UnitHelper.CheckNetWork(MyInfroActivity.this))
						{
							// This row shows its offline message through NetUtils instead of a
							// toast.
							NetUtils.showNetworkError(MyInfroActivity.this);
						}
						else
							if (_DetailsModel != null) {
								// Withdrawal needs these steps in order: a bound phone, then a pay
								// password, then the withdraw screen; the first one missing is
								// opened with goWithdraw set. Example: a bound phone with an empty
								// pay password opens MyModifyPaypass.
								if (TextUtils.isEmpty(_DetailsModel.getMobile()) || !_DetailsModel.isHasBindMobile()) {
									Intent i = new Intent();    //创建Intent对象
									i.putExtra("goWithdraw", true);
									i.setClass(MyInfroActivity.this, MyBindMobile.class);// 写入动作和类信息
									startActivity(i);
								} else {
									if (TextUtils.isEmpty(_DetailsModel.getPaypassword())) {
										Intent i = new Intent();    //创建Intent对象
										i.putExtra("goWithdraw", true);
										i.setClass(MyInfroActivity.this, MyModifyPaypass.class);// 写入动作和类信息
										startActivity(i);
									} else {
										ActivityUtil.startActivity(MyInfroActivity.this, MyWithdrawActivity.class);
									}
								}
							}
					}
				});
		View view = findViewById(R.id.relative_modify_password);
		// Third-party and quick logins hide the change-password row.
		if (HCMGlobalDataManager.getInstance().getIsThirdLogin() || HCMGlobalDataManager.getInstance().getIsQuickLogin()) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from binding a phone or setting a pay password
		// refreshes _DetailsModel and the phone row.
		ProcessReadData();
	}
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		// Requests a 1:1 crop scaled to 320 by 320, with the bitmap returned in the result extras;
		// the result arrives under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Shows the cropped photo as the avatar background.
	 *
	 * @param data
	 */
	private void setImageToView(Intent data) {
		// With return-data set, the cropped Bitmap is under the "data" extra; when there are no
		// extras, nothing is changed.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			imgUser.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results of any request are ignored, but the super call still runs for every
		// result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				// The gallery result's Uri goes straight to cropping.
				startPhotoZoom(data.getData());
				break;

			case CAMERA_REQUEST_CODE:
				// The camera result is read from the fixed file in external storage, not from
				// data, so with no storage card the flow ends with a one-second message.
				if (SdCardUtil.sdCardEnabled()) {
					File tempFile = new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					SystemUtils.makeText(this, "未找到存储卡，无法存储照片！", 1000);
				}

				break;
			case RESULT_REQUEST_CODE: {
				if (data != null) {
					setImageToView(data);
				}
			}
			break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void ProcessReadData() {
		// When offline, the loading overlay is never shown and _DetailsModel keeps its previous
		// value.
		if(!UnitHelper.CheckNetWork(MyInfroActivity.this))
		{
			UToast.makeText(MyInfroActivity.this, "网络无法连接,请检查网络设置!",3*1000);
		}
		else
		{
			// The overlay is hidden again in both callbacks.
			findViewById(R.id.loadinglayout).setVisibility(View.VISIBLE);
			MyInfroService.ProcessMyInfroData(HCMGlobalDataManager
							.getInstance().getUserId(), false,
					new RequestDataHandler() {
						@Override
						public void onSuccess(Object obj) {
							findViewById(R.id.loadinglayout).setVisibility(View.GONE);
							_DetailsModel = (GetUserDetailsModel) obj;
							// A null amount is shown as "0" plus the suffix.
							if (_DetailsModel.getAmonut() != null) {
								_mBalance.setText(_DetailsModel.getAmonut()
										+ YUAN);
							} else {
								_mBalance.setText("0" + YUAN);
							}
							// A phone counts as bound only when the number is non-empty and the
							// flag is set; then the row shows the number and loses its click
							// handler, otherwise it shows the bind prompt and opens MyBindMobile.
							if (!TextUtils.isEmpty(_DetailsModel.getMobile()) && _DetailsModel.isHasBindMobile()) {
								findViewById(R.id.img_arrow_bind_phone)
										.setVisibility(View.GONE);
								_mTel.setText(_DetailsModel.getMobile());
								findViewById(R.id.relative_bind_mobile)
										.setOnClickListener(null);
							} else {
								findViewById(R.id.img_arrow_bind_phone)
										.setVisibility(View.VISIBLE);
								_mTel.setText("去绑定");
								findViewById(R.id.relative_bind_mobile)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														ActivityUtil.startActivity(MyInfroActivity.this, MyBindMobile.class);
													}
												});
							}
						}

						@Override
						public void onFail(ResultModule error) {
							super.onFail(error);

							// A failure only hides the overlay; earlier data and views stay as
							// they were.
							findViewById(R.id.loadinglayout).setVisibility(View.GONE);

						}
					});
		}
	}
}
