/*
 * Shows the detail page for one new supplier product, chosen by a group id taken from the
 * launching intent, and lets a logged-in user post a rated text review of it. onCreate reads the
 * intent, inflates the layout and, after short delays, finds the views inside the vertical pager
 * and requests the supplier details over HTTP. The reply goes to ProcessDisplay, which fills the
 * header, photos, offers, tags, recommendations and comments, wires the submit button, and then
 * requests the rich-text content. That content comes back through a message handler and is loaded
 * into a WebView. The group id and the views found in the delayed lookup are shared state that
 * every later step reads.
 */
package com.cyvavo.hcm.Group.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.DetailPageCommentListAdapter;
import com.cyvavo.hcm.Group.Adapter.PhotoPageAdapter;
import com.cyvavo.hcm.Group.Adapter.VerticalPagerAdapter;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Group.Model.PhotoModule;
import com.cyvavo.hcm.Group.Service.ProcessDetailDataService;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.My.Model.AddCommentBackModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.DetailPageCommentListItem;
import com.cyvavo.hcm.UDControl.KeyboardListenRelativeLayout;
import com.cyvavo.hcm.UDControl.NewSupplier_RecomListView;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.UDControl.VerticalViewPager;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.SoftKeyboardUtil;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.widget.DotView;
import com.cyvavo.hcm.widget.PhotoViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose fields are mostly views found late inside the pager's pages, so they stay null
 * until the delayed lookup in InitViewControl1 has run.
 */
