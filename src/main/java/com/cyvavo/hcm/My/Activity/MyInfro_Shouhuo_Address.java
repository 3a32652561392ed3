/*
 * Lets the user add a new delivery address or edit or delete one passed in through the intent.
 * onCreate loads the layout, InitArgs reads the intent extras, and InitView wires the form and
 * fills it from any passed model. The province, city and district are picked in single-choice
 * dialogs whose lists are fetched from the server each time. The current picks are held in the
 * _CurSelect fields, and picking a higher level clears the levels below it. Saving runs Verify,
 * copies the form into _mAddressModel, sends it through MyShouhuo_AddressService.EditShouhuo and
 * finishes the screen once the user confirms the success dialog.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetDistrictModel;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Model.GetProviceModel;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.My.Service.MyShouhuo_AddressService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.List;

public class MyInfro_Shouhuo_Address extends BaiDuStatisticsActivity {

	/**
	 * Scrolled to the bottom each time the screen starts, so the lower part of the form is in
	 * view.
	 */
	ScrollView _mFullScrollView;
	
	EditText _mNewMobilePhoneEditText;
	EditText _mNewPersonEditText;
	EditText _mNewStreetAddressEditText;
	TextView _mNewSelectProviceTxtview;
	TextView _mNewSelectCityTxtview;
	TextView _mNewSelectDistrictTxtview;
	EditText _mNewYoubianEditText;
	CheckBox _mSetDefaultCheckBox;
	View _mNewButton;

	/**
	 * Region picks made in this session; null means nothing picked yet at that level. On save only
	 * non-null picks overwrite the model, so an edited address keeps its stored ids and names for
	 * any level that was never picked.
	 */
	GetProviceModel _CurSelectProviceModel;
	GetOpenCityModel _CurSelectCityModel;
	GetDistrictModel _CurSelectDistrictModel;


	ListView _mShouhuoListView;
	private ProgressDialog _mPD;
	/**
	 * True when the intent carries a non-empty "fromOrder" string; it makes a successful save
	 * return result code 1 to the caller.
	 */
	boolean _mIsFromOrder;
	/**
	 * Null when adding an address; set from the "extraModel" extra when editing. The save button
	 * creates it if it is still null, so after a save it is never null.
	 */
	GetShouhuoAddressModel _mAddressModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_infro_shouhuo_address);
		InitArgs();
		InitView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only warns with a toast when there is no network; the screen still loads and requests
		// still go out.
		if(!UnitHelper.CheckNetWork(MyInfro_Shouhuo_Address.this))
		UToast.makeText(MyInfro_Shouhuo_Address.this, "网络无法连接,请检查网络设置!",1000);
		// The scroll is posted to the main thread's queue, so it runs after onStart returns rather
		// than immediately.
		Handler h = new Handler();
		h.post(new Runnable() {
			
			@Override
			public void run() {
				_mFullScrollView.fullScroll(_mFullScrollView.FOCUS_DOWN);
			}
		});
		
	}
	
	// Set while a region list is being fetched, so only one dialog request runs at a time
	boolean isLoadingDialog = false;
	/**
	 * Fetches the province list and shows it as a single-choice dialog. isLoadingDialog is cleared
	 * in both callbacks, so the row can be tapped again after either outcome.
	 */
	void LoadProvinceDialog() {
		
		isLoadingDialog = true;
		HttpRequestService.ProcessListGetProvince(new RequestDataHandler() {
			public void onFail(ResultModule error) {
				super.onFail(error);
				isLoadingDialog = false;
			};

			public void onSuccess(Object obj) {
				isLoadingDialog = false;
				final List<GetProviceModel> lsGetProviceModels = (List<GetProviceModel>) obj;
				// An empty list opens no dialog, and the flag is already cleared.
				if (lsGetProviceModels.size() > 0) {
					// When editing, the stored address's province becomes the current pick before
					// the dialog opens, unless a pick was already made in this session.
					if(_mAddressModel != null && _CurSelectProviceModel == null){
						// Example: an edited address stores province id 11 and item 3 of the list
						// has ProviceID 11. That item becomes the pick, so the dialog opens with
						// row 3 checked.
						for(GetProviceModel m : lsGetProviceModels){
							if(m.ProviceID.equals(_mAddressModel.getProvinceId())){
								_CurSelectProviceModel = m;
								break;
							}
						}
					}
					AlertDialog.Builder bulider = new AlertDialog.Builder(MyInfro_Shouhuo_Address.this);
					bulider.setIcon(R.drawable.ic_launcher);
					bulider.setTitle("请选择");
					List<String> nameStrings = new ArrayList<String>();
					for(GetProviceModel m : lsGetProviceModels){
						nameStrings.add(m.ProviceName);
					}
					final String[] nameArrayStrings = nameStrings.toArray(new String[nameStrings.size()]);
					int selectIndex = 0;
					// indexOf relies on the model's equals. If it returns -1, the dialog opens
					// with no row checked.
					if(_CurSelectProviceModel != null)
						selectIndex = lsGetProviceModels.indexOf(_CurSelectProviceModel);
					bulider.setSingleChoiceItems(nameArrayStrings, selectIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only taps on list rows reach this branch. They store the pick, show
							// its name and close the dialog.
							if (whichButton >= 0) {
								_CurSelectProviceModel = lsGetProviceModels.get(whichButton);
								String text = nameArrayStrings[whichButton];
								_mNewSelectProviceTxtview.setText(text);
								dialog.dismiss();
								// City and district belong to the old province, so both are
								// cleared. Verify then refuses to save until a city is picked
								// again, because the city text is empty.
								_CurSelectCityModel = null;
								_mNewSelectCityTxtview.setText("");
								_mNewSelectDistrictTxtview.setText("");
								_CurSelectDistrictModel = null;
							}
						}
					});
					bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = bulider.create();
					dialog.show();
				}
			}

		});
	}
	
	/**
	 * Same flow as LoadProvinceDialog, but for the cities of the given province id. A new city
	 * pick clears only the district.
	 */
	void LoadCitiesDialog(Integer provinceId) {
		
		isLoadingDialog = true;
		HttpRequestService.ProcessListGetProvinceCity(provinceId, new RequestDataHandler() {
			

			public void onSuccess(Object obj) {
				isLoadingDialog = false;
				final List<GetOpenCityModel> lsGetCityModels = (List<GetOpenCityModel>) obj;
				if (lsGetCityModels.size() > 0) {
					// When editing and no city has been picked yet, the stored city id decides
					// which row starts checked.
					if(_mAddressModel != null && _CurSelectCityModel == null){
						for(GetOpenCityModel m : lsGetCityModels){
							if(m.CityID.equals(_mAddressModel.getCityId())){
								_CurSelectCityModel = m;
								break;
							}
						}
					}
					AlertDialog.Builder bulider = new AlertDialog.Builder(MyInfro_Shouhuo_Address.this);
					bulider.setIcon(R.drawable.ic_launcher);
					bulider.setTitle("请选择");
					List<String> nameStrings = new ArrayList<String>();
					for(GetOpenCityModel m : lsGetCityModels){
						nameStrings.add(m.CityName);
					}
					final String[] nameArrayStrings = nameStrings.toArray(new String[nameStrings.size()]);
					int selectIndex = 0;
					if(_CurSelectCityModel != null)
						selectIndex = lsGetCityModels.indexOf(_CurSelectCityModel);
					bulider.setSingleChoiceItems(nameArrayStrings, selectIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton >= 0) {
								_CurSelectCityModel = lsGetCityModels.get(whichButton);
								String text = nameArrayStrings[whichButton];
								_mNewSelectCityTxtview.setText(text);
								dialog.dismiss();
								// The district depends on the city, so its text and its pick are
								// reset.
								_mNewSelectDistrictTxtview.setText("");
								_CurSelectDistrictModel = null;
							}
						}
					});
					bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = bulider.create();
					dialog.show();
				}
			}
			public void onFail(ResultModule error) {
				super.onFail(error);
				isLoadingDialog = false;
			}
		});
	}

	/**
	 * Same flow for the districts of the given city id. A district pick clears nothing below it.
	 */
	void LoadDistrictDialog(Integer cityId) {
		
		isLoadingDialog = true;
		HttpRequestService.ProcessListGetDistrict(cityId, new RequestDataHandler() {
			public void onFail(ResultModule error) {
				super.onFail(error);
				isLoadingDialog = false;
			};

			public void onSuccess(Object obj) {
				isLoadingDialog = false;
				final List<GetDistrictModel> lsGetDistrictModels = (List<GetDistrictModel>) obj;
				if (lsGetDistrictModels.size() > 0) {
					// Preselects the stored district of an edited address, matched by DistrictID.
					if(_mAddressModel != null && _CurSelectDistrictModel == null){
						for(GetDistrictModel m : lsGetDistrictModels){
							if(m.DistrictID.equals(_mAddressModel.getDistrictId())){
								_CurSelectDistrictModel = m;
								break;
							}
						}
					}
					AlertDialog.Builder bulider = new AlertDialog.Builder(MyInfro_Shouhuo_Address.this);
					bulider.setIcon(R.drawable.ic_launcher);
					bulider.setTitle("请选择");
					List<String> nameStrings = new ArrayList<String>();
					for(GetDistrictModel m : lsGetDistrictModels){
						nameStrings.add(m.DistrictName);
					}
					final String[] nameArrayStrings = nameStrings.toArray(new String[nameStrings.size()]);
					int selectIndex = 0;
					if(_CurSelectDistrictModel != null)
						selectIndex = lsGetDistrictModels.indexOf(_CurSelectDistrictModel);
					bulider.setSingleChoiceItems(nameArrayStrings, selectIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton >= 0) {
								_CurSelectDistrictModel = lsGetDistrictModels.get(whichButton);
								String text = nameArrayStrings[whichButton];
								_mNewSelectDistrictTxtview.setText(text);
								dialog.dismiss();
							}
						}
					});
					bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = bulider.create();
					dialog.show();
				}
			}

		});
	}
	
	/**
	 * Handles taps on the three region rows. Each tap is ignored while any region list is still
	 * loading.
	 */
	View.OnClickListener _citySelectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shouhuo_address_new_linear_select_provicne:
				if (!isLoadingDialog)
				LoadProvinceDialog();
				break;
			case R.id.shouhuo_address_new_linear_select_city:
				// The province id comes from this session's pick, or else from the edited address.
				// When adding with no province picked, the tap does nothing.
				if (!isLoadingDialog)
				if(_CurSelectProviceModel != null){
					LoadCitiesDialog(_CurSelectProviceModel.getProviceID());
				}
				else if(_mAddressModel != null){
					LoadCitiesDialog(_mAddressModel.getProvinceId());
				}
				break;
			case R.id.shouhuo_address_new_linear_select_district:
				// The city id is resolved the same way: the current city pick first, then the
				// stored city id.
				if (!isLoadingDialog)
				if(_CurSelectCityModel != null){
					LoadDistrictDialog(_CurSelectCityModel.getCityID());
				}
				else if(_mAddressModel != null){
					LoadDistrictDialog(_mAddressModel.getCityId());
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Must run after InitArgs, because the delete button and the prefilled fields depend on
	 * whether _mAddressModel was set there.
	 */
	void InitView()
	{
		@SuppressWarnings("unused")
		TopBarManager manager = new TopBarManager(this);
		_mFullScrollView = (ScrollView)findViewById(R.id.shouhuo_address_main_lyt);
		_mPD =  UnitHelper.GetLoadingProgressDialog(MyInfro_Shouhuo_Address.this);
		_mNewButton = findViewById(R.id.shouhuo_address_new_btn);
		_mNewMobilePhoneEditText =  (EditText)findViewById(R.id.shouhuo_address_new_edit_mobile);
		_mNewPersonEditText =  (EditText)findViewById(R.id.shouhuo_address_new_edit_contact_person);
		_mNewYoubianEditText =  (EditText)findViewById(R.id.shouhuo_address_new_edit_youbian);
		_mNewStreetAddressEditText =  (EditText)findViewById(R.id.shouhuo_address_new_edit_street_address);
		// Each region row's label is its first child. The layout must keep a TextView at index 0
		// of these rows, or the cast fails.
		_mNewSelectProviceTxtview = (TextView)(((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_provicne)).getChildAt(0));
		_mNewSelectCityTxtview = (TextView)(((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_city)).getChildAt(0));
		_mNewSelectDistrictTxtview = (TextView)(((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_district)).getChildAt(0));
		_mSetDefaultCheckBox =(CheckBox) findViewById(R.id.shouhuo_address_new_set_default);
		
		((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_provicne)).setOnClickListener(_citySelectClickListener);
		((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_city)).setOnClickListener(_citySelectClickListener);
		((LinearLayout)findViewById(R.id.shouhuo_address_new_linear_select_district)).setOnClickListener(_citySelectClickListener);
		// Deleting is offered only when editing. After the confirmation dialog, the address is
		// deleted by its contact id and the screen closes on success only.
		if(_mAddressModel != null){
			findViewById(R.id.shouhuo_address_delete_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.shouhuo_address_delete_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UnitHelper.SimpleGobalOKDialog(MyInfro_Shouhuo_Address.this, "", "是否确定删除？", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyShouhuo_AddressService.DeleteShouhuo(_mAddressModel.getUserContactId(), new RequestDataHandler(){
								public void onSuccess(Object obj) {
									finish();
								}
							});
						}
					});
				}
			});
		}
		// Saves both new and edited addresses through the same EditShouhuo call.
		_mNewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Verify()) {
					return;
				}
				// A new address gets contact id -1, which separates it from an edited one that
				// keeps its stored id.
				if(_mAddressModel == null){
					_mAddressModel = new GetShouhuoAddressModel();
					_mAddressModel.setUserContactId(-1);
				}
				_mAddressModel.setAddress(_mNewStreetAddressEditText.getEditableText().toString());
				_mAddressModel.setIsDefault(_mSetDefaultCheckBox.isChecked());
				_mAddressModel.setMobile(_mNewMobilePhoneEditText.getEditableText().toString());
				_mAddressModel.setUserId(HCMGlobalDataManager.getInstance().getUserId());
				_mAddressModel.setZipCode(_mNewYoubianEditText.getEditableText().toString());
				_mAddressModel.setUserRealName(_mNewPersonEditText.getEditableText().toString());
				// These blocks copy only the levels picked in this session. Unpicked levels keep
				// whatever the model already held.
				if(_CurSelectProviceModel != null){
					_mAddressModel.setProvinceId(_CurSelectProviceModel.ProviceID);
					_mAddressModel.setProvinceName(_CurSelectProviceModel.ProviceName);
				}
				if(_CurSelectCityModel != null){
					_mAddressModel.setCityId(_CurSelectCityModel.CityID);
					_mAddressModel.setCityName(_CurSelectCityModel.CityName);
				}
				if(_CurSelectDistrictModel != null){
					_mAddressModel.setDistrictId(_CurSelectDistrictModel.DistrictID);
					_mAddressModel.setDistrictName(_CurSelectDistrictModel.DistrictName);
				}
				
				// The progress dialog is cancelled in both callbacks before any message is shown.
				_mPD.show();
				MyShouhuo_AddressService.EditShouhuo(_mAddressModel, new RequestDataHandler(){

					public void onSuccess(Object obj) {
						
						if(_mPD.isShowing())
							_mPD.cancel();
						
						ReturnResultModel model = (ReturnResultModel) obj;

						// Any code of zero or above counts as success. A negative code shows the
						// server's message and keeps the screen open.
						if (model.getCode() >= 0) {
							UnitHelper.SimpleGobalOKDialog(MyInfro_Shouhuo_Address.this, "消息", "保存成功!", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Callers that passed "fromOrder" receive result code 1.
									// Either way the screen closes only after the user dismisses
									// the dialog.
									if (_mIsFromOrder) {
										setResult(1);
										finish();
									} else
										finish();
								}
							});
						} else {
							UnitHelper.SimpleGobalOKDialog(MyInfro_Shouhuo_Address.this, "消息", model.getMessage());
						}
					
					}
					public void onFail(ResultModule error) {
						super.onFail(error);
						if(_mPD.isShowing())
							_mPD.cancel();
						UnitHelper.SimpleGobalOKDialog(MyInfro_Shouhuo_Address.this, "消息", "保存失败!");
					}
				});
					
			}
		});
		// Fills the form from the edited address. The region labels get the stored names, so
		// Verify's province and city checks pass without reopening any dialog.
		if(_mAddressModel != null){
			_mNewMobilePhoneEditText.setText(_mAddressModel.getMobile());
			_mNewPersonEditText.setText(_mAddressModel.getUserRealName());
			_mNewSelectCityTxtview.setText(_mAddressModel.getCityName());
			_mNewSelectDistrictTxtview.setText(_mAddressModel.getDistrictName());
			_mNewSelectProviceTxtview.setText(_mAddressModel.getProvinceName());
			_mNewYoubianEditText.setText(_mAddressModel.getZipCode());
			_mSetDefaultCheckBox.setChecked(_mAddressModel.isIsDefault());
			_mNewStreetAddressEditText.setText(_mAddressModel.getAddress());
		}
	}	
	
	/**
	 * Checks fields in a fixed order and toasts only the first failure. The province and city are
	 * checked by their displayed text rather than by the pick fields, and the district is not
	 * checked.
	 */
	boolean Verify() {

		if (!StringUtil.isOK(_mNewPersonEditText.getText().toString())) {
			UToast.makeText(this, "联系人不能为空!", Toast.LENGTH_LONG);
			return false;
		}
		
		if (!StringUtil.isOK(_mNewMobilePhoneEditText.getText().toString())) {
			UToast.makeText(this, "手机不能为空!", Toast.LENGTH_SHORT);
			return false;
		}

		// Runs only after the emptiness check above passes, so an empty number gets the "cannot be
		// empty" message, not the format one.
		if (!StringUtil.isMobileNO(_mNewMobilePhoneEditText.getText().toString())) {
			UToast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT);
			return false;
		}

		if (!StringUtil.isOK(_mNewStreetAddressEditText.getText().toString())) {
			UToast.makeText(this, "街道地址不能为空!", Toast.LENGTH_SHORT);
			return false;
		}

		if (!StringUtil.isOK(_mNewSelectProviceTxtview.getText().toString())) {
			UToast.makeText(this, "省不能为空!", Toast.LENGTH_SHORT);
			return false;
		}
		if (!StringUtil.isOK(_mNewSelectCityTxtview.getText().toString())) {
			UToast.makeText(this, "市不能为空!", Toast.LENGTH_SHORT);
			return false;
		}
		// The zip code must be exactly 6 characters. For example, "10001" (5 characters) fails,
		// and so does an empty field.
		if (_mNewYoubianEditText.getText().toString().length() != 6) {
			UToast.makeText(this, "请输入正确的邮政编码!", Toast.LENGTH_SHORT);
			return false;
		}
		return true;

	}
	
	
	/**
	 * Runs after setContentView in onCreate, so the title view can be found here. A passed model
	 * switches the title to edit mode.
	 */
	void InitArgs(){
		// Only whether the "fromOrder" string is non-empty matters here, not its value.
		_mIsFromOrder = !TextUtils.isEmpty(getIntent().getStringExtra("fromOrder"));
		if(getIntent().getSerializableExtra("extraModel") != null){
			_mAddressModel = (GetShouhuoAddressModel) getIntent().getSerializableExtra("extraModel");
			((TextView)findViewById(R.id.shouhuo_address_title)).setText("修改收货地址");
		}
	}
}
