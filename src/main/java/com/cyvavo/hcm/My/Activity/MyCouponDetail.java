/*
 * Shows one purchased coupon that arrives as a serialized model in the intent extras. onCreate
 * reads that model, wires the refund-cancel button, and fills in the title, order number, dates
 * and expiry marker. It also fills the notice banner and a QR image of the coupon code and
 * password. onStart fetches the related product's details, then shows the supplier info and wires
 * the call, map, branch-list and product-page actions. Every step reads the shared _model field,
 * so it must be set before setViews runs. The QR size fields start at fixed values and are
 * replaced by the measured container width just before the code is drawn.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.SupplierBranch;
import com.cyvavo.hcm.Group.Model.GetProductDetailByIdModel;
import com.cyvavo.hcm.Group.Service.ProcessDetailDataService;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class MyCouponDetail extends BaiDuStatisticsActivity {
	GetCouponModel _model;
	ImageView _qrCodeImg;
	View btn_cancelRefundView;
	WebView contentweb;
	/**
	 * Pixel size of the QR bitmap. setQrCode sets both to the container's measured width when that
	 * width is positive, which makes the image square.
	 */
	int QR_WIDTH = 529;
	int QR_HEIGHT = 563;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_coupon_detail);
		// Order matters: setViews and setDataFromModel both read the model that getExtras stores.
		getExtras();
		setViews();
		setDataFromModel();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the product details are fetched again each time the screen comes
		// back into view.
		loadPruductData();
		

	}

	void getExtras() {
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// The coupon is expected under the "_bean" key. With no extras the model stays null,
			// and the next steps dereference it.
			_model = (GetCouponModel) bundle.getSerializable("_bean");
			Ln.e("我的消费券通知内容：" + _model.getToastContent());
		}

	}

	/**
	 * The type comes from the fetched product detail. 2 opens the travel detail page; 1 or any
	 * other value keeps the default detail page set just above.
	 */
	void GotoProductDetail(int type) {
		if (_model != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("groupid", _model.getGroupProductId());

			Intent itt = new Intent();
			itt.putExtras(bundle);
			itt.setClass(this, DetailPageActivity.class);
			if (type == 1) {
				itt.setClass(this, DetailPageActivity.class);
			} else if (type == 2) {
				itt.setClass(this, DetailPageTravelActivity.class);
			}
			startActivity(itt);
		}
	}

	void setViews() {
		new TopBarManager(this);

		_qrCodeImg = (ImageView) findViewById(R.id.img_qrcode);
		contentweb = (WebView) findViewById(R.id.contentlist);

		btn_cancelRefundView = findViewById(R.id.txt_cancel_refund);
		// When no refund cancel is offered, the button is hidden with INVISIBLE rather than GONE,
		// so it keeps its layout space.
		if (_model.getIsShowCancelRefund()) {
			btn_cancelRefundView.setVisibility(View.VISIBLE);
			btn_cancelRefundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Ln.e("MyRefundService.CancelRefund start tocall");
					HttpResponse mHttpResponse = new HttpResponse(
							MyCouponDetail.this);
					RequestParams params = new RequestParams();
					params.put("action", "CancelRefund");
					params.put("detailsId", _model.getDetailsId());
					params.put("userId", HCMGlobalDataManager.getInstance()
							.getUserId().toString());
					params.put("sessionKey", HCMGlobalDataManager.getInstance()
							.getSessionKey());
					params.put("key", "YOUR_SERVICE_KEY");
					// All parameters, including user id and session key, travel as the query
					// string of the JSON service URL.
					String url = UnitHelper.GetJsonServiceUrl() + "?" + params;

					mHttpResponse.setProgressBarEnable(true);
					mHttpResponse.getData(BaseJsonModel.class, url,
							new RequestDataHandler() {
								@Override
								public void onSuccess(Object obj) {

									// Only the success path is handled. The button is removed so
									// the same cancel cannot be sent again from this screen.
									btn_cancelRefundView
											.setVisibility(View.GONE);

									Ln.e("detail Cacel is success :model.getOrderCode():"
											+ _model.getOrderCode());

								}

							});
				}
			});
		} else {
			btn_cancelRefundView.setVisibility(View.INVISIBLE);
		}

	}

	void setDataFromModel() {

		String imageUrl = _model.getPhoto();
		if (!TextUtils.isEmpty(imageUrl)) {

			// Photo URLs that point at either of the two listed hosts are rewritten to load from
			// the public image host instead.
			imageUrl = imageUrl.replace("http://192.168.1.33:9394/",
					"http://upload2.images.example/");
			
			imageUrl = imageUrl.replace("http://203.0.113.24:9394/",
				   "http://upload2.images.example/");
		}

		AQuery aq = new AQuery(findViewById(R.id.relative_couponinfo));

		// AQuery loads the photo with memory caching on and file caching off, showing the progress
		// view meanwhile. Any status other than 200 swaps in the fallback background.
		aq.id(R.id.mycoupon_pic).progress(R.id.mycoupon_pb)
				.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {

					@Override
					protected void callback(String url, ImageView iv,
							Bitmap bm, AjaxStatus status) {
						super.callback(url, iv, bm, status);

						if (status.getCode() != 200) {
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							iv.setBackgroundResource(R.drawable.tuangou_pic_bg);
						}
					}

				});

		((TextView) findViewById(R.id.mycoupon_title)).setText(_model
				.getGroupName());
		((TextView) findViewById(R.id.mycoupon_couponnum)).setText("单号："
				+ _model.getOrderCode());

		String orderDtString = "";
		// The order time carries a date part before the first "T", followed by the time. Only the
		// date part is kept; if there is no "T", or it is the first character, the text stays
		// empty.
		int cindex = _model.getOrderDt().indexOf("T");
		if (cindex > 0) {
			orderDtString = _model.getOrderDt().substring(0, cindex);
		}
		((TextView) findViewById(R.id.mycoupon_buydate)).setText("购买时间："
				+ orderDtString);

		Date dNow = new Date();
		String dExpire = _model.getExpireDt().toString();
		Date ddExpire = new Date();

		// The expiry date is parsed from its leading date part, since parse ignores the trailing
		// time, and one day is added. The coupon therefore counts as expired only once the whole
		// expiry day has passed. If parsing fails, ddExpire keeps the time from its creation,
		// which is after dNow, so the expired marker stays hidden.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			df.applyPattern("yyyy-MM-dd");
			ddExpire = df.parse(dExpire);
			Calendar expireCal = Calendar.getInstance();
			expireCal.setTime(ddExpire);
			expireCal.add(Calendar.DAY_OF_MONTH, 1);
			ddExpire = expireCal.getTime();
			System.out.println(ddExpire);
			Ln.e("ddExpire:" + ddExpire);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (dNow.getTime() > ddExpire.getTime()) {
			findViewById(R.id.mycoupon_yiguoqi).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mycoupon_yiguoqi).setVisibility(View.GONE);
		}

		// Code and password joined by one space; setQrCode encodes this same text.
		String couponCode = _model.getCouponCode() + " " + _model.getMsgPwd();

		int pindex = _model.getExpireDt().indexOf("T");
		String expiretDate = "有效期至：" + _model.getExpireDt().substring(0, pindex);

		((TextView) findViewById(R.id.textView_couponcode)).setText(couponCode);
		((TextView) findViewById(R.id.textView_expiredate)).setText(expiretDate);

		setQrCode();

		// The banner shows only when the model asks for it and the content is non-empty. The text
		// gets a notice prefix if it lacks one.
		if (_model.getIsShowToast()) {
			if (StringUtil.IsEmpty(_model.getToastContent())) {
				findViewById(R.id.relative_taost).setVisibility(View.GONE);
			} else {
				findViewById(R.id.relative_taost).setVisibility(View.VISIBLE);
				String content = _model.getToastContent();

				if (!content.startsWith("通知")) {
					content = "通知：" + content;
				}
				// The length is checked after the prefix is added. A 70-character notice becomes
				// its first 60 characters plus "...".
				if (content.length() > 60) {

					content = content.substring(0, 60) + "...";
				}
				((TextView) findViewById(R.id.txt_taost)).setText(content);
			}
		} else {
			findViewById(R.id.relative_taost).setVisibility(View.GONE);
		}
	}

	/**
	 * Encodes the text as a UTF-8 QR code with zero margin into a QR_WIDTH square, crops it to its
	 * enclosing rectangle, and paints the crop into the top-left of a QR_WIDTH by QR_HEIGHT
	 * bitmap. Returns null when encoding fails.
	 */
	private Bitmap createImage(String text) {
		Bitmap bitmap = null;
		QRCodeWriter writer = new QRCodeWriter();
		try {

			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 0);
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_WIDTH, hints);

			// Crop the code to its enclosing rectangle to drop the white border
			int[] rec = bitMatrix.getEnclosingRectangle();
			// rec holds left, top, width and height; the loop copies one column and one row beyond
			// that width and height.
			int resWidth = rec[2] + 1;
			int resHeight = rec[3] + 1;

			BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
			resMatrix.clear();
			for (int i = 0; i < resWidth; i++) {
				for (int j = 0; j < resHeight; j++) {
					if (bitMatrix.get(i + rec[0], j + rec[1]))
						resMatrix.set(i, j);
				}
			}

			int width = resMatrix.getWidth();
			int height = resMatrix.getHeight();
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// Set bits become opaque black and clear bits opaque white. Array entries outside the
			// crop keep 0, which is fully transparent in ARGB_8888.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					if (resMatrix.get(x, y))
						pixels[y * QR_WIDTH + x] = 0xff000000;
					else
						pixels[y * QR_WIDTH + x] = 0xffffffff;
				}
			}

			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (WriterException e) {
			bitmap = null;
		}

		return bitmap;
	}

	void setQrCode() {
		_qrCodeImg = (ImageView) findViewById(R.id.img_qrcode);

		// Delayed so the container has been measured and the code can match its width
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				LinearLayout lieanr = (LinearLayout) findViewById(R.id.linear1);

				// A width of 0 means the layout is not measured yet; the earlier field values are
				// then used for the image size.
				int widht = lieanr.getMeasuredWidth();
				if (widht > 0) {
					QR_HEIGHT = widht;
					QR_WIDTH = widht;

					Ln.e("我的二维码宽度：" + widht);
				}

				String text = _model.getCouponCode() + " "
						+ _model.getMsgPwd();
				Bitmap bitmap = createImage(text);

				// Null only when encoding threw, in which case the view keeps whatever it showed
				// before.
				if (bitmap != null) {

					_qrCodeImg.setScaleType(ImageView.ScaleType.FIT_XY);
					_qrCodeImg.setImageBitmap(bitmap);
				}

			}
		}, 500);
	}

	void loadPruductData() {

		// Fetches the product detail by the coupon's group product id. Both callbacks hide the
		// loading overlay, so it never stays up after a reply.
		ProcessDetailDataService.ProcessDetailData(_model.getGroupProductId().intValue(),
				new com.cyvavo.hcm.Http.RequestDataHandler() {

					@Override
					public void onFail(ResultModule error) {
						super.onFail(error);
						
						findViewById(R.id.loadinglayout).setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(Object obj) {

						
						findViewById(R.id.loadinglayout).setVisibility(View.GONE);

						final GetProductDetailByIdModel mymodel = (GetProductDetailByIdModel) obj;

						((TextView) findViewById(R.id.txt_supplier_name))
								.setText(mymodel.getSupplierName());
						((TextView) findViewById(R.id.txt_supplier_addr))
								.setText(mymodel.getSupplierAddress());

						if (TextUtils.isEmpty(mymodel.getTip())) {
							findViewById(R.id.relative_weixin).setVisibility(
									View.GONE);
						} else {
							findViewById(R.id.relative_weixin).setVisibility(
									View.VISIBLE);
							String tipString = mymodel.getTip();
							// Old-style tips are plain text, so a line break is inserted after
							// each full-width semicolon and the whole tip is wrapped in a grey
							// font tag before being rendered as HTML.
							if (mymodel.getIsOldTip()) {
								tipString = tipString.replace("；", "；<br/>");
								tipString = " <font color=\"#525252\">"
										+ tipString + "</font> ";
							}

							contentweb.loadDataWithBaseURL(null, tipString,
									"text/html", "UTF-8", null);
							WebSettings settings = contentweb.getSettings();
							// The default zoom follows screen density: 120 gives CLOSE, 160 MEDIUM
							// and 240 FAR. Other densities keep the WebView default.
							if (GlobalStatic.DensityDpi == 120) {
								settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
							} else if (GlobalStatic.DensityDpi == 160) {
								settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
							} else if (GlobalStatic.DensityDpi == 240) {
								settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
							}
						}

						// Tapping the coupon card only works after the fetch succeeds, since the
						// product type needed for navigation comes from this reply.
						findViewById(R.id.relative_couponinfo)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										GotoProductDetail(mymodel
												.getProductType());
									}
								});

						View viewbranchView = findViewById(R.id.relativecheck_branch);

						// The branch row and its divider are shown only when the supplier has at
						// least one branch. Tapping the row passes the product id to the branch
						// list.
						if (mymodel.getBranchCount().intValue() > 0) {
							viewbranchView.setVisibility(View.VISIBLE);
							findViewById(R.id.dashinline1).setVisibility(
									View.VISIBLE);
							viewbranchView
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ActivityUtil.startActivity(
													MyCouponDetail.this,
													SupplierBranch.class,
													"productid",
													mymodel.getGroupProductId());
										}
									});
						} else {
							viewbranchView.setVisibility(View.GONE);
							findViewById(R.id.dashinline1).setVisibility(
									View.GONE);
						}

						final String phoneString = mymodel.getSupplierTel();
						findViewById(R.id.imgcall).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										UnitHelper.ProcessCallTel(
												MyCouponDetail.this,
												phoneString);

									}
								});

						findViewById(R.id.linear_supplier_addr)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The supplier name is passed to the map screen through a
										// static global, while the address travels as an intent
										// extra.
										GlobalStatic.BaiduSupplierName = mymodel
												.getSupplierName();

										ActivityUtil.startActivity(
												MyCouponDetail.this,
												SupplierAddressLoc.class,
												"address",
												mymodel.getSupplierAddress());

									}
								});
					}
				});
	}

}
