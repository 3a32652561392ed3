/*
 * Shows the result screen after an order is paid and lets the user keep a picture of it. The start
 * intent chooses the path: with the FromZhifubao flag the order code is read directly and the
 * transaction panel is filled from the server at once. Otherwise the success URL is loaded in a
 * WebView, and each finished page is tested for success markers in its URL before the WebView is
 * swapped for the same panel. Bank lists for the card option are fetched in two chained requests
 * and kept in fields for reuse. Back, either the on-screen button or the hardware key, goes
 * through one handler that routes by the current page URL.
 */
package com.cyvavo.hcm.Main.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.GetPayTypeList;
import com.cyvavo.hcm.Main.Model.GetPayTypeModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.My.Service.MyCouponService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.ViewBanksDialog;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.ScreenShot;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOrderSucceedActivity extends BaiDuStatisticsActivity {
    private ProgressDialog _mPD;
    /**
     * Starts empty, so the paytype checks in onPageFinished and IsCaifuTongSuccess see an empty
     * string on the FromZhifubao path, where no URL is read.
     */
    private String _mURL = "";
    WebView _mWebView;
    TextView txtTopTitle;
    boolean _fromZhifubao;
    String _orderCode;
    TextView txtJdBanks;
    /**
     * Bank list returned for request type 2; it is filled only after the type-2 request in
     * LoadJdPayBanks succeeds.
     */
    List<GetPayTypeModel> _payCuxuBankTypes = new ArrayList<GetPayTypeModel>();
    /**
     * Bank list returned for request type 3; PopViewBanks treats a non-empty list here as meaning
     * both lists are already loaded.
     */
    List<GetPayTypeModel> _payXingyongBankTypes = new ArrayList<GetPayTypeModel>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        InitArgs();
        InitViewControl();
    }

    /**
     * Must run before InitViewControl, which reads _fromZhifubao, _mURL and _orderCode to pick the
     * title, the bank button and the load path.
     */
    void InitArgs() {
        _fromZhifubao = getIntent().getBooleanExtra("FromZhifubao", false);
        if (_fromZhifubao) {
            _orderCode = getIntent().getStringExtra("OrderCode");
        } else {
            _mURL = getIntent().getStringExtra("succeedurl");
            Ln.d("succeedurl:" + _mURL);
            if (!TextUtils.isEmpty(_mURL)) {
                // The order code runs from just after "?ordercode=" (11 characters) up to the
                // first "&". For example, ".../pay?ordercode=A12&paytype=108" gives "A12". With no
                // "&" the code is left null and only an error is logged.
                int start = _mURL.indexOf("?ordercode=");
                int end = _mURL.indexOf("&");
                if (end == -1) {
                    Ln.e("其他页面传替进来的ordecode 订单解析错误");
                } else {
                    _orderCode = _mURL.substring("?ordercode=".length() + start, end);
                }
                // The gift parameter is appended only after the order code is parsed, so it never
                // changes the parsed value; it does reach the URL that the WebView loads.
                if (GlobalStatic.GiftDetailId > 0) {
                    _mURL += "&giftDetailId=" + GlobalStatic.GiftDetailId;
                    Ln.d(_mURL);
                }
            }
        }
    }

    /**
     * Draws the coupon ScrollView into a bitmap, writes it to a file and registers that file path
     * with the media store. After 500 ms it hides the progress dialog and shows a confirmation
     * dialog. If writing the file throws IOException, it hides the progress dialog and falls back
     * to inserting the bitmap itself through SavetoCamera.
     */
    void ScreenCapture() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview_coupon);
        Bitmap bmp1 = ScreenShot.getBitmapByView(scrollView);
        File ImageFile;
        try {
            ImageFile = ScreenShot.saveBitmap(bmp1);
            if (ImageFile != null) {
                MediaStore.Images.Media.insertImage(getContentResolver(), ImageFile.toString(), ImageFile.getName(), "save image ---");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        _mPD.cancel();
                        UnitHelper.SimpleGobalOKDialog(UserOrderSucceedActivity.this, "温馨提示", "保存成功");
                    }
                }, 500);
            }
        } catch (IOException e) {
            Ln.e("保存相册出错： " + e.getMessage());
            _mPD.cancel();
            SavetoCamera(bmp1);
            e.printStackTrace();
        }
    }

    void SavetoCamera(Bitmap bitmap) {
        ContentResolver cr = getContentResolver();
        // The title is made unique per save by appending the current Date's toString text.
        String titleString = "buysuccess" + new Date().toString();

        MediaStore.Images.Media.insertImage(cr, bitmap, titleString, "this is a user buy success Photo");
    }

    /**
     * Adds one inflated row per model, showing the coupon code and message password separated by a
     * space. Rows are appended after any rows already in the layout.
     */
    void ShowCouponCode(List<GetCouponModel> models) {
        LinearLayout cuoponlayout = (LinearLayout) findViewById(R.id.linear_coupon);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (GetCouponModel model : models) {
            View codeview = layoutInflater.inflate(R.layout.coupon_msg_pwd_linear_item, null);
            TextView txtCode = (TextView) codeview.findViewById(R.id.coupon_code);
            txtCode.setText(model.getCouponCode() + " " + model.getMsgPwd());
            cuoponlayout.addView(codeview);
        }
    }

    void GotoMainPage() {
        Intent i = new Intent(UserOrderSucceedActivity.this, HCMMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity to the front, removing the
        // activities above it in the task, instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void InitViewControl() {
        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        TopBarManager topBarManager = new TopBarManager(this);
        txtTopTitle = (TextView) findViewById(R.id.txt_title);
        txtJdBanks = (TextView) findViewById(R.id.btn_my_jd_banks);

        if (!StringUtil.IsEmpty(_mURL)) {
            // Only the three listed paytype values set a title. The 108 case also reveals the bank
            // list button; any other value leaves the layout's default title.
            if (_mURL.contains("paytype=104")) {
                txtTopTitle.setText("使用现金支付");
            } else if (_mURL.contains("paytype=108")) {
                txtTopTitle.setText("银行卡支付");
                txtJdBanks.setVisibility(View.VISIBLE);
            } else if (_mURL.contains("paytype=102")) {
                txtTopTitle.setText("财付通支付");
            }
        }

        txtJdBanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopViewBanks();
            }
        });

        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Any exception from showing the dialog or capturing is caught and ignored, so a
                // failed capture leaves the screen as it was.
                try {
                    _mPD.show();
                    ScreenCapture();
                } catch (Exception localException) {
                }
            }
        });

        findViewById(R.id.txt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                GotoMainPage();
                finish();
            }
        });

        Button btnback = (Button) this.findViewById(R.id.order_succeed_btnback);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                Onback();
            }
        });
        final View loadingLayout = this.findViewById(R.id.loadinglayout);
        final View errorLayout = this.findViewById(R.id.errorlayout);
        _mWebView = (WebView) this.findViewById(R.id.order_succeed_wv);
        _mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingLayout.setVisibility(View.VISIBLE);
                // Counts every page start whose URL carries paytype=108, so onPageFinished can
                // tell when that flow has moved past its first page.
                if (url.contains("paytype=108")) {
                    pagerCount = pagerCount + 1;
                    isLoadingJdPay = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both branches hide the loading layout. The first also resets the counter once
                // more than one paytype=108 page has started, e.g. two starts then a finish gives
                // a count of 2 and clears the flag.
                if (isLoadingJdPay && pagerCount > 1) {
                    isLoadingJdPay = false;
                    loadingLayout.setVisibility(View.GONE);
                    pagerCount = 0;
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }

                // Cash payment (paytype=104 in the original URL) never switches to the transaction
                // panel here. For other types, a success URL swaps the WebView for the panel,
                // fetches the order details and sets the global new-payment flag.
                if (!_mURL.contains("paytype=104") && isPaySuccess()) {
                    Ln.d("支付成功订单号_orderCode: " + _orderCode);
                    ShowTransLayout();
                    GetRemoteTransactInfo();
                    GlobalStatic.IsNewPaySuccess = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Dismisses a progress dialog left open by a capture or a details request, then
                // shows the error layout over the page.
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        _mWebView.getSettings().setJavaScriptEnabled(true);

        // The FromZhifubao path never loads a page, so the WebView callbacks above do not run and
        // the panel is filled directly.
        if (_fromZhifubao) {
            ShowTransLayout();
            GetRemoteTransactInfo();
        } else {
            _mWebView.loadUrl(_mURL);
        }

        // Deferred 500 ms so the top layout has been measured; the WebView height becomes the
        // stored screen height minus the top bar height.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                _mWebView.getLayoutParams().height = GlobalStatic.ScreenHeight - findViewById(R.id.toplayout).getHeight();
            }
        }, 500);
    }

    // Counts page loads of the bank card payment flow
    int pagerCount = 0;
    /**
     * Set when a paytype=108 page starts, and cleared once a page finishes after more than one
     * such start.
     */
    boolean isLoadingJdPay;

    /**
     * Reuses the cached lists when the type-3 list is non-empty. Otherwise it starts the chained
     * fetch, which builds the dialog itself when it completes.
     */
    void PopViewBanks() {
        if (_payXingyongBankTypes.size() > 0) {
            ViewBanksDialog dialog = new ViewBanksDialog(UserOrderSucceedActivity.this, null, null);
            dialog.SetPayBanks(_payCuxuBankTypes, 2);
            dialog.SetPayBanks(_payXingyongBankTypes, 3);
        } else {
            LoadJdPayBanks(2);
        }
    }

    /**
     * Call with type 2: on success it stores that list and requests type 3. The type-3 success
     * stores the second list and builds the dialog from both, so the dialog always gets both
     * lists.
     */
    void LoadJdPayBanks(final int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "GetPaymentTypeList");
        requestParams.put("type", type);
        requestParams.put("userid", HCMGlobalDataManager.getInstance().getUserId());
        requestParams.put("key", "YOUR_SERVICE_KEY");
        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;

        HttpResponse httpResponse = new HttpResponse(UserOrderSucceedActivity.this);
        httpResponse.getData(GetPayTypeList.class, url, new RequestDataHandler() {

            @Override
            public void onSuccess(Object obj) {
                GetPayTypeList getPayTypeList = (GetPayTypeList) obj;
                List<GetPayTypeModel> lsGetPayTypeLists = getPayTypeList.getLs();
                if (type == 3) {
                    _payXingyongBankTypes = lsGetPayTypeLists;
                }
                if (type == 2) {
                    _payCuxuBankTypes = lsGetPayTypeLists;
                    LoadJdPayBanks(3);
                }
                if (type == 3) {
                    ViewBanksDialog dialog = new ViewBanksDialog(UserOrderSucceedActivity.this, null, null);
                    dialog.SetPayBanks(_payCuxuBankTypes, 2);
                    dialog.SetPayBanks(_payXingyongBankTypes, 3);
                }
            }
        });
    }


    boolean IsCaifuTongSuccess(String url) {
        // Requires all three markers in the page URL, and also requires that the originally loaded
        // URL was for paytype=102.
        if (url != null && url.contains("pay_result=0") && url.contains("transaction_id=") && _mURL.contains("paytype=102")) {
            return true;
        } else {
            return false;
        }
    }

    boolean isPaySuccess() {
        String url = _mWebView.getUrl();
        Ln.e("是否支付成功判斷條件URL：  " + url);
        if (url != null) {
            // Only the "/jdpay/paysuccess" marker is matched without regard to case; the other
            // markers must match case exactly. A null URL, before any page has loaded, counts as
            // not paid.
            if (url.toLowerCase().contains("/jdpay/paysuccess") || url.contains("WapPaymentSuccess") || url.contains("result=success") || IsCaifuTongSuccess(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog and requests the transaction details for _orderCode. Both the
     * success and the failure callback dismiss it. The first model supplies the group name, mobile
     * and expiry date, and every model adds a coupon row.
     */
    void GetRemoteTransactInfo() {
        _mPD.show();
        MyCouponService.GetTransactSuccessInfo(_orderCode, new com.cyvavo.hcm.Http.RequestDataHandler() {
            @Override
            public void onFail(ResultModule error) {
                super.onFail(error);
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
                // Unchecked cast: the service is expected to deliver a List of GetCouponModel for
                // this request.
                List<GetCouponModel> models = (List<GetCouponModel>) obj;
                if (models.size() > 0) {
                    ((TextView) findViewById(R.id.t1)).setText(models.get(0).getGroupName());
                    ((TextView) findViewById(R.id.txt_mobile)).setText(models.get(0).getMobile());
                    ((TextView) findViewById(R.id.txt_expiredate)).setText(models.get(0).getExpireDt());
                    ShowCouponCode(models);
                    WebView contentTips = (WebView) findViewById(R.id.content_tips);
                    // An empty tip hides both its label and the tip WebView but keeps their space,
                    // since INVISIBLE rather than GONE is used.
                    if (TextUtils.isEmpty(models.get(0).getProductTip())) {
                        findViewById(R.id.t11).setVisibility(View.INVISIBLE);
                        contentTips.setVisibility(View.INVISIBLE);
                    } else {
                        String tip = models.get(0).getProductTip();
                        // For tips in the old format, a line break is added after each full-width
                        // semicolon and the text is wrapped in a grey font tag before rendering as
                        // HTML.
                        if (models.get(0).getIsOldTip()) {
                            tip = tip.replace("；", "；<br/>");
                            tip = " <font color=\"#525252\">" + tip + "</font> ";
                        }
                        contentTips.loadDataWithBaseURL(null, tip, "text/html", "UTF-8", null);
                        WebSettings settings = contentTips.getSettings();
                        // Only densities 120, 160 and 240 set a zoom level; any other value keeps
                        // the WebView's default.
                        if (GlobalStatic.DensityDpi == 120) {
                            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);    //网页放大系数：最大
                        } else if (GlobalStatic.DensityDpi == 160) {
                            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                        } else if (GlobalStatic.DensityDpi == 240) {
                            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                        }
                    }
                }

            }
        });
    }

    /**
     * Hides the WebView entirely, so later page loads are no longer visible on screen.
     */
    void ShowTransLayout() {
        _mWebView.setVisibility(View.GONE);
        findViewById(R.id.transaction_layout).setVisibility(View.VISIBLE);
    }

    /**
     * A successful payment goes to the main page but keeps this activity open. A failed-payment
     * page goes to the order info screen and closes this one, but only when a pay product model is
     * stored; otherwise the screen stays. Any other page simply closes.
     */
    void Onback() {
        WebView _mWebView = (WebView) this.findViewById(R.id.order_succeed_wv);
        String url = _mWebView.getUrl();
        if (isPaySuccess()) {
            GotoMainPage();
        } else if (!StringUtil.IsEmpty(url) && url.contains("WapPaymentFaild")) {
            if (GlobalStatic._PayProductModel != null) {
                GotoPage(UserOrderInfroActivity.class);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Passes the globally stored pay product under the "_bean" key, and uses CLEAR_TOP so an
     * existing instance of the target is reused.
     */
    void GotoPage(Class clz) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_bean", GlobalStatic._PayProductModel);
        intent.putExtras(bundle);
        intent.setClass(UserOrderSucceedActivity.this, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here and consumed; repeated key events from a held
        // key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Onback();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