public class NewSupplierDetail1 extends BaiDuStatisticsActivity {
	private VerticalViewPager mViewPager;
	private SelfRatingbar xingping;
	private WebView contentweb;
	private ImageView detail_img;
	private ProgressDialog _PD;
	private PhotoViewPager photoPager;
	private PhotoPageAdapter photoAdapter;
	/**
	 * Photos for the swipeable gallery, rebuilt in ProcessDisplay and handed to PhotoPageAdapter.
	 */
	private ArrayList<PhotoModule> listPhotos = new ArrayList<PhotoModule>();
	private DetailPageCommentListAdapter adapter;
	private TextView tuangoujianjie;
	private LinearLayout pingjialayout;
	private TextView jiazai;
	/**
	 * Set to the index of each comment row as it is built, so after SetCommentList it holds the
	 * index of the last row shown.
	 */
	private static int loadposition;
	private View _mGroupTelBtn;
	private Integer _mSupplierId;
	private TextView _mSupplierName;
	private TextView _mSupplierAddress;
	private View _viewYouhuiView;
	String _jointCardOffString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);

		// 初始化ShareSDK信息
		ShareSDK.initSDK(NewSupplierDetail1.this);
		setContentView(R.layout.activity_new_supplier_detail);
		InitData();
		InitViewControl1();

		// Posted after InitViewControl1 has queued its own 500 ms view lookup on the same handler,
		// so the lookup runs first and the reply can use those views.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ProcessReadData();
			}
		}, 500);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isBaseDispatch = false;
	}

	/**
	 * _DetailModel keeps the server reply, while _model keeps the bean passed in the intent and
	 * serves as a fallback for the open date.
	 */
	GetNewSupplierModel _DetailModel;
	GetNewSupplierModel _model;
	/**
	 * Product id sent with every request from this page: the details, the rich content, the
	 * comment submission and the full comment list.
	 */
	int _mGroupId;

	/**
	 * Reads the launch parameters; the "groupid" extra defaults to 0 and is replaced by the bean's
	 * group id whenever a "_bean" extra is present.
	 */
	void InitData() {
		_PD = UnitHelper.GetLoadingProgressDialog(this);
		Serializable object = getIntent().getSerializableExtra("_bean");
		_mGroupId = getIntent().getIntExtra("groupid", 0);
		if (object != null) {
			GetNewSupplierModel model = (GetNewSupplierModel) object;
			_mSupplierId = model.getSupplierId();
			_mGroupId = model.getGroupID();

			_jointCardOffString = model.getJointCardOffers();
			_model = model;
		}
		if (_jointCardOffString == null || _jointCardOffString == "null")
			_jointCardOffString = "";
		_jointCardOffString = _jointCardOffString.replace("<br />", "<br/>");
		_jointCardOffString.replace("<br/>", "");
	}

	/**
	 * Loads the supplier details; with no network it only shows a toast and returns, so the
	 * loading dialog never appears.
	 */
	private void ProcessReadData() {

		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(NewSupplierDetail1.this, "网络无法连接,请检查网络设置!", 3000);
			return;
		}
		_PD.show();
		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.setProgressBarEnable(false);
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "GetNewSupplierDetails");
		requestParams.put("userId", HCMGlobalDataManager.getInstance()
				.getUserId().toString());
		requestParams.put("key", "YOUR_API_KEY");
		// The group id is the only value that selects which supplier is returned; a 0 here means
		// neither extra supplied an id.
		requestParams.put("productId", _mGroupId);
		Class<GetNewSupplierModel> c = GetNewSupplierModel.class;
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		// Both callbacks close the loading dialog first; only a success goes on to ProcessDisplay,
		// a failure shows a toast and leaves the page empty.
		httpResponse.getData(c, url, new RequestDataHandler() {

			@Override
			public void onSuccess(Object obj) {
				if (_PD.isShowing()) {
					_PD.cancel();
				}
				ProcessDisplay((GetNewSupplierModel) obj);
			}

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				if (_PD.isShowing()) {
					_PD.cancel();
				}
				UToast.makeText(NewSupplierDetail1.this, "加载数据错误，请稍后重试", 1);
			}

		});

	}

	/**
	 * Sets up views that exist at once and defers the lookup of views that live in the pager's
	 * pages, which are only present after the adapter has built them.
	 */
	private void InitViewControl1() {
		@SuppressWarnings("unused")
		TopBarManager mTopBar = new TopBarManager(this);

		mViewPager = (VerticalViewPager) findViewById(R.id.viewpager);
		xingping = (SelfRatingbar) findViewById(R.id.xingping1);
		xingping.setIsEnable(true);
		xingping.SetScore(5);
		relBottomView = findViewById(R.id.rel_bottomsubmit);

		mViewPager.setAdapter(new VerticalPagerAdapter(this));
		// The 500 ms delay gives the pager time to inflate its pages; any lookup failure is caught
		// and logged, which leaves the affected fields null.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					_mSupplierName = (TextView) mViewPager
							.findViewById(R.id.txt_supplier_name);
					_mSupplierAddress = (TextView) mViewPager
							.findViewById(R.id.txt_supplier_addr);

					contentweb = (WebView) mViewPager
							.findViewById(R.id.contentlist);
					pingjialayout = (LinearLayout) mViewPager
							.findViewById(R.id.commentlayout);
					_viewYouhuiView = mViewPager
							.findViewById(R.id.relative_supplier_youhui);

					jiazai = (TextView) mViewPager
							.findViewById(R.id.text_viewmore);

					_txtJointStr = (TextView) mViewPager
							.findViewById(R.id.txt_supplier_youhui);

					linearTags = (LinearLayout) mViewPager
							.findViewById(R.id.linear_tags);
					tuangoujianjie = (TextView) mViewPager
							.findViewById(R.id.detail_intro);
					detail_img = (ImageView) mViewPager
							.findViewById(R.id.detail_img);
					_mGroupTelBtn = mViewPager
							.findViewById(R.id.linear_newsupplier_call);
					photoPager = (PhotoViewPager) mViewPager
							.findViewById(R.id.cus_photo);
					txtOpenDt = (TextView) mViewPager
							.findViewById(R.id.txt_supplier_opendt);
					int size = ActivityUtil
							.getAppSize(NewSupplierDetail1.this);
					Ln.i("size = " + size + "   "
							+ photoPager.getOffscreenPageLimit());
					// Keeps up to three pages on each side of the current photo alive, enough for
					// the five-photo limit set in ProcessDisplay.
					photoPager.setOffscreenPageLimit(3);

					findViewById(R.id.rl1).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									new SoftKeyboardUtil(NewSupplierDetail1.this)
											.HideSoftKeyboard();
								}
							});
					contentweb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							new SoftKeyboardUtil(NewSupplierDetail1.this)
									.HideSoftKeyboard();
						}
					});

					// Opens the full content page, passing a fresh model that carries only the
					// group id.
					findViewById(R.id.linear_newsupplier_info)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent itt = new Intent();

									GetNewSupplierModel paramModel = new GetNewSupplierModel();
									paramModel.setGroupID(_mGroupId);

									itt.putExtra("_bean", paramModel);
									itt.setClass(NewSupplierDetail1.this,
											NewSupplierContentDetail.class);
									startActivity(itt);
									overridePendingTransition(
											R.animator.in_from_right,
											R.animator.out_to_left);
								}
							});
				} catch (Exception ex) {
					Ln.e("我的空间初始化错误：" + ex.getMessage());
				}

			}
		}, 500);

		// The comment box is found directly, not through the pager, so it is ready as soon as the
		// layout is set.
		editTextComment = (EditText) findViewById(R.id.edit_bottom);
		editTextComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Caps the review at 200 characters after trimming; for example, 205 typed characters
			// become the first 200 with the cursor at the end. Setting text calls this method
			// again, but the length is then 200, so it does not repeat.
			@Override
			public void afterTextChanged(Editable s) {
				String contentString = editTextComment.getEditableText()
						.toString().trim();

				if (contentString.length() > 200) {
					UToast.makeText(NewSupplierDetail1.this, "文字点评不允许超过200字",
							1000);
					editTextComment.setText(contentString.substring(0, 200));
					editTextComment.setSelection(200);
				}
			}
		});

	}

	/**
	 * The bottom submit bar; it is only used to reach its window's visible frame in
	 * dispatchTouchEvent.
	 */
	View relBottomView;

	/**
	 * Checks every touch before normal dispatch; the event is always passed on to the parent
	 * afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Rect rect = new Rect();
		Ln.d("debug", "X :" + (int) ev.getRawX() + " Y :"
				+ (int) ev.getRawY());
		// The rect is the visible display frame of the window holding the bottom bar, and a touch
		// whose raw screen point falls outside it hides the soft keyboard.
		relBottomView.getWindowVisibleDisplayFrame(rect);
		if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			new SoftKeyboardUtil(NewSupplierDetail1.this).HideSoftKeyboard();
		}
		return super.dispatchTouchEvent(ev);
	}

	ViewGroup _dotviewGroup;

	private void loadDataAdapter() {

		// Builds the gallery from listPhotos, so it must run after the list is filled; the page
		// dots are added to a separate container.
		_dotviewGroup = (ViewGroup) findViewById(R.id.relative_dotview);

		photoAdapter = new PhotoPageAdapter(this, listPhotos);
		photoPager.setAdapter(photoAdapter);

		// One dot per photo, drawn with the two given images.
		DotView dotView = new DotView(this, listPhotos.size());
		dotView.SetDrawPageIndicatorRes(new int[] {
				R.drawable.icon_new_supplier_page,
				R.drawable.icon_new_supplier_page1 });
		_dotviewGroup.addView(dotView);

		photoAdapter.setOnTapListener(new PhotoViewPager.IOnTapListener() {

			@Override
			public void onTap(int position) {
				Ln.d("photo click " + position);
				new SoftKeyboardUtil(NewSupplierDetail1.this)
						.HideSoftKeyboard();
			}
		});
		photoPager.setOnPageListener(new PhotoViewPager.OnPageSelectedListener() {

			@Override
			public void onPageSelected(final int position) {
				Ln.d("photo select " + position);
				// The dot update is delayed by 500 ms and always reads the first child of the dot
				// container as the dot view.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						DotView dotView = (DotView) _dotviewGroup.getChildAt(0);
						dotView.setCurentPostion(position);
					}
				}, 500);
			}

			@Override
			public void onPageChange(int positioin) {
			}
		});

	}

	TextView txtOpenDt;
	LinearLayout linearTags;
	TextView _txtJointStr;

	/**
	 * Fills the page from the server reply; it reads views found in the delayed lookup, so it
	 * depends on that lookup having run.
	 */
	private void ProcessDisplay(final GetNewSupplierModel model) {
		RelativeLayout view = (RelativeLayout) findViewById(R.id.deatil_toplayout);
		AQuery aq = new AQuery(view);
		_DetailModel = model;
		_mSupplierName.setText(model.getGroupSName());
		_mSupplierAddress.setText(model.getAddress());
		if (!TextUtils.isEmpty(model.getGroupDesc())) {
			tuangoujianjie.setText(model.getGroupDesc());
		}

		_mSupplierAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalStatic.BaiduSupplierName = model.getSupplierName();
				ActivityUtil.startActivity(NewSupplierDetail1.this,
						SupplierAddressLoc.class, "address", model.getAddress());
			}
		});

		_mGroupTelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UnitHelper.ProcessCallTel(NewSupplierDetail1.this,
						model.getTelephone());
			}
		});

		// The offers box is hidden when there is no offer text and otherwise shows the text
		// rendered as HTML.
		String jointOffersString = model.getJointCardOffers();
		if (StringUtil.IsEmpty(jointOffersString)) {
			_viewYouhuiView.setVisibility(View.GONE);
		} else {
			_viewYouhuiView.setVisibility(View.VISIBLE);

			Ln.d("我的新上家游湖星系标签： " + jointOffersString);
			// replace removes every occurrence of the tag, not just the trailing one; for example
			// "a<br/>b<br/>" becomes "ab".
			if (jointOffersString.endsWith("<br/>")) {
				jointOffersString = jointOffersString.replace("<br/>", "");
			}
			if (jointOffersString.endsWith("<br />")) {
				jointOffersString = jointOffersString.replace("<br />", "");
			}

			_txtJointStr
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			_txtJointStr.setText(Html.fromHtml(jointOffersString));
		}

		// With extra pictures the gallery is used: the main photo comes first, then extra pictures
		// until the list holds five; for example, the main photo plus six extras gives the main
		// photo and the first four extras.
		if (model.getPicUrls().size() > 0) {
			listPhotos.clear();
			PhotoModule photoModule = new PhotoModule();
			String imageUrl = model.getPhoto();
			photoModule.setImageUrl(imageUrl);
			listPhotos.add(photoModule);

			for (String url : model.getPicUrls()) {
				PhotoModule photoModule1 = new PhotoModule();
				photoModule1.setImageUrl(url);
				listPhotos.add(photoModule1);
				if (listPhotos.size() == 5) {
					break;
				}
			}
			loadDataAdapter();
		} else {

			// With no extra pictures a single image view is shown with a progress bar, and the
			// image is fetched only when a main photo URL exists, with memory caching on and file
			// caching off.
			detail_img.setVisibility(View.VISIBLE);
			String imageUrl = model.getPhoto();
			findViewById(R.id.mycoupon_pb).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(imageUrl)) {
				View _RealativeView = findViewById(R.id.detail_picrl);
				((AQuery) new AQuery(_RealativeView).id(R.id.detail_img)
						.progress(R.id.mycoupon_pb)).image(imageUrl, true,
						false, 0, 0);
			}
		}

		((RelativeLayout) findViewById(R.id.detail_loadinglayout))
				.setVisibility(View.GONE);
		SetRecommenList(model.getRecommendProducts());
		SetCommentList(model.getComments());

		// Cleared first so a repeated display does not duplicate tags.
		linearTags.removeAllViews();
		if (model.getSupplierTags().size() > 0) {
			for (int i = 0; i < model.getSupplierTags().size(); i++) {
				TextView txtTag = (TextView) getLayoutInflater().inflate(
						R.layout.new_supplier_detail_tag_item, null);
				linearTags.addView(txtTag);

				// The tag is added before its layout params are read, because the inflated view
				// has no parent and gets LinearLayout params only when added; the left margin is 5
				// dp, for example 10 px at density 2.
				LayoutParams layoutParams = (LayoutParams) txtTag
						.getLayoutParams();
				layoutParams.setMargins((int) (5 * getResources()
						.getDisplayMetrics().density), 0, 0, 0);

				txtTag.setText(((PhoneHotTagsModel) model.getSupplierTags()
						.get(i)).getTagName());
			}
		}

		// Falls back to the intent's bean when the reply has no open date, then shows characters 0
		// to 3 as the year and 5 to 6 as the month; a string too short for this throws, and the
		// catch hides the field.
		String opendateString = model.getOpenDt();
		if (StringUtil.IsEmpty(opendateString) && (_model != null)) {
			opendateString = _model.getOpenDt();
		}
		if (!StringUtil.IsEmpty(opendateString)) {
			try {
				Ln.e("Start to set Open Date");
				txtOpenDt.setText(opendateString.substring(0, 4) + "年"
						+ opendateString.substring(5, 7) + "月开业");
				txtOpenDt.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Ln.e("ErrorGSEtting open DATE: " + e.getMessage());
				txtOpenDt.setVisibility(View.GONE);
			}
		}

		// A logged-in user submits at once; otherwise an embedded login view is shown and the user
		// has to tap submit again after logging in.
		findViewById(R.id.btn_bottomsubmit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HCMGlobalDataManager.getInstance().getIsLogin()) {
							SubmitComment();
						} else {
							findViewById(R.id.detail_includelogin)
									.setVisibility(View.VISIBLE);
							new SoftKeyboardUtil(NewSupplierDetail1.this)
									.HideSoftKeyboard();
							// While the login view is visible the window neither resizes for nor
							// shows the keyboard; the finish listener restores resizing once login
							// ends.
							getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
											| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
							UserLoginHelper loginHelper = new UserLoginHelper(
									NewSupplierDetail1.this);
							loginHelper
									.setOnFinishListerner(new UserLoginProcessListener() {

										@Override
										public void onProcessFinish() {
											findViewById(
													R.id.detail_includelogin)
													.setVisibility(View.GONE);
											getWindow()
													.setSoftInputMode(
															WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
																	| WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
										}
									});
						}
					}
				});

		KeyboardListenRelativeLayout relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		// State -3 shows the rating row and its label, state -2 hides both; any other state
		// changes nothing.
		relativeLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						case -3:
							findViewById(R.id.txt1111).setVisibility(
									View.VISIBLE);
							xingping.setVisibility(View.VISIBLE);
							break;
						case -2:
							findViewById(R.id.txt1111).setVisibility(View.GONE);
							xingping.setVisibility(View.GONE);
							break;
						}
					}
				});

		// The rich content is requested only after the details are shown, and it arrives later
		// through _mHandler.
		ProcessTuwenData();
	}

	EditText editTextComment;

	/**
	 * Sends the review; the text must be non-empty and the score above 0, otherwise a toast is
	 * shown and nothing is sent.
	 */
	void SubmitComment() {
		int score = xingping.GetScore();
		String content = editTextComment.getEditableText().toString();
		if (TextUtils.isEmpty(content)) {
			UToast.makeText(this, "请输入评价内容", 1000);
			return;
		}
		if (score <= 0) {
			UToast.makeText(this, "请输入正确的评分", 1000);
			return;
		}
		HttpResponse httpResponse = new HttpResponse(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "AddNewSupplierComment");
		requestParams.put("userId", HCMGlobalDataManager.getInstance()
				.getUserId().toString());
		requestParams.put("userName", HCMGlobalDataManager.getInstance()
				.getUserName());
		requestParams.put("key", "YOUR_API_KEY");
		requestParams.put("productId", _mGroupId);
		requestParams.put("totalPoint", score);
		requestParams.put("commentText", content);
		requestParams.put("sessionKey", HCMGlobalDataManager.getInstance()
				.getSessionKey());

		Class<AddCommentBackModel> c = AddCommentBackModel.class;
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		httpResponse.getData(c, url, new RequestDataHandler() {

			@Override
			public void onSuccess(Object obj) {

				if (_PD.isShowing()) {
					_PD.cancel();
				}
				AddCommentBackModel mymodel = (AddCommentBackModel) obj;
				// A negative code from the server means the comment was rejected; either way the
				// server's message is shown in a dialog.
				if (mymodel.getCode() < 0) {
					UnitHelper.SimpleOKDialog(NewSupplierDetail1.this,
							"提交评论错误", mymodel.getMessageInfo());
				} else {
					UnitHelper.SimpleOKDialog(NewSupplierDetail1.this,
							"提交评论成功", mymodel.getMessageInfo());
				}

				// The box is cleared after any reply that reaches onSuccess, whether the server
				// accepted or rejected the comment.
				editTextComment.setText("");
			}

			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				if (_PD.isShowing()) {
					_PD.cancel();
				}
				UToast.makeText(NewSupplierDetail1.this, "提交评价出错，请稍后重试", 1);
			}

		});

	}

	/**
	 * Shows or hides the comment header, list, view-more link and divider together.
	 */
	void ToggleComment(boolean isShow) {
		if (isShow) {
			findViewById(R.id.text2222).setVisibility(View.VISIBLE);
			pingjialayout.setVisibility(View.VISIBLE);
			findViewById(R.id.text_viewmore).setVisibility(View.VISIBLE);
			findViewById(R.id.line111).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.text2222).setVisibility(View.GONE);
			pingjialayout.setVisibility(View.GONE);
			findViewById(R.id.text_viewmore).setVisibility(View.GONE);
			findViewById(R.id.line111).setVisibility(View.GONE);
		}
	}

	// 设置评论列表
	void SetCommentList(List<CommentInfoModel> ls) {
		// A null or empty list hides the whole comment section.
		if (ls == null || ls.size() == 0) {
			ToggleComment(false);
			return;
		}
		try {
			if (!ls.isEmpty()) {

				LinearLayout commentlist = (LinearLayout) findViewById(R.id.commentlayout);
				commentlist.removeAllViews();
				// At most three comments are shown inline; for example, seven comments give three
				// rows and a view-more link.
				int counter = ls.size();
				if (counter > 3) {
					counter = 3;
				}
				for (int i = 0; i < counter; i++) {
					loadposition = i;
					DetailPageCommentListItem commentitem = new DetailPageCommentListItem(
							NewSupplierDetail1.this, ls.get(i));
					commentlist.addView(commentitem);
				}
				// The view-more link opens the full comment list for the same group id, and only
				// when there are more than three comments.
				if (ls.size() <= 3) {
					jiazai.setVisibility(View.GONE);
					jiazai.setCompoundDrawables(null, null, null, null);
				} else {
					jiazai.setVisibility(View.VISIBLE);
					jiazai.setText("查看更多评价");
					jiazai.setTextColor(Color.parseColor("#ea7257"));
					jiazai.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NewSupplierDetail1.this,
									GroupCommentActivity.class);
							intent.putExtra("groupid", _mGroupId);
							startActivity(intent);
						}
					});
				}

			} else {
				ToggleComment(false);
			}
		} catch (Exception ex) {
		}
	}

	// 设置相关推荐
	void SetRecommenList(final List<GetProductListModel> model) {
		try {
			if (model.size() > 0) {
				findViewById(R.id.text_relative_pro).setVisibility(View.VISIBLE);
				LinearLayout recommendlist = (LinearLayout) findViewById(R.id.index_listlayout);
				recommendlist.removeAllViews();
				// Shows at most five recommendations, indexes 0 to 4.
				for (int i = 0; i < model.size() && i <= 4; i++) {
					final GetProductListModel item = model.get(i);
					NewSupplier_RecomListView view = new NewSupplier_RecomListView(
							NewSupplierDetail1.this, item);
					recommendlist.addView(view);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent itt = new Intent();
							// The product type picks the target page: 1 is the standard detail
							// page, 2 the travel detail page, 3 this same page for another
							// supplier.
							itt.putExtra("groupid", item.getGroupProductId());
							if (item.getProductType() == 1) {
								itt.setClass(NewSupplierDetail1.this,
										DetailPageActivity.class);
							}
							if (item.getProductType() == 2) {
								itt.setClass(NewSupplierDetail1.this,
										DetailPageTravelActivity.class);
							}

							if (item.getProductType() == 3) {
								itt.setClass(NewSupplierDetail1.this,
										NewSupplierDetail1.class);
							}

							startActivity(itt);
						}
					});

				}
			} else {
				// An empty list hides the section title, list and divider; a null list throws
				// inside the try, and the catch hides the same three views.
				findViewById(R.id.text_relative_pro).setVisibility(View.GONE);
				findViewById(R.id.index_listlayout).setVisibility(View.GONE);
				findViewById(R.id.line1112).setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			findViewById(R.id.text_relative_pro).setVisibility(View.GONE);
			findViewById(R.id.index_listlayout).setVisibility(View.GONE);
			findViewById(R.id.line1112).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		// Drops pending delayed view lookups and data requests so they do not run after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * handler only runs delayed work; _mHandler receives the rich-content reply from
	 * ProcessDetailDataService.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();
	private Handler _mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply equal to "anyType{}" is treated as empty content; the text is also stored in
			// GlobalStatic.SUPPLIER_TUWENT for use elsewhere.
			if (msg.obj.toString().equals("anyType{}")) {
				msg.obj = "";
			}
			GlobalStatic.SUPPLIER_TUWENT = msg.obj.toString();
			WebView mWebView = (WebView) findViewById(R.id.contentlist);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			});
			// From API level 19 the content is loaded as given and an initial zoom is computed;
			// older versions use the single-column layout instead.
			if (Build.VERSION.SDK_INT >= 19) {
				{
					String htmlContent = msg.obj.toString();
					try {
						mWebView.loadDataWithBaseURL(null, htmlContent,
								"text/html", "utf-8", null);

						// The WebView's current width in pixels, taken from its layout bounds.
						int PIC_WIDTH = mWebView.getRight()
								- mWebView.getLeft();

						Display dm = ((WindowManager) (NewSupplierDetail1.this
								.getSystemService(Context.WINDOW_SERVICE)))
								.getDefaultDisplay();
						int rate = dm.getWidth();

						// Scale the page to the screen width, relative to a 720px-wide layout
						Double rat = new Double(rate) / new Double(PIC_WIDTH);
						// Zoom is the screen-to-WebView width ratio as a percentage, scaled by
						// screen width over 720; for example, a 1080 px screen and a 1080 px
						// WebView give 100 × 1.5 = 150.
						rat = rat * 100;
						float fff = rate / (720.0f);
						int rate1 = (int) (rat.intValue() * fff);
						mWebView.setPadding(0, 0, 0, 0);
						mWebView.setInitialScale(rate1);

					} catch (Exception e) {
						Ln.e("饿哦的加载错失：" + e.getMessage());
					}
				}

			} else {
				// Older versions fit the content to the view width with the single-column layout,
				// so no zoom is computed.
				WebSettings settings = mWebView.getSettings();
				settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				mWebView.loadDataWithBaseURL("", msg.obj.toString(),
						"text/html", "UTF-8", "");
			}
		}
	};

	/**
	 * Requests the rich content for the group id from the web service; the result is delivered to
	 * _mHandler as the message object.
	 */
	private void ProcessTuwenData() {
		String url = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();

		_WebServiceParams.put("productId", _mGroupId);
		Ln.e("GetProductContentByIdproductId" + _mGroupId);
		ProcessDetailDataService.ProcessDetailData(_mHandler, _WebServiceParams,
				url, "GetProductContentById", true);
	}

}
